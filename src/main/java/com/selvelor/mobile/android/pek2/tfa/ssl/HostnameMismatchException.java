/*
 * An IOException that reports, with a message only, a requested host that is not allowed.
 */
package com.selvelor.mobile.android.pek2.tfa.ssl;

import java.io.IOException;

class HostnameMismatchException extends IOException {
    private static final long serialVersionUID = 1L;

    public HostnameMismatchException(String message) {
        super(message);
    }
}
