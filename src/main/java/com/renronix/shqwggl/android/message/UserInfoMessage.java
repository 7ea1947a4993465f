/*
 * Holds a logged-in user's profile on top of BaseMessage: the access token, name, phone,
 * department id and name, and several int flags and codes. Every field is public, so any caller
 * can read or overwrite it. The toString method prints each field this class declares, which makes
 * the class easy to inspect in logs.
 */
package com.renronix.shqwggl.android.message;

public class UserInfoMessage extends BaseMessage{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户token
	 */
	public String accessToken;
	
	/**
	 * 用户姓名
	 */
	public String userName;
	
	/**
	 * 用户手机号码
	 */
	public String userPhone;
	
	/**
	 * 用户所在的部门名称
	 */
	public String departName;
	
	/**
	 * 用户所在的部门 id
	 */
	public String departId;
	
	/**
	 * 用户部门所在的状态
	 */
	public int state;
	
	
	public int len;
	
	/**
	 * 用户标识
	 */
	public int userIdcard;
	
	/**
	 * 用户权限
	 */
	public String sortAll;
	
	/**
	 * 是否是系统管理员
	 */
	public int isUserAdmin;
	
	/**
	 * 是否是网格员
	 */
	public int isGird;
	
	/**
	 * 所在部门的类别
	 */
	public int departType;
	
	/**
	 * 是否是党员
	 */
	public int isParty;
	
	public int isXC;

	/**
	 * Prints all fourteen fields declared here, token included, but leaves out the code and msg
	 * inherited from BaseMessage.
	 */
	@Override
	public String toString() {
		return "UserInfoMessage [accessToken=" + accessToken + ", userName="
				+ userName + ", userPhone=" + userPhone + ", departName="
				+ departName + ", departId=" + departId + ", state=" + state
				+ ", len=" + len + ", userIdcard=" + userIdcard + ", sortAll="
				+ sortAll + ", isUserAdmin=" + isUserAdmin + ", isGird="
				+ isGird + ", departType=" + departType + ", isParty="
				+ isParty + ", isXC=" + isXC + "]";
	}
	
	
}
