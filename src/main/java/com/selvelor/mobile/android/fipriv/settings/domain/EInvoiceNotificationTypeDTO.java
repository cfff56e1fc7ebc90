/*
 * Immutable holder of three e-invoice notification flags that can be passed between Android
 * components as a Parcelable. writeToParcel writes each flag as the int 1 or 0 in a fixed order.
 * The Parcel constructor, reached through CREATOR, reads the flags back in that same order.
 */
package com.selvelor.mobile.android.fipriv.settings.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Data transfer object representing preferred e-invoice notifications.
 */
@Keep
public class EInvoiceNotificationTypeDTO implements Parcelable {

    /**
     * True if sms notifications is wanted.
     */
    public final boolean smsNotification;

    /**
     * True if push notifications is wanted.
     */
    public final boolean pushNotification;

    /**
     * True if sms confirmation for new e-invoices is wanted.
     */
    public final boolean smsConfirmation;

    /**
     * Constructs new EInvoiceNotificationTypeDTO based on input parameters.
     */
    public EInvoiceNotificationTypeDTO(boolean smsNotification, boolean pushNotification, boolean smsConfirmation) {
        this.smsNotification = smsNotification;
        this.pushNotification = pushNotification;
        this.smsConfirmation = smsConfirmation;
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping one side
        // would assign values to the wrong flags.
        dest.writeInt(smsNotification ? 1 : 0);
        dest.writeInt(pushNotification ? 1 : 0);
        dest.writeInt(smsConfirmation ? 1 : 0);
    }

    public EInvoiceNotificationTypeDTO(Parcel in) {
        // Only exactly 1 reads as true; 0 or any other int reads as false.
        smsNotification = in.readInt() == 1;
        pushNotification = in.readInt() == 1;
        smsConfirmation = in.readInt() == 1;
    }

    /**
     * Used by Parcel readers, such as readParcelable in EInvoiceConfigContextDTO, to rebuild
     * instances.
     */
    public static final Parcelable.Creator<EInvoiceNotificationTypeDTO> CREATOR = new Parcelable.Creator<EInvoiceNotificationTypeDTO>() {
        @Override
        public EInvoiceNotificationTypeDTO createFromParcel(Parcel parcel) {
            return new EInvoiceNotificationTypeDTO(parcel);
        }

        @Override
        public EInvoiceNotificationTypeDTO[] newArray(int i) {
            return new EInvoiceNotificationTypeDTO[i];
        }
    };
}
