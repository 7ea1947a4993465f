/*
 * Login response on BaseMessage: a userId, a flag saying whether a department must be chosen, and
 * the CommonBean department choices.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.CommonBean;

public class UserLoginMessage extends BaseMessage{

	/**
	 * 用户登陆id
	 */
	public String userId;
	
	/**
	 * 是否选择部门登陆
	 */
	public boolean selectDepart;
	
	/**
	 * 用户的部门
	 */
	public CommonBean[] departs;
}
