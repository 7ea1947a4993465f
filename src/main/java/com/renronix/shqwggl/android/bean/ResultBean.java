/*
 * Holds an id and a zscore set through setters. With no getters, only reflection, such as Gson
 * serialization, reads the private fields.
 */
package com.renronix.shqwggl.android.bean;

/**
 * A member's chosen score: id is the SignBean id, zscore "00" (none), "01" or "02".
 */
public class ResultBean {

	private String id;
	private String zscore;

	public void setId(String id) {
		this.id = id;
	}

	public void setZscore(String zscore) {
		this.zscore = zscore;
	}
}
