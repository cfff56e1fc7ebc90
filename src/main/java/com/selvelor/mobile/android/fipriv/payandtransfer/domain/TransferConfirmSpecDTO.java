/*
 * Wraps an arbitrary JSON tree as the specification of a transfer to confirm and keeps it as
 * given, without interpreting it.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

@Keep
public class TransferConfirmSpecDTO {
    public final JsonElement specification;

    public TransferConfirmSpecDTO(JsonElement specification) {
        this.specification = specification;
    }
}
