/*
 * Extends the payment spec with the id of an existing payment and its last-modified marker, so an
 * update can name what it changes. Both constructors hand the shared fields to PaymentSpecDTO and
 * then handle id and lastModifiedAt. In the Parcel, the two extra strings follow whatever the base
 * writes, in that order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO;

@Keep
public class PaymentUpdateSpecDTO extends PaymentSpecDTO{

    public final String id;
    public final String lastModifiedAt;

    public PaymentUpdateSpecDTO(String id, String fromAccount, String receiverName, String toIBAN,
                                PaymentAmountSpecDTO amount, String payDate,
                                String message, String fromAccountText, boolean isKid, String currencyCode, String lastModifiedAt) {
        super(fromAccount, receiverName, toIBAN, amount, payDate, message, fromAccountText, isKid, currencyCode);
        this.id = id;
        this.lastModifiedAt = lastModifiedAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(lastModifiedAt);
    }

    public PaymentUpdateSpecDTO(Parcel in) {
        // The base must read its part before these two strings, mirroring writeToParcel, which
        // calls super before writing id and then lastModifiedAt.
        super(in);
        id = in.readString();
        lastModifiedAt = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentUpdateSpecDTO createFromParcel(Parcel in) {
            return new PaymentUpdateSpecDTO(in);
        }

        @Override
        public PaymentUpdateSpecDTO[] newArray(int size) {
            return new PaymentUpdateSpecDTO[size];
        }
    };

}
