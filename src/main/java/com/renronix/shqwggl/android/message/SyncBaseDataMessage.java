/*
 * Gson target for the base data sync response; SyncBaseDataService calls getLists and treats a
 * null message or null list as a failed sync.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.CommonBean;

import java.util.List;

public class SyncBaseDataMessage {
    /**
     * 获取的数据
     */
    private List<CommonBean> lists;

    public List<CommonBean> getLists() {
        return lists;
    }

    public void setLists(List<CommonBean> lists) {
        this.lists = lists;
    }
}
