/*
 * A flat record of an int type, a key, a value and two spare text fields.
 */
package com.renronix.shqwggl.android.bean;

/**
 * A base data row (sync/data) or a depart of the login reply: key is the code or id, value the
 * name shown.
 */
public class CommonBean {

	public int type;
	public String key;
	public String value;
	public String extra1;
	public String extra2;
}
