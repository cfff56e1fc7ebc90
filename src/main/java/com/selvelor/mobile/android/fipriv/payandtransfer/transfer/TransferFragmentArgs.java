package com.selvelor.mobile.android.fipriv.payandtransfer.transfer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The transfer form's arguments: the number of the account to transfer from ("accountNumber"),
 * empty when the form is opened from the payments tab.
 */
public class TransferFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private TransferFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TransferFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TransferFragmentArgs __result = new TransferFragmentArgs();
        bundle.setClassLoader(TransferFragmentArgs.class.getClassLoader());
        String accountNumber = bundle.getString("accountNumber");
        if (accountNumber == null) {
            throw new IllegalArgumentException("Required argument \"accountNumber\" is missing or null.");
        }
        __result.arguments.put("accountNumber", accountNumber);
        return __result;
    }

    @NonNull
    public String getAccountNumber() {
        return (String) arguments.get("accountNumber");
    }
}
