/*
 * Result of a native signing call: status, signature string and links. Tfa.sign returns it
 * unchecked, so callers must inspect the status themselves.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

@SuppressWarnings("unused")
public class SignatureResult {
    private final SignatureStatus status;
    private final String signature;
    private final Link[] links;
    /**
     * Constructor parameters come in the order status, links, signature, which differs from the
     * field order, so arguments must be passed in that order.
     */
    public SignatureResult(SignatureStatus status, Link[] links, String signature) {
        this.status = status;
        this.signature = signature;
        this.links = links;
    }

    public Link[] getLinks() {
        return links;
    }

    public String getSignature() {
        return signature;
    }

    public SignatureStatus getStatus() {
        return status;
    }

    public enum SignatureStatus {
        SignatureSuccess,
        SignatureFailed,
        IncorrectPin
    }
}
