/* Stand-in for the Adobe mobile SDK's Edge Identity extension (see com.adobe.marketing.mobile.MobileCore). */
package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.InvalidInitException;

public final class Identity {
    private Identity() {}

    public static void registerExtension() throws InvalidInitException {
        com.adobe.marketing.mobile.Extensions.register("EdgeIdentity");
    }
}
