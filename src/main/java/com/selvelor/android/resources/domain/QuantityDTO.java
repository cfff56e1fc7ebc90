/*
 * Holds a pre-formatted quantity with its unit and a header. It can be parcelled, and it can be
 * rendered as display text.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class QuantityDTO implements Parcelable {

    public final String header;
    public final String quantityFormatted;
    public final String unit;

    public QuantityDTO(String header, String quantityFormatted, String unit) {
        this.header = header;
        this.quantityFormatted = quantityFormatted;
        this.unit = unit;
    }

    @Override
    public String toString() {
        // The header is never part of this text. For example, quantity "3" with unit "kg" gives "3
        // kg", quantity "3" with an empty unit gives "3", and an empty quantity gives "" even when
        // a unit is set.
        if (!TextUtils.isEmpty(quantityFormatted)) {
            if (!TextUtils.isEmpty(unit)) {
                return quantityFormatted + " " + unit;
            }
            return quantityFormatted;
        }
        return "";
    }

    public QuantityDTO(Parcel in) {
        // Reads header, quantity and unit in the same order writeToParcel writes them.
        header = in.readString();
        quantityFormatted = in.readString();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(quantityFormatted);
        dest.writeString(unit);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public QuantityDTO createFromParcel(Parcel in) {
            return new QuantityDTO(in);
        }

        @Override
        public QuantityDTO[] newArray(int size) {
            return new QuantityDTO[size];
        }
    };

}
