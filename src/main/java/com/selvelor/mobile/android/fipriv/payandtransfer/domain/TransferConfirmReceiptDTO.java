/*
 * Holds the receipt of a confirmed transfer: label/value rows plus a free-form JSON specification.
 * JsonElement is not Parcelable, so the specification crosses the Parcel as a JSON string. One
 * Gson instance, shared by every object of the class, serializes and parses that string.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvelor.android.resources.domain.LabelValueDTO;
import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.List;

@Keep
public class TransferConfirmReceiptDTO extends LinkContainerDTO {
    public static Gson gson = new Gson();
    public final List<LabelValueDTO> items;
    public JsonElement specification;

    public TransferConfirmReceiptDTO(Parcel in) {
        super(in);
        items = in.createTypedArrayList(LabelValueDTO.CREATOR);
        // The string read here is what writeToParcel produced with gson.toJson after the items, so
        // it parses back into the same JSON tree.
        specification = gson.fromJson(in.readString(), JsonElement.class);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public TransferConfirmReceiptDTO createFromParcel(Parcel in) {
            return new TransferConfirmReceiptDTO(in);
        }

        @Override
        public TransferConfirmReceiptDTO[] newArray(int size) {
            return new TransferConfirmReceiptDTO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
        dest.writeString(gson.toJson(specification));
    }
}
