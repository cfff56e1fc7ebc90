/*
 * Wraps a list of payment id strings so they travel as one object.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PaymentsConfirmListDTO {
    public final ArrayList<String> ids;

    public PaymentsConfirmListDTO(ArrayList<String> ids) {
        this.ids = ids;
    }
}
