/*
 * Result of a native logon: a status plus follow-up links, which Tfa.logon turns into a link array
 * or an exception.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

@SuppressWarnings("unused")
public class AuthenticationResult {
    private final AuthenticationStatus status;
    private final Link[] links;
    public AuthenticationResult(final AuthenticationStatus status, final Link[] links) {
        this.status = status;
        this.links = links;
    }

    public Link[] getLinks() {
        return links;
    }

    public AuthenticationStatus getStatus() {
        return status;
    }

    public enum AuthenticationStatus {
        AuthenticationSuccess,
        AuthenticationFailed,
        /**
         * A wrong PIN is its own status, so Tfa.logon can throw IncorrectPinException rather than
         * LogonFailedException.
         */
        IncorrectPin
    }
}
