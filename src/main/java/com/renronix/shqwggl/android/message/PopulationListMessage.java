/*
 * Holds one page of PopulationBean results plus paging counters, and inherits code and msg from
 * BaseMessage.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.PopulationBean;

import java.util.ArrayList;

/**
 * 感知人口数据
 *
 */
public class PopulationListMessage extends BaseMessage {
    public int pageNo;

    public int pageSize;

    public int total;

    public ArrayList<PopulationBean> list;
}
