/*
 * Extends the config display object with a push-enabled flag and parcels that flag after the
 * fields the parent writes.
 */
package com.selvelor.mobile.android.fipriv.settings.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Data transfer object for displaying message configs in user interface.
 */
@Keep
public class MessageConfigContextDTO extends ConfigContextDTO {

    /**
     * Config for push notifications.
     */
    public final boolean pushEnabled;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first; the Parcel constructor calls super(in) first, so both
        // sides keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(pushEnabled ? 1 : 0);
    }

    public MessageConfigContextDTO(Parcel in) {
        super(in);
        // Any positive int reads as true, so 1 gives true and 0 gives false.
        pushEnabled = in.readInt() > 0;
    }

    /**
     * Raw Creator that rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MessageConfigContextDTO createFromParcel(Parcel parcel) {
            return new MessageConfigContextDTO(parcel);
        }

        @Override
        public MessageConfigContextDTO[] newArray(int i) {
            return new MessageConfigContextDTO[i];
        }
    };
}
