package com.selvelor.mobile.android.fipriv.settings.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Data transfer object for displaying e-invoice configs in user interface.
 */
@Keep
public class EInvoiceConfigContextDTO extends ConfigContextDTO {

    /**
     * Notification config for e-invoices.
     */
    public final EInvoiceNotificationTypeDTO notificationType;

    /**
     * Phone number to where sms notifications and confirmations are supposed to go.
     */
    public final String phoneNumber;

    /**
     * Appended after the ConfigContextDTO fields. The order must match the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(notificationType, flags);
        dest.writeString(phoneNumber);
    }

    public EInvoiceConfigContextDTO(Parcel in) {
        super(in);
        // The class loader lets the nested Parcelable be found when reading. A notificationType
        // written as null comes back as null.
        notificationType = in.readParcelable(EInvoiceNotificationTypeDTO.class.getClassLoader());
        phoneNumber = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EInvoiceConfigContextDTO createFromParcel(Parcel parcel) {
            return new EInvoiceConfigContextDTO(parcel);
        }

        @Override
        public EInvoiceConfigContextDTO[] newArray(int i) {
            return new EInvoiceConfigContextDTO[i];
        }
    };
}
