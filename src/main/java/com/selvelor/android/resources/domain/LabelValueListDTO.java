/*
 * A titled list of label/value rows that also carries the links and embedded data it inherits from
 * LinkContainerDTO. In a Parcel the parent's data comes first, followed by this class's fields,
 * and the Parcel constructor reads them in the same order.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LabelValueListDTO extends LinkContainerDTO {

    public final List<LabelValueDTO> items;
    public final String heading;
    public final String title;
    public final String type;
    public final String additionalInfo;

    /**
     * Only the rows and heading are given here; title, type and additionalInfo are left null.
     */
    public LabelValueListDTO(List<LabelValueDTO> items, String heading) {
        this(items, heading, null, null, null);
    }

    public LabelValueListDTO(List<LabelValueDTO> items, String heading, String title) {
        this(items, heading, title, null, null);
    }

    public LabelValueListDTO(List<LabelValueDTO> items, String heading, String title, String type, String additionalInfo) {
        this.items = items;
        this.heading = heading;
        this.title = title;
        this.type = type;
        this.additionalInfo = additionalInfo;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's links and embedded data must be written before this class's fields, because
        // the Parcel constructor calls super(in) first and reads them in that order.
        super.writeToParcel(dest, flags);

        // Each row is written with its own writeToParcel and read back through
        // LabelValueDTO.CREATOR.
        dest.writeTypedList(items);
        dest.writeString(heading);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(additionalInfo);
    }

    public LabelValueListDTO(Parcel in) {
        super(in);

        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
        heading = in.readString();
        title = in.readString();
        type = in.readString();
        additionalInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public LabelValueListDTO createFromParcel(Parcel in) {
            return new LabelValueListDTO(in);
        }

        @Override
        public LabelValueListDTO[] newArray(int size) {
            return new LabelValueListDTO[size];
        }
    };


}
