/*
 * Pairs a security key with a list of account-grouped payment specs; both fields are private and
 * this class has no accessors, so they are set once through the constructor.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PaymentsConfirmedSpecDTO {
    private final String securityKey;
    private final ArrayList<PaymentsConfirmSpecDTO> specification;

    public PaymentsConfirmedSpecDTO(String securityKey, ArrayList<PaymentsConfirmSpecDTO> specification) {
        this.securityKey = securityKey;
        this.specification = specification;
    }
}
