/*
 * Lists the unconfirmed payments grouped by account, with summary label/value rows above them, and
 * parcels them after the LinkContainerDTO base data. Instances are rebuilt only through the Parcel
 * constructor, which reads items and then accounts, the order writeToParcel writes them.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LabelValueDTO;
import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.List;

@Keep
public class PaymentsUnconfirmedDTO extends LinkContainerDTO {

    public final List<LabelValueDTO> items;
    public final List<PaymentUnconfirmedAccountDTO> accounts;

    public PaymentsUnconfirmedDTO(Parcel in) {
        super(in);
        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
        // PaymentUnconfirmedAccountDTO.CREATOR rebuilds each account; a list written as null reads
        // back as null rather than as an empty list.
        accounts = in.createTypedArrayList(PaymentUnconfirmedAccountDTO.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentsUnconfirmedDTO createFromParcel(Parcel in) {
            return new PaymentsUnconfirmedDTO(in);
        }

        @Override
        public PaymentsUnconfirmedDTO[] newArray(int size) {
            return new PaymentsUnconfirmedDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
        dest.writeTypedList(accounts);
    }

}
