/*
 * Parcelable content block that adds a title, a heading, a list of label-value rows and an
 * optional contact to what LinkContainerDTO already carries. The parent's state is written and
 * read first, then these fields in one fixed order, so both directions must change together.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents general content.
 */
@Keep
public class ContentComponentDTO extends LinkContainerDTO {

  public String title;
  @SuppressWarnings("WeakerAccess")
  public String heading;

  public ContactDTO contact;
  public List<LabelValueDTO> subHeading;

  public ContentComponentDTO(Parcel in) {
    super(in);
    title = in.readString();
    heading = in.readString();

    // This class always writes an array, possibly empty, so this read gets the rows back in their
    // written order.
    Parcelable[] parcelables = in.readParcelableArray(LabelValueDTO.class.getClassLoader());

    subHeading = new ArrayList<>();
    for (Parcelable subH : parcelables)
      subHeading.add((LabelValueDTO)subH);

    contact = in.readParcelable(ContactDTO.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(title);
    dest.writeString(heading);

    // Replaces a null list with an empty one on the object itself, so after parceling the sender's
    // subHeading is no longer null.
    if (subHeading == null)
      subHeading = new ArrayList<>();

    Parcelable[] parcelables = new Parcelable[subHeading.size()];
    subHeading.toArray(parcelables);
    dest.writeParcelableArray(parcelables, 0);

    // A null contact is written as a null marker and reads back as null.
    dest.writeParcelable(contact, 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public ContentComponentDTO createFromParcel(Parcel in) {
      return new ContentComponentDTO(in);
    }

    public ContentComponentDTO[] newArray(int size) {
      return new ContentComponentDTO[size];
    }
  };
}
