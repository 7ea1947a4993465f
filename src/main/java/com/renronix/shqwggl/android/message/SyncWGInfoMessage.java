/*
 * BaseMessage with an isWG flag that starts false and five id and name strings.
 */
package com.renronix.shqwggl.android.message;

public class SyncWGInfoMessage extends BaseMessage{
    public boolean isWG = false;
    public String wg_id;
    public String wg_name;
    public String bsc_id;
    public String sq_id;
    public String qu_id;
}
