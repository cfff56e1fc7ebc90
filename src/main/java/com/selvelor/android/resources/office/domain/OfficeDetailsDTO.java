/*
 * Office or machine location record: contact strings, a list of opening-hour strings, a category
 * code and coordinates as BigDecimal. It travels through an Android Parcel, and the writer and
 * reader handle the nine fields in one fixed order. Coordinates are written as strings and rebuilt
 * with new BigDecimal. The category helpers read the category against the constants, with CRS
 * counting as both ATM and CDM, and onSameLocation compares coordinates exactly.
 */
package com.selvelor.android.resources.office.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class OfficeDetailsDTO extends LinkContainerDTO {

    /**
     * Category codes compared by the is* helpers. isOffice matches the string "BRANCH".
     */
    public static final String OFFICE = "BRANCH";
    public static final String CDM = "CDM";
    public static final String ATM = "ATM";
    public static final String CRS = "CRS";
    public static final String OFFICE_HOURS_REL = "office-hours";
    private String clearingNo;
    private String name;
    private String address;
    private String city;
    private String phone;
    private List<String> open;
    private String category;
    private BigDecimal latitude;
    private BigDecimal longitude;

    public OfficeDetailsDTO(String clearingNo, String name, String address, String city, String phone, List<String> open, String category, BigDecimal latitude, BigDecimal longitude) {
        this.clearingNo = clearingNo;
        this.name = name;
        this.address = address;
        this.city = city;
        this.phone = phone;
        this.open = open;
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeDetailsDTO)) return false;
        OfficeDetailsDTO that = (OfficeDetailsDTO) o;
        // Compares all nine fields null-safely. The opening list is compared with List.equals,
        // which takes element order into account.
        return (this.address != null ? this.address.equals(that.address) : that.address == null) && (this.category != null ? this.category.equals(that.category) : that.category == null) && (this.city != null ? this.city.equals(that.city) : that.city == null) && (this.clearingNo != null ? this.clearingNo.equals(that.clearingNo) : that.clearingNo == null) && (this.latitude != null ? this.latitude.equals(that.latitude) : that.latitude == null) && (this.longitude != null ? this.longitude.equals(that.longitude) : that.longitude == null) && (this.name != null ? this.name.equals(that.name) : that.name == null) && (this.open != null ? this.open.equals(that.open) : that.open == null) && (this.phone != null ? this.phone.equals(that.phone) : that.phone == null);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal objects hash alike.
        int result = (this.clearingNo != null ? this.clearingNo.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.address != null ? this.address.hashCode() : 0);
        result = 31 * result + (this.city != null ? this.city.hashCode() : 0);
        result = 31 * result + (this.phone != null ? this.phone.hashCode() : 0);
        result = 31 * result + (this.open != null ? this.open.hashCode() : 0);
        result = 31 * result + (this.category != null ? this.category.hashCode() : 0);
        result = 31 * result + (this.latitude != null ? this.latitude.hashCode() : 0);
        result = 31 * result + (this.longitude != null ? this.longitude.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field, including the list between
        // phone and category.
        dest.writeString(this.clearingNo);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.phone);
        dest.writeStringList(this.open);
        dest.writeString(this.category);
        // latitude and longitude must be non-null here. Coordinates travel as decimal strings.
        dest.writeString(this.latitude.toString());
        dest.writeString(this.longitude.toString());
    }

    public OfficeDetailsDTO(Parcel in) {
        this.clearingNo = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.phone = in.readString();
        // readStringList fills an existing list, so the list is created first.
        this.open = new ArrayList<>();
        in.readStringList(this.open);
        this.category = in.readString();
        // new BigDecimal(String) restores the same value and scale the coordinate had before
        // parcelling.
        this.latitude = new BigDecimal(in.readString());
        this.longitude = new BigDecimal(in.readString());
    }

    public static final Parcelable.Creator<OfficeDetailsDTO> CREATOR = new Parcelable.Creator<OfficeDetailsDTO>() {
        @Override
        public OfficeDetailsDTO createFromParcel(Parcel source) {
            return new OfficeDetailsDTO(source);
        }

        @Override
        public OfficeDetailsDTO[] newArray(int size) {
            return new OfficeDetailsDTO[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getClearingNo() {
        return clearingNo;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public List<String> getOpen() {
        return open;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAtm() {
        // A CRS also counts as an ATM, so category "CRS" makes isAtm, isCDM and isCRS all true and
        // isOffice false.
        return category != null && (category.equals(ATM) || isCRS());
    }

    public boolean isCDM() {
        // Same CRS rule as isAtm: a CDM or a CRS both give true.
        return category != null && (category.equals(CDM) || isCRS());
    }

    public boolean isCRS() {
        return category != null && category.equals(CRS);
    }

    public boolean isOffice() {
        return category != null && category.equals(OFFICE);
    }

    public boolean onSameLocation(OfficeDetailsDTO office) {
        // BigDecimal.equals also compares scale, so 59.30 and 59.3 count as different locations.
        // Parcelling keeps the scale, so a record compared with its parcelled copy still matches.
        return getLongitude().equals(office.getLongitude()) && getLatitude().equals(office.getLatitude());
    }

    @Override
    public String toString() {
        return "OfficeDetailsDTO{" +
                "clearingNo='" + clearingNo + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", phone='" + phone + '\'' +
                ", open='" + open + '\'' +
                ", category='" + category + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
