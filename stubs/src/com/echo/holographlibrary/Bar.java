/*
 * Stand-in for the HoloGraph library's Bar (com.echo.holographlibrary), which no registry serves:
 * one bar of a BarGraph, holding only the members this project calls.
 */
package com.echo.holographlibrary;

public class Bar {
	private int color;
	private String name;
	private float value;
	private String valueString;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public String getValueString() {
		return valueString;
	}
}
