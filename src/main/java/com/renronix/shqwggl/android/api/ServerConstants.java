/*
 * Collects the server's host string and the API endpoint paths. Each endpoint is built at compile
 * time by adding a resource path to the private BASE_URL prefix. None of the endpoint constants
 * includes BASE_SERVER. Each one starts with a colon and port number, so a caller must put a host
 * in front to form a full address.
 */
package com.renronix.shqwggl.android.api;

public class ServerConstants {
    /**
     * The only constant here with a scheme and host; it is kept apart from the endpoints so it can
     * be joined with any of them.
     */
    public static final String BASE_SERVER = "http://203.0.113.10";
    /**
     * The shared port-and-context prefix. Changing it moves every endpoint below at once.
     */
    private static final String BASE_URL = ":9191/mshqwggl/api/";
    /**
     * The value is ":9191/mshqwggl/api/build/list", a port and path only.
     */
    public static final String BUILD_LIST_URL = BASE_URL + "build/list";
    public static final String LOG_LIST_URL = BASE_URL + "party/list";
    public static final String LOG_ADD_URL = BASE_URL + "party/add";
    public static final String LOG_DETAIL_URL = BASE_URL + "party/list_detail";
    public static final String LOG_SCORE_URL = BASE_URL + "party/grade";// 考核评分

    public static final String EVENT_ADD_URL = BASE_URL + "event/add";
    public static final String EVENT_LIST_URL = BASE_URL + "event/list";
    public static final String EVENT_HANDLE_URL = BASE_URL + "event/handle";
    public static final String EVENT_DETAIL_URL = BASE_URL + "event/event_detail";
    public static final String FILE_UPLOAD_URL = BASE_URL + "file/upload";
    public static final String FILE_DOWNLOAD_URL = BASE_URL + "file/download";
    public static final String FILE_DELETE_URL = BASE_URL + "file/delete";
    /**
     * Both this constant and EVENT_STATICS share the event/statics path and differ only in the
     * last segment.
     */
    public static final String EVENT_STATISCS_URL = BASE_URL + "event/statics/webview";
    public static final String EVENT_STATICS = BASE_URL + "event/statics/statics";
    public static final String EVENT_STATICS_LIST_URL = BASE_URL + "event/statics/list";

    public static final String USER_INFO_URL = BASE_URL + "user/info";//用户信息
    public static final String USER_LOCATION_URL = BASE_URL + "user/location";//上传位置信息
    public static final String USER_LOGIN_URL = BASE_URL + "user/login";//登录

    public static final String EVENT_BEIAN_DELETE_URL = BASE_URL + "event/beian_delete";//删除
    public static final String EVENT_DETAIL_BEIAN_URL = BASE_URL + "event/beian_detail";

    public static final String POPU_LIST_URL = BASE_URL + "popu/list";

    public static final String POPU_STATICS = BASE_URL + "popu/statics";
    public static final String SPECAIL_POPU_STATICS = BASE_URL + "popu/special_statics";

    /**
     * The double underscore is part of the name as written. The value is the population/add_member
     * path.
     */
    public static final String POPULATION_HUZHU__INFO_URL = BASE_URL + "population/add_member";//添加户主信息

    public static final String POPULATION_DETAIL_URL = BASE_URL + "population/detail";//获取户主信息
    public static final String APP_UPDATE_URL = BASE_URL + "app/update";

    public static final String POPULATION_ADD_URL = BASE_URL + "population/add";

    /**
     * The three sync endpoints share the sync/ path and differ only in their last segment.
     */
    public static final String SYNC_DATA_URL = BASE_URL + "sync/data";//同步基础数据
    public static final String SYNC_WG_URL = BASE_URL + "sync/wg_info";//同步网格员
    public static final String SYNC_GRID_URL = BASE_URL + "sync/grid";//网格数据

    /**
     * These two point under service/, not under party/ like the LOG_ constants above.
     */
    public static final String GRIDLOG_ADD_URL = BASE_URL + "service/addWG";//网格日志
    public static final String PARTYLOG_LIST_URL = BASE_URL + "service/listGJ";//党建日志列表
}
