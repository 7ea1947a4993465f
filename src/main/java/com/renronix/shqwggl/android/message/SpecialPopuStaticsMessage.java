/*
 * Wraps a single List of ChartBean named specailList.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.ChartBean;

import java.util.List;

public class SpecialPopuStaticsMessage {
    public List<ChartBean> specailList;
}
