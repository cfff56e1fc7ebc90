/*
 * Named payment template passed between components as a Parcelable. It extends LinkContainerDTO:
 * the parent writes and reads its part of the parcel first and the name follows, so both sides
 * keep that order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkContainerDTO;

@Keep
public class PaymentTemplateDTO extends LinkContainerDTO {
    public final String name;

    public PaymentTemplateDTO(String name) {
        // The parent's no-argument constructor is used, so only the name is set here.
        super();
        this.name = name;
    }

    @Override
    public void writeToParcel(
            Parcel dest, int flags
    ) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    public PaymentTemplateDTO(Parcel in) {
        super(in);
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PaymentTemplateDTO[] newArray(int size) {
            return new PaymentTemplateDTO[size];
        }

        @Override
        public PaymentTemplateDTO createFromParcel(Parcel in) {
            return new PaymentTemplateDTO(in);
        }
    };
}
