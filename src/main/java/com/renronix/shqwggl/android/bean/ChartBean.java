/*
 * One chart slice or bar, made of its label, its numeric value and a colour.
 */
package com.renronix.shqwggl.android.bean;

public class ChartBean {
	public String label;
	public int value;
	public String color;// 如 #33B5E5，供 Color.parseColor
}
