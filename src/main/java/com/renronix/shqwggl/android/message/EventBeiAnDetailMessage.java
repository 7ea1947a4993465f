/*
 * Holds an EventBean with jiGouName, jiGouId, the int isSuper and fileuuid, all as public fields
 * with no logic.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.android.event.bean.EventBean;

public class EventBeiAnDetailMessage {
    public String jiGouName;
    public String jiGouId;
    public EventBean info;
    public int isSuper;
    public String fileuuid;
}
