/*
 * Request data for a new payment: source and target accounts, receiver, amount, reference,
 * message, pay date, and an optional template to save. It is a Parcelable whose writeToParcel and
 * Parcel constructor handle the nine fields in one fixed order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO;

@androidx.annotation.Keep
public class PaymentSpecDTO implements Parcelable {

    public final String fromIBAN;
    public final String toIBAN;
    public final String receiverName;

    public final PaymentAmountSpecDTO amount;
    public final String reference;
    public final String message;

    public final String payDate;
    public final boolean saveTemplate;
    public final String templateName;

    public PaymentSpecDTO(
            String fromIBAN, String toIBAN, String receiverName, PaymentAmountSpecDTO amount, String reference, String message, String payDate, boolean saveTemplate, String templateName
    ) {
        this.fromIBAN = fromIBAN;
        this.toIBAN = toIBAN;
        this.receiverName = receiverName;
        this.amount = amount;
        this.reference = reference;
        this.message = message;
        this.payDate = payDate;
        this.saveTemplate = saveTemplate;
        this.templateName = templateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest, int flags
    ) {
        dest.writeString(fromIBAN);
        dest.writeString(toIBAN);
        dest.writeString(receiverName);
        // writeParcelable stores the class name along with the object, so the reader can rebuild
        // the amount object, or null if none was written.
        dest.writeParcelable(amount, flags);
        dest.writeString(reference);
        dest.writeString(message);
        dest.writeString(payDate);
        // The flag is written as the int 1 or 0.
        dest.writeInt(saveTemplate ? 1 : 0);
        dest.writeString(templateName);
    }

    public PaymentSpecDTO(Parcel in) {
        this.fromIBAN = in.readString();
        this.toIBAN = in.readString();
        this.receiverName = in.readString();
        // Reads back the amount object written together with its class name, resolving that name
        // through this class's loader.
        this.amount = in.readParcelable(PaymentSpecDTO.class.getClassLoader());
        this.reference = in.readString();
        this.message = in.readString();
        this.payDate = in.readString();
        // Only 1 reads as true, and the writer stores no other non-zero value.
        this.saveTemplate = in.readInt() == 1;
        this.templateName = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public PaymentSpecDTO createFromParcel(Parcel in) {
            return new PaymentSpecDTO(in);
        }

        @Override
        public PaymentSpecDTO[] newArray(int size) {
            return new PaymentSpecDTO[size];
        }
    };
}
