/*
 * Groups the payments to confirm under one account spec and parcels the pair. The account goes
 * first as a Parcelable and is read back through PaymentAccountSpecDTO's class loader. The payment
 * list follows as a typed list rebuilt with PaymentConfirmSpecDTO.CREATOR.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PaymentsConfirmSpecDTO implements Parcelable {
    public final PaymentAccountSpecDTO account;
    public final ArrayList<PaymentConfirmSpecDTO> payments;

    public PaymentsConfirmSpecDTO(Parcel in) {
        account = in.readParcelable(PaymentAccountSpecDTO.class.getClassLoader());
        payments = in.createTypedArrayList(PaymentConfirmSpecDTO.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentsConfirmSpecDTO createFromParcel(Parcel in) {
            return new PaymentsConfirmSpecDTO(in);
        }

        @Override
        public PaymentsConfirmSpecDTO[] newArray(int size) {
            return new PaymentsConfirmSpecDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The account must be written before the list because the constructor reads it first.
        dest.writeParcelable(account, flags);
        dest.writeTypedList(payments);
    }

}
