/*
 * Holds one payment awaiting confirmation, with its receiver, target IBAN, amount, pay date,
 * expiry, foreign-payment and e-invoice flags, and passes it between Android components as a
 * Parcel. The first constructor fills the values from its arguments. The Parcel constructor
 * rebuilds an instance from exactly the sequence writeToParcel emits, after the LinkContainerDTO
 * base has read its own part. showBadge and badgeText are mutable and set outside the
 * constructors, yet they travel through the Parcel too, so a badge set before parcelling survives.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.AmountDTO;
import com.selvelor.android.resources.domain.LinkContainerDTO;

@Keep
public class PaymentUnconfirmedDTO extends LinkContainerDTO {

    public final String id;
    public final String receiverName;
    public final String toIBAN;
    public final AmountDTO amount;
    public final String payDate;
    public final String expiredText;
    public final String foreignPaymentText;
    public final boolean isExpired;
    public final boolean isForeignPayment;
    public boolean isEinvoice;

    /**
     * The value constructor does not set these, so a new instance starts with false and null until
     * a caller assigns them.
     */
    public boolean showBadge;
    public String badgeText;

    public PaymentUnconfirmedDTO(String id, String receiverName, String toIBAN, AmountDTO amount,
                                 String payDate, boolean isExpired, String expiredText, boolean isForeignPayment, String foreignPaymentText, boolean isEinvoice) {
        this.id = id;
        this.receiverName = receiverName;
        this.toIBAN = toIBAN;
        this.amount = amount;
        this.payDate = payDate;
        this.isExpired = isExpired;
        this.expiredText = expiredText;
        this.isForeignPayment = isForeignPayment;
        this.foreignPaymentText = foreignPaymentText;
        this.isEinvoice = isEinvoice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writes first, and the Parcel constructor calls super(in) first, so both sides
        // consume the link data before these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(receiverName);
        dest.writeString(toIBAN);
        dest.writeParcelable(amount, 0);
        dest.writeString(payDate);
        // The badge fields sit between payDate and isExpired here, and the reader takes them at
        // the same point; moving them on one side only would shift every later read. Booleans go
        // out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(showBadge ? 1:0);
        dest.writeString(badgeText);
        dest.writeInt(isExpired ? 1:0);
        dest.writeString(expiredText);
        dest.writeInt(isForeignPayment ? 1 : 0);
        dest.writeString(foreignPaymentText);
        dest.writeInt(isEinvoice ? 1:0);
    }

    public PaymentUnconfirmedDTO(Parcel in) {
        super(in);
        id = in.readString();
        receiverName = in.readString();
        toIBAN = in.readString();
        amount = in.readParcelable(AmountDTO.class.getClassLoader());
        payDate = in.readString();
        showBadge = in.readInt() == 1;
        badgeText = in.readString();
        isExpired = in.readInt() == 1;
        expiredText = in.readString();
        isForeignPayment = in.readInt() == 1;
        foreignPaymentText = in.readString();
        isEinvoice = in.readInt() == 1;

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentUnconfirmedDTO createFromParcel(Parcel parcel) {
            return new PaymentUnconfirmedDTO(parcel);
        }

        @Override
        public PaymentUnconfirmedDTO[] newArray(int i) {
            return new PaymentUnconfirmedDTO[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
