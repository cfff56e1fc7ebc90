/*
 * Wraps the application id string that Tfa.init hands to the platform object passed to native
 * code.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public class AndroidAppId {
    private final String stringValue;
    public AndroidAppId(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
