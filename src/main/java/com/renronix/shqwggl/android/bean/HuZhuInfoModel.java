/*
 * Read-only once Gson fills it: only getters exist, so the id, name, area, qxid, bscid, sqid and
 * wgid come solely from the server reply.
 */
package com.renronix.shqwggl.android.bean;

/**
 * The household head as population/add_member returns it (read by Gson).
 */
public class HuZhuInfoModel {
	private String id;
	private String name;
	private String area;
	private String qxid;
	private String bscid;
	private String sqid;
	private String wgid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getArea() {
		return area;
	}

	public String getQxid() {
		return qxid;
	}

	public String getBscid() {
		return bscid;
	}

	public String getSqid() {
		return sqid;
	}

	public String getWgid() {
		return wgid;
	}
}
