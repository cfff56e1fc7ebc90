/*
 * Parcelable group of a heading and its label-value rows. Rows are written as a typed list and
 * rebuilt in the same order with LabelValueDTO's CREATOR; a null list written here reads back as
 * null, not as an empty list.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GroupInfoDTO implements Parcelable {

  public final String heading;
  public final List<LabelValueDTO> items;

  /**
   * Stores the given list reference as is, so later changes to that list show through items.
   */
  public GroupInfoDTO(String heading, List<LabelValueDTO> items) {
    this.heading = heading;
    this.items = items;
  }

  public GroupInfoDTO(Parcel in) {
    heading = in.readString();
    items = in.createTypedArrayList(LabelValueDTO.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(heading);
    dest.writeTypedList(items);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<GroupInfoDTO> CREATOR = new Creator<GroupInfoDTO>() {
    @Override
    public GroupInfoDTO createFromParcel(Parcel in) {
      return new GroupInfoDTO(in);
    }

    @Override
    public GroupInfoDTO[] newArray(int size) {
      return new GroupInfoDTO[size];
    }
  };
}
