/*
 * Carries a list of agreement numbers in one public final field; the constructor stores the given
 * list reference as is.
 */
package com.selvelor.android.resources.startpage.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AuthorizationRequestDTO {

    public AuthorizationRequestDTO(final List<String> agreementNumbers) {
        this.agreementNmbrs = agreementNumbers;
    }
    public final List<String> agreementNmbrs;
}
