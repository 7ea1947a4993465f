/*
 * An immutable entry built through its constructor; all three values are fixed at creation and
 * exposed only through getters.
 */
package com.renronix.shqwggl.android.bean;

/**
 * A relation to the household head: its key, its name, and whether it heads a group.
 */
public class RelativeModel {
	private int key;
	private String name;
	private boolean group;

	public RelativeModel(int key, String name, boolean group) {
		this.key = key;
		this.name = name;
		this.group = group;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public boolean isGroup() {
		return group;
	}
}
