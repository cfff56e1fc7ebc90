package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LabelValueDTO;

import java.util.List;

/**
 * Receipt content for a payment: a heading plus a list of label-value rows, passed between
 * components as a Parcelable. writeToParcel stores the heading and then the typed list, and the
 * Parcel constructor reads them back in that order through LabelValueDTO.CREATOR.
 */
@Keep
public class PaymentConfirmedReceiptDTO implements Parcelable {

    public final String heading;
    public final List<LabelValueDTO> items;

    public PaymentConfirmedReceiptDTO(String heading, List<LabelValueDTO> items) {
        this.heading = heading;
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest, int flags
    ) {
        dest.writeString(heading);
        // writeTypedList stores only the element contents, so reading needs the element creator
        // rather than class names.
        dest.writeTypedList(items);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PaymentConfirmedReceiptDTO[] newArray(int size) {
            return new PaymentConfirmedReceiptDTO[size];
        }

        @Override
        public PaymentConfirmedReceiptDTO createFromParcel(Parcel in) {
            return new PaymentConfirmedReceiptDTO(in);
        }
    };

    public PaymentConfirmedReceiptDTO(Parcel in) {
        this.heading = in.readString();
        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
    }
}
