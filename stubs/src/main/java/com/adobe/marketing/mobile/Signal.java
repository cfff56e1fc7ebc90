/* Stand-in for the Adobe mobile SDK's Signal extension (see MobileCore). */
package com.adobe.marketing.mobile;

public final class Signal {
    private Signal() {}

    public static void registerExtension() throws InvalidInitException { Extensions.register("Signal"); }
}
