/*
 * Account entry holding a display name, number and list of payments, carried as a Parcelable. It
 * extends LinkDTO, so the parent's fields occupy the start of the parcel, and this class reads and
 * writes its three fields after them in one fixed order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkDTO;

import java.util.List;

@Keep
public class PaymentUnconfirmedAccountDTO extends LinkDTO {

    public final String displayName;
    public final String number;
    public final List<PaymentUnconfirmedDTO> payments;

    public PaymentUnconfirmedAccountDTO(Parcel p) {
        super(p);

        displayName = p.readString();
        number = p.readString();
        // The list is rebuilt element by element with PaymentUnconfirmedDTO.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        payments = p.createTypedArrayList(PaymentUnconfirmedDTO.CREATOR);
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
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PaymentUnconfirmedAccountDTO[] newArray(int size) {
            return new PaymentUnconfirmedAccountDTO[size];
        }

        @Override
        public PaymentUnconfirmedAccountDTO createFromParcel(Parcel in) {
            return new PaymentUnconfirmedAccountDTO(in);
        }
    };
}
