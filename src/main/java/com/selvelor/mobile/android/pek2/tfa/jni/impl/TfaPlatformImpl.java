/*
 * Gives TfaPlatform callers the app id by reading the string value of the supplied AndroidAppId
 * each time getAppId is called.
 */
package com.selvelor.mobile.android.pek2.tfa.jni.impl;

import android.content.Context;

import com.selvelor.mobile.android.pek2.tfa.jni.AndroidAppId;
import com.selvelor.mobile.android.pek2.tfa.jni.TfaPlatform;

public class TfaPlatformImpl implements TfaPlatform {
    private final AndroidAppId appId;
    private final Context applicationContext;

    public TfaPlatformImpl(Context applicationContext, AndroidAppId appId) {
        this.appId = appId;
        this.applicationContext = applicationContext;
    }

    @Override
    public String getAppId() {
        return appId.getStringValue();
    }
}
