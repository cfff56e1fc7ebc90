/*
 * Wraps a string as a TfaUsername and returns it unchanged from getStringValue; a null is stored
 * as given.
 */
package com.selvelor.mobile.android.pek2.tfa.jni.impl;

import com.selvelor.mobile.android.pek2.tfa.jni.TfaUsername;

public class DefaultTfaUsername implements TfaUsername {
    private final String stringValue;

    public DefaultTfaUsername(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String getStringValue() {
        return stringValue;
    }
}
