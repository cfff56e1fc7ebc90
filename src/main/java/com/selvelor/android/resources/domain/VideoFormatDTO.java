/*
 * One playable rendition of a video: a format type, a MIME type and a URL. The type is written as
 * a nested Parcelable and the two strings follow it, and the Parcel constructor reads the three
 * fields back in that order.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VideoFormatDTO implements Parcelable {

    public final VideoFormatTypeDTO formatType;
    public final String mimeType;
    public final String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the enum's class name before the enum writes its ordinal. A null
        // formatType is written as a null marker and read back as null.
        dest.writeParcelable(this.formatType, 0);
        dest.writeString(this.mimeType);
        dest.writeString(this.url);
    }

    public VideoFormatDTO(VideoFormatTypeDTO formatType, String mimeType, String url) {
        this.formatType = formatType;
        this.mimeType = mimeType;
        this.url = url;
    }

    public VideoFormatDTO(Parcel in) {
        // The class loader resolves the class name stored by writeParcelable so the matching
        // CREATOR can be found.
        this.formatType = in.readParcelable(VideoFormatDTO.class.getClassLoader());
        this.mimeType = in.readString();
        this.url = in.readString();
    }

    public VideoFormatTypeDTO getFormatType() {
        return formatType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<VideoFormatDTO> CREATOR = new Creator<VideoFormatDTO>() {
        @Override
        public VideoFormatDTO createFromParcel(Parcel source) {
            return new VideoFormatDTO(source);
        }

        @Override
        public VideoFormatDTO[] newArray(int size) {
            return new VideoFormatDTO[size];
        }
    };
}
