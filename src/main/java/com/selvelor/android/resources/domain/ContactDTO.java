/*
 * Immutable, parcelable record of one contact entry whose type, description, contact value and
 * extra text are all strings. CREATOR rebuilds it through the protected Parcel constructor, which
 * must read the four strings in the order writeToParcel writes them.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * DTO for contact in resource
 */
@Keep
public class ContactDTO implements Parcelable {

  /**
   * Nothing in this class ties the string type field to these constants, so stored values are not
   * checked against them.
   */
  public enum ContactType {
    PHONE, EMAIL
  }

  /* Type of contact, e.g. phone or email */
  public final String type;
  /* Description of contact */
  public final String description;
  /* Value for contact, e.g. a phone number or an email address */
  public final String contact;
  /* Additional text */
  public final String specialText;

  public ContactDTO(String type, String description, String contact, String specialText) {
    this.type = type;
    this.description = description;
    this.contact = contact;
    this.specialText = specialText;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type);
    dest.writeString(this.description);
    dest.writeString(this.contact);
    dest.writeString(this.specialText);
  }

  /**
   * Order must mirror writeToParcel: type, description, contact, special text. Any null that was
   * written comes back as null.
   */
  protected ContactDTO(Parcel in) {
    this.type = in.readString();
    this.description = in.readString();
    this.contact = in.readString();
    this.specialText = in.readString();
  }

  /**
   * Gives the platform the hooks that rebuild single contacts and allocate arrays of them.
   */
  public static final Parcelable.Creator<ContactDTO> CREATOR = new Parcelable.Creator<ContactDTO>() {
    @Override
    public ContactDTO createFromParcel(Parcel source) {
      return new ContactDTO(source);
    }

    @Override
    public ContactDTO[] newArray(int size) {
      return new ContactDTO[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
