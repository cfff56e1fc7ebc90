/*
 * Describes one image of a video: its type, pixel height and width, and URL. writeToParcel and the
 * Parcel constructor handle the fields in the same order: type, height, width, url.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VideoImageDTO implements Parcelable {

    public final VideoImageTypeDTO imageType;
    public final int height;
    public final int width;
    public final String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested enum is written with its class name so that readParcelable can find its
        // CREATOR, and a null type is read back as null.
        dest.writeParcelable(this.imageType, 0);
        // Height is written before width, so the Parcel constructor must read them in that order.
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.url);
    }

    /**
     * Note the argument order: height comes before width.
     */
    public VideoImageDTO(VideoImageTypeDTO imageType, int height, int width, String url) {
        this.imageType = imageType;
        this.height = height;
        this.width = width;
        this.url = url;
    }

    public VideoImageDTO(Parcel in) {
        this.imageType = in.readParcelable(VideoImageTypeDTO.class.getClassLoader());
        this.height = in.readInt();
        this.width = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<VideoImageDTO> CREATOR = new Creator<VideoImageDTO>() {
        @Override
        public VideoImageDTO createFromParcel(Parcel source) {
            return new VideoImageDTO(source);
        }

        @Override
        public VideoImageDTO[] newArray(int size) {
            return new VideoImageDTO[size];
        }
    };
}
