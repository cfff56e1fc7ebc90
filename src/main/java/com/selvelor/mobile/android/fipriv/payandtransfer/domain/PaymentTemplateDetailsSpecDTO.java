/*
 * Details of a saved payment template: its id, name, accounts, receiver, amount, reference and
 * message. It is a Parcelable; writeToParcel and the Parcel constructor process the eight fields
 * in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.AmountDTO;

@Keep
public class PaymentTemplateDetailsSpecDTO implements Parcelable {

    public final String id;
    public final String name;

    public final String fromIBAN;
    public final String toIBAN;
    public final String receiverName;

    public final AmountDTO amount;
    public final String reference;
    public final String message;

    public PaymentTemplateDetailsSpecDTO(
            String id, String name, String fromIBAN, String toIBAN, String receiverName, AmountDTO amount, String reference, String message
    ) {
        this.id = id;
        this.name = name;
        this.fromIBAN = fromIBAN;
        this.toIBAN = toIBAN;
        this.receiverName = receiverName;
        this.amount = amount;
        this.reference = reference;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest, int flags
    ) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(fromIBAN);
        dest.writeString(toIBAN);
        dest.writeString(receiverName);
        // The amount is written with its class name so it can be rebuilt as an AmountDTO, or as
        // null when absent.
        dest.writeParcelable(amount, flags);
        dest.writeString(reference);
        dest.writeString(message);
    }

    /**
     * Reads strictly in write order; a field added on one side must be added at the same position
     * on the other, or every later field is misread.
     */
    public PaymentTemplateDetailsSpecDTO(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.fromIBAN = in.readString();
        this.toIBAN = in.readString();
        this.receiverName = in.readString();
        // The AmountDTO loader resolves the stored class name; this sixth value sits between
        // receiverName and reference, matching the writer.
        this.amount = in.readParcelable(AmountDTO.class.getClassLoader());
        this.reference = in.readString();
        this.message = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public PaymentTemplateDetailsSpecDTO createFromParcel(Parcel in) {
            return new PaymentTemplateDetailsSpecDTO(in);
        }

        @Override
        public PaymentTemplateDetailsSpecDTO[] newArray(int size) {
            return new PaymentTemplateDetailsSpecDTO[size];
        }
    };
}
