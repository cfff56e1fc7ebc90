/*
 * Immutable payment confirmation data that crosses Android component boundaries as a Parcelable.
 * Its Parcel constructor reads the six fields in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.math.BigDecimal;

@Keep
public class PaymentConfirmSpecDTO implements Parcelable {
    public final String id;
    public final String date;
    public final String receiverName;
    public final String toIBAN;
    public final BigDecimal amount;
    public final String lastModifiedAt;

    public PaymentConfirmSpecDTO(Parcel in) {
        this.id = in.readString();
        this.date = in.readString();
        this.receiverName = in.readString();
        this.toIBAN = in.readString();
        // The amount travels as a serialized object rather than a string, so the BigDecimal keeps
        // its exact value and scale.
        this.amount = (BigDecimal) in.readSerializable();
        this.lastModifiedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(receiverName);
        dest.writeString(toIBAN);
        // Must stay at the same position as the read in the constructor; reordering any write
        // shifts every later field.
        dest.writeSerializable(amount);
        dest.writeString(lastModifiedAt);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PaymentConfirmSpecDTO[] newArray(int size) {
            return new PaymentConfirmSpecDTO[size];
        }

        @Override
        public PaymentConfirmSpecDTO createFromParcel(Parcel in) {
            return new PaymentConfirmSpecDTO(in);
        }
    };
}
