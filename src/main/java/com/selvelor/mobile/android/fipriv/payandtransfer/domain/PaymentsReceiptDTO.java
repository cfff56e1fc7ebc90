/*
 * Holds the receipt after submitting payments: summary rows, label lists for the payments that
 * succeeded and those that failed, rows for the failed part, and a message for the user. Instances
 * come only from a Parcel, and writeToParcel emits the same five fields in the same order after
 * the base class data.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LabelValueDTO;
import com.selvelor.android.resources.domain.LabelValueListDTO;
import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.List;

@Keep
public class PaymentsReceiptDTO extends LinkContainerDTO {

    public final List<LabelValueDTO> items;
    public final List<LabelValueListDTO> successfulPayments;
    public final List<LabelValueListDTO> failedPayments;
    public final List<LabelValueDTO> itemsFailed;
    public final String userMessage;

    /**
     * Like the sibling DTOs, this calls super(in), and writeToParcel calls super first as well.
     * That keeps both sides aligned.
     */
    public PaymentsReceiptDTO(Parcel in) {
        super(in);
        // The read order is items, successfulPayments, failedPayments, itemsFailed, then
        // userMessage. The two LabelValueListDTO lists sit next to each other, so swapping them on
        // one side would raise no error but would silently swap successes and failures.
        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
        successfulPayments = in.createTypedArrayList(LabelValueListDTO.CREATOR);
        failedPayments = in.createTypedArrayList(LabelValueListDTO.CREATOR);
        itemsFailed = in.createTypedArrayList(LabelValueDTO.CREATOR);
        userMessage = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentsReceiptDTO createFromParcel(Parcel in) {
            return new PaymentsReceiptDTO(in);
        }

        @Override
        public PaymentsReceiptDTO[] newArray(int size) {
            return new PaymentsReceiptDTO[size];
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
        dest.writeTypedList(successfulPayments);
        dest.writeTypedList(failedPayments);
        dest.writeTypedList(itemsFailed);
        dest.writeString(userMessage);
    }

}
