/*
 * Immutable, parcelable link holding an href, media type, data, title, disclaimer and screen name
 * as strings. It can be built from raw strings, with or without the screen name, or from a
 * LinkDTO, where a missing type becomes "application/json". equals compares href, type, title and
 * disclaimer, and hashCode uses only href and type, so equal links always share a hash.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * HAL is JSON Hypertext Application Language
 */
@Keep
public class HalLinkDTO implements Parcelable {

  private final String href;
  private final String type;
  private final String data;
  private final String title;
  private final String disclaimer;
  private final String gaScreenName;

  public HalLinkDTO(String href, String type, String data, String title, String disclaimer) {
    // Leaves the screen name null.
    this(href, type, data, title, disclaimer, null);
  }

  public HalLinkDTO(LinkDTO linkDTO){
    this.href = linkDTO.getHref();
    // Only type gets a default; every other field is taken exactly as the LinkDTO returns it, null
    // included.
    this.type = linkDTO.getType() != null ? linkDTO.getType() : "application/json";
    this.data = linkDTO.getData();
    this.title = linkDTO.getTitle();
    this.disclaimer = linkDTO.getDisclaimer();
    this.gaScreenName = linkDTO.getGaScreenName();
  }

  public HalLinkDTO(String href, String type, String data, String title, String disclaimer, String gaScreenName) {
    this.href = href;
    this.type = type;
    this.data = data;
    this.title = title;
    this.disclaimer = disclaimer;
    this.gaScreenName = gaScreenName;
  }

  public String getHref() {
    return href;
  }

  public String getType() {
    return type;
  }

  public String getData() {
    return data;
  }

  public String getTitle() {
    return title;
  }

  public String getDisclaimer() {
    return disclaimer;
  }

  public String getGaScreenName() {
    return gaScreenName;
  }

  @Override
  public String toString() {
    // Leaves out the screen name.
    return "Link{" +
            "href='" + href + '\'' +
            ", type='" + type + '\'' +
            ", data='" + data + '\'' +
            ", title='" + title + '\'' +
            ", disclaimer='" + disclaimer + '\'' +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes six strings in a fixed order; the Parcel constructor must read them the same way.
    dest.writeString(this.href);
    dest.writeString(this.type);
    dest.writeString(this.data);
    dest.writeString(this.title);
    dest.writeString(this.disclaimer);
    dest.writeString(this.gaScreenName);
  }

  /**
   * Counterpart of writeToParcel: reads href, type, data, title, disclaimer and screen name in
   * that order.
   */
  public HalLinkDTO(Parcel in) {
    this.href = in.readString();
    this.type = in.readString();
    this.data = in.readString();
    this.title = in.readString();
    this.disclaimer = in.readString();
    this.gaScreenName = in.readString();
  }

  public static final Parcelable.Creator<HalLinkDTO> CREATOR = new Parcelable.Creator<HalLinkDTO>() {
    @Override
    public HalLinkDTO createFromParcel(Parcel source) {
      return new HalLinkDTO(source);
    }

    @Override
    public HalLinkDTO[] newArray(int size) {
      return new HalLinkDTO[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HalLinkDTO link = (HalLinkDTO) o;

    // Data and screen name are ignored, so two links that differ only there are equal.
    return (href != null ? href.equals(link.href) : link.href == null)
            && (type != null ? type.equals(link.type) : link.type == null)
            && (title != null ? title.equals(link.title) : link.title == null)
            && (disclaimer != null ? disclaimer.equals(link.disclaimer) : link.disclaimer == null);
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: href and type both null give 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961. Links that
    // share href and type but differ in title share a hash, which the hash contract allows.
    result = 31 * result + (href != null ? href.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    return result;
  }
}
