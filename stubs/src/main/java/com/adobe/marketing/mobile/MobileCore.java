/*
 * Stand-in for the Adobe Experience Platform mobile SDK (com.adobe.marketing.mobile, not served here): the members
 * the app calls, keeping what it is given so that a test can read it.
 */
package com.adobe.marketing.mobile;

import android.app.Application;

public final class MobileCore {
    private static Application application;
    private static String appId;

    private MobileCore() {}

    public static void setApplication(Application app) { application = app; }

    public static Application getApplication() { return application; }

    /** Starts the SDK and calls back once it runs. */
    public static void start(AdobeCallback<?> completionCallback) {
        if (completionCallback != null) completionCallback.call(null);
    }

    public static void configureWithAppID(String id) { appId = id; }

    public static String getAppId() { return appId; }
}
