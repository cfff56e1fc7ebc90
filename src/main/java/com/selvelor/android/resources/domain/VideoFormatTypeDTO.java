/*
 * Device targets for a video format. Values are written to a Parcel as their ordinal, and they are
 * converted to and from strings by their constant names.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public enum VideoFormatTypeDTO implements Parcelable {

    IPHONE,
    IPAD,
    ANDROID;

    public static VideoFormatTypeDTO fromValue(String v) {
        // Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException.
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
        // Written as a position, for example ANDROID as 2, so reordering or inserting constants
        // changes how existing parcels are read back.
        dest.writeInt(ordinal());
    }

    public static final Creator<VideoFormatTypeDTO> CREATOR = new Creator<VideoFormatTypeDTO>() {
        public VideoFormatTypeDTO createFromParcel(Parcel source) {
            return VideoFormatTypeDTO.values()[source.readInt()];
        }

        public VideoFormatTypeDTO[] newArray(int size) {
            return new VideoFormatTypeDTO[size];
        }
    };
}
