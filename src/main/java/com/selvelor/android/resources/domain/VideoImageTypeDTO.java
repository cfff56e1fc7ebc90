/*
 * Image variants of a video. Values are written to a Parcel as their ordinal and converted to and
 * from strings by their constant names.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public enum VideoImageTypeDTO implements Parcelable {

    STANDARD,
    THUMBNAIL;

    public static VideoImageTypeDTO fromValue(String v) {
        // Only the exact names STANDARD or THUMBNAIL are accepted; any other string throws
        // IllegalArgumentException.
        return valueOf(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String value() {
        return name();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // THUMBNAIL is written as 1. Reading relies on values() having the same order, so an index
        // outside the constants throws ArrayIndexOutOfBoundsException.
        dest.writeInt(ordinal());
    }

    public static final Creator<VideoImageTypeDTO> CREATOR = new Creator<VideoImageTypeDTO>() {
        public VideoImageTypeDTO createFromParcel(Parcel source) {
            return VideoImageTypeDTO.values()[source.readInt()];
        }

        public VideoImageTypeDTO[] newArray(int size) {
            return new VideoImageTypeDTO[size];
        }
    };
}
