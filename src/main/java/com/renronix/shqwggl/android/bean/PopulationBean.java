/*
 * Holds one person's record as public mutable String fields with no methods; it is Serializable
 * with serialVersionUID fixed at 1L.
 */
package com.renronix.shqwggl.android.bean;

import java.io.Serializable;

public class PopulationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String sex;
	public String marital;
	public String birthday;
	public String minzu;
	public String area;
	public String idCard;
	public String relation;// 户主与其关系
}
