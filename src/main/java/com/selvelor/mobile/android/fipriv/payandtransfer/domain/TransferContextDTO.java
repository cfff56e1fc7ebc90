/*
 * Pairs the accounts a transfer may draw from with the accounts it may pay into, on top of the
 * LinkContainerDTO base; both lists are stored as given by the constructor.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.List;

@Keep
public class TransferContextDTO extends LinkContainerDTO {
    public final List<PaymentAccountDTO> fromAccounts;
    public final List<PaymentAccountDTO> toAccounts;

    public TransferContextDTO(List<PaymentAccountDTO> fromAccounts, List<PaymentAccountDTO> toAccounts) {
        this.fromAccounts = fromAccounts;
        this.toAccounts = toAccounts;
    }


}
