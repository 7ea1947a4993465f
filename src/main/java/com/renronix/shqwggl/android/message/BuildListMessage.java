/*
 * Holds one page of BuildBean results with pageNo, pageSize and total, and declares its own code
 * and msg instead of extending BaseMessage.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.BuildBean;

import java.util.ArrayList;

/**
 * 感知建筑数据
 *
 */
public class BuildListMessage {
    /**
     * 响应代码
     */
    public String code;
    
    /**
     * 错误信息
     */
    public String msg;
    
    public int pageNo;
    
    public int pageSize;
    
    public int total;

    public ArrayList<BuildBean> list;
}
