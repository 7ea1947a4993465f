/*
 * BaseMessage that carries a List of SyncGridBean grid records.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.SyncGridBean;

import java.util.List;

public class SyncGridDataMessage extends BaseMessage{
    /**
     * 网格信息
     */
    public List<SyncGridBean> grids;
}
