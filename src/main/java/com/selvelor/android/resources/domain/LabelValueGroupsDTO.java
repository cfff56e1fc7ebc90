/*
 * Groups several label/value lists under one title and carries them through an Android Parcel. The
 * title is written first and the typed list second, and the Parcel constructor reads them back in
 * that same order.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LabelValueGroupsDTO implements Parcelable {

    public final String title;

    public final List<LabelValueListDTO> itemsGroups;

    public LabelValueGroupsDTO(Parcel in) {
        title = in.readString();
        // Each group is rebuilt through LabelValueListDTO.CREATOR, so the inherited link and
        // embedded data of every group come back too.
        itemsGroups = in.createTypedArrayList(LabelValueListDTO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(itemsGroups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public LabelValueGroupsDTO createFromParcel(Parcel in) {
            return new LabelValueGroupsDTO(in);
        }

        @Override
        public LabelValueGroupsDTO[] newArray(int size) {
            return new LabelValueGroupsDTO[size];
        }
    };
}
