/*
 * Passes levelName, info and the isSign flag between Android components as a Parcelable:
 * writeToParcel writes two strings and then one byte, and the Parcel constructor reads them back
 * in that same order, so a new field must sit at the same position in both.
 */
package com.renronix.shqwggl.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventSignBean implements Parcelable {

    public String levelName;
    public String info;
    public boolean isSign = false;// 是否签收过

    public EventSignBean(Parcel in) {
        levelName = in.readString();
        info = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSign = in.readByte() != 0;
    }

    public static final Creator<EventSignBean> CREATOR = new Creator<EventSignBean>() {
        @Override
        public EventSignBean[] newArray(int size) {
            return new EventSignBean[size];
        }

        @Override
        public EventSignBean createFromParcel(Parcel source) {
            return new EventSignBean(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.levelName);
        dest.writeString(this.info);
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
    }
}
