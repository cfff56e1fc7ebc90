/*
 * Immutable value object with four strings: clearing number, name, address and city. It can be
 * sent through an Android Parcel. writeToParcel and the Parcel constructor read and write the
 * fields in the same order, and equals and hashCode both use all four fields with nulls allowed.
 */
package com.selvelor.android.resources.office.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkContainerDTO;

@Keep
public class OfficeDTO extends LinkContainerDTO {

    private String clearingNo;
    private String name;
    private String address;
    private String city;

    public OfficeDTO(String clearingNo, String name, String address, String city) {
        this.clearingNo = clearingNo;
        this.name = name;
        this.address = address;
        this.city = city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal when its four fields match. Two null
        // values count as equal.
        if (!(o instanceof OfficeDTO)) return false;
        OfficeDTO that = (OfficeDTO) o;
        return (this.address != null ? this.address.equals(that.address) : that.address == null) && (this.city != null ? this.city.equals(that.city) : that.city == null) && (this.clearingNo != null ? this.clearingNo.equals(that.clearingNo) : that.clearingNo == null) && (this.name != null ? this.name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals uses with the usual multiplier of 31, with null
        // counting as 0, so equal objects hash alike.
        int result = (this.clearingNo != null ? this.clearingNo.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.address != null ? this.address.hashCode() : 0);
        result = 31 * result + (this.city != null ? this.city.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order clearingNo, name, address, city must match the Parcel constructor below, or
        // fields would be read into the wrong members.
        dest.writeString(this.clearingNo);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
    }

    public OfficeDTO(Parcel in) {
        this.clearingNo = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild objects and arrays of
     * them.
     */
    public static final Parcelable.Creator<OfficeDTO> CREATOR = new Parcelable.Creator<OfficeDTO>() {
        @Override
        public OfficeDTO createFromParcel(Parcel source) {
            return new OfficeDTO(source);
        }

        @Override
        public OfficeDTO[] newArray(int size) {
            return new OfficeDTO[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getClearingNo() {
        return clearingNo;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "OfficeDTO{" +
                "clearingNo='" + clearingNo + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
