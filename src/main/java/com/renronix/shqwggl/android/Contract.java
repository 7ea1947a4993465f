/*
 * Defines string constants: a store name, keys for cached login and user values, and one action
 * string. Code elsewhere reads and writes by these literal values, so changing a value changes the
 * key itself.
 */
package com.renronix.shqwggl.android;

public class Contract {

    public static final String SHARE_FILE_NAME = "user_info";

    // ------------登录缓存------------
    public static final String USER_ID = "user_id";
    public static final String STATE = "state";
    public static final String USERNAME = "username";// 用户名
    public static final String PASSWORD = "password";// 密码
    public static final String NAME = "name";//姓名
    public static final String SAVE_PASSWORD = "save_password";// 是否保存密码
    public static final String DEPART_ID = "departId";
    public static final String DEPART_NAME = "depart_name";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String AUTO_LOGIN = "auto_login";// 是否自动登录
    public static final String LOGIN_JSON = "login_json";//登录成功返回信息
    public static final String IS_USER_ADMIN = "isUserAdmin";
    public static final String IS_XC = "isXC";
    public static final String IS_PARTY = "isParty";// 是否为党支部
    public static final String DEPART_TYPE = "departType";
    public static final String SORTALL = "sortAll";
    /**
     * The value is spelled differently from the constant name, and lookups use the value, so any
     * code that matches the literal must use "isGird" exactly.
     */
    public static final String IS_GRID = "isGird";

    public static final String IP_PORT = "ip_port";
    public static final String USER_PHONE = "user_phone";
    public static final String BASE_DATA__FAIL_ACTION = "com.renronix.shqwggl.android.basedata.fail";
    /**
     * As with IS_GRID, the value "userIdcard" does not follow the constant's name.
     */
    public static final String IS_IDCAER_SHOW = "userIdcard";


}
