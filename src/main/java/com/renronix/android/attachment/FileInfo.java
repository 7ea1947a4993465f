/*
 * Holds three plain strings and moves them intact through a Parcel or through Java serialization.
 * Nothing is checked or derived, so any of the fields may be null.
 */
package com.renronix.android.attachment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An attachment: where it is (a local path or a server URL), its display name and its MIME type.
 * Parcelable for Intents, Serializable for the beans that carry it.
 */
public class FileInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String name;
    public String type;

    public FileInfo(String path, String name, String type) {
        this.path = path;
        this.name = name;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero, since the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order path, name, type is the parcel format: createFromParcel reads the strings back
        // in that same order, so the two must change together.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(type);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source.readString(), source.readString(), source.readString());
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
