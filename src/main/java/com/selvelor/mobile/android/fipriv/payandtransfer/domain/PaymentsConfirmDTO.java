/*
 * Carries the confirmation view of a batch of payments on top of the LinkContainerDTO base:
 * label/value rows, per-payment label lists, the specification list and a confirmPayload string.
 * Its sole constructor takes a Parcel, so it is built only by unparcelling, and writeToParcel
 * emits the same fields in the same order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LabelValueDTO;
import com.selvelor.android.resources.domain.LabelValueListDTO;
import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PaymentsConfirmDTO extends LinkContainerDTO {

    public final List<LabelValueDTO> items;
    public final List<LabelValueListDTO> payments;
    public final String confirmPayload;
    public final ArrayList<PaymentsConfirmSpecDTO> specification;

    public PaymentsConfirmDTO(Parcel in) {
        super(in);
        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
        payments = in.createTypedArrayList(LabelValueListDTO.CREATOR);
        // The Parcel order is items, payments, specification, confirmPayload, which differs from
        // the field declaration order; writeToParcel follows this order, and a list written as
        // null comes back as null.
        specification = in.createTypedArrayList(PaymentsConfirmSpecDTO.CREATOR);
        confirmPayload = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentsConfirmDTO createFromParcel(Parcel in) {
            return new PaymentsConfirmDTO(in);
        }

        @Override
        public PaymentsConfirmDTO[] newArray(int size) {
            return new PaymentsConfirmDTO[size];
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
        dest.writeTypedList(payments);
        dest.writeTypedList(specification);
        dest.writeString(confirmPayload);
    }

}
