package com.selvelor.mobile.android.pek2.tfa.jni;

/**
 * A server link (rel and href) passed to and returned from the native TFA calls.
 */
public class Link {
    private final String rel;
    private final String href;

    public Link(final String rel, final String href) {
        this.rel = rel;
        this.href = href;
    }

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
