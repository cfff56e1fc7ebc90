/*
 * Account entry with a display name, number, payments and two amounts, carried across components
 * as a Parcelable. It extends LinkDTO, so the parent's fields come first in the parcel. This class
 * appends its own fields after them and reads them back in the order it writes them.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;

import com.selvelor.android.resources.domain.AmountDTO;
import com.selvelor.android.resources.domain.LinkDTO;

import java.util.List;

@androidx.annotation.Keep
public class PaymentConfirmedAccountDTO extends LinkDTO {

    public final String displayName;
    public final String number;
    public final List<PaymentUnconfirmedDTO> payments;

    public final AmountDTO total;
    public final AmountDTO amountAvailable;

    public PaymentConfirmedAccountDTO(Parcel p) {
        // Must run first: the parent consumes its part of the parcel, leaving the read position at
        // displayName.
        super(p);

        displayName = p.readString();
        number = p.readString();
        // Each element is rebuilt with PaymentUnconfirmedDTO.CREATOR, matching the type that
        // writeTypedList wrote.
        payments = p.createTypedArrayList(PaymentUnconfirmedDTO.CREATOR);
        // The AmountDTO class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        total = p.readParcelable(AmountDTO.class.getClassLoader());
        amountAvailable = p.readParcelable(AmountDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest, int flags
    ) {
        super.writeToParcel(dest, flags);

        dest.writeString(displayName);
        dest.writeString(number);
        dest.writeTypedList(payments);
        dest.writeParcelable(total, flags);
        dest.writeParcelable(amountAvailable, flags);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PaymentConfirmedAccountDTO[] newArray(int size) {
            return new PaymentConfirmedAccountDTO[size];
        }

        @Override
        public PaymentConfirmedAccountDTO createFromParcel(Parcel in) {
            return new PaymentConfirmedAccountDTO(in);
        }
    };
}
