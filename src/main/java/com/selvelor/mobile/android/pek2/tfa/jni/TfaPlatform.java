package com.selvelor.mobile.android.pek2.tfa.jni;

/**
 * Part of native implementation, do not change names of methods.
 */
@SuppressWarnings("unused")
public interface TfaPlatform {
    /**
     * Tfa.init supplies a TfaPlatformImpl built from the AndroidAppId.
     */
    String getAppId();
}
