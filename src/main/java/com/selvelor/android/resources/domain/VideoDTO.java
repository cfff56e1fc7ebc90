/*
 * Immutable video record that can be passed between Android components through a Parcel.
 * writeToParcel writes the four strings and then the two lists, and the Parcel constructor reads
 * them back in exactly that sequence, so the two must change together. Each list element is
 * rebuilt through its own type's CREATOR.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VideoDTO implements Parcelable {

    public final String title;
    public final String description;
    public final String length;
    public final String publishedDate;
    public final List<VideoFormatDTO> videoFormatList;
    public final List<VideoImageDTO> videoImageList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        // Written before length, unlike the field declarations; the Parcel constructor depends on
        // this order.
        dest.writeString(this.publishedDate);
        dest.writeString(this.length);
        // writeTypedList also handles a null list, and createTypedArrayList then reads it back as
        // null rather than an empty list.
        dest.writeTypedList(this.videoFormatList);
        dest.writeTypedList(this.videoImageList);
    }

    /**
     * Parameter order puts publishedDate before length, which differs from the field order.
     */
    public VideoDTO(String title, String description, String publishedDate, String length, List<VideoFormatDTO> videoFormatList, List<VideoImageDTO> videoImageList) {
        this.title = title;
        this.description = description;
        this.publishedDate = publishedDate;
        this.length = length;
        this.videoFormatList = videoFormatList;
        this.videoImageList = videoImageList;
    }

    public VideoDTO(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.publishedDate = in.readString();
        this.length = in.readString();
        // Elements are rebuilt with VideoFormatDTO.CREATOR, so this read must stay in step with
        // that class's writeToParcel.
        this.videoFormatList = in.createTypedArrayList(VideoFormatDTO.CREATOR);
        this.videoImageList = in.createTypedArrayList(VideoImageDTO.CREATOR);
    }

    public static final Parcelable.Creator<VideoDTO> CREATOR = new Parcelable.Creator<VideoDTO>() {
        @Override
        public VideoDTO createFromParcel(Parcel source) {
            return new VideoDTO(source);
        }

        @Override
        public VideoDTO[] newArray(int size) {
            return new VideoDTO[size];
        }
    };
}
