/* Stand-in for the Adobe mobile SDK's UserProfile extension (see MobileCore). */
package com.adobe.marketing.mobile;

public final class UserProfile {
    private UserProfile() {}

    public static void registerExtension() throws InvalidInitException { Extensions.register("UserProfile"); }
}
