/*
 * Result of verifying an activation security code; it tells whether a PIN must be created next.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

@SuppressWarnings("unused")
public class SamlinkActivationProgress {
    private final boolean shouldCreatePin;

    public SamlinkActivationProgress(final boolean shouldCreatePin) {
        this.shouldCreatePin = shouldCreatePin;
    }

    public boolean getShouldCreatePin() {
        return shouldCreatePin;
    }
}
