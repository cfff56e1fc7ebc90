/* Stand-in for the Adobe mobile SDK (see MobileCore): which extensions are registered. */
package com.adobe.marketing.mobile;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Extensions {
    private static final Set<String> registered = new LinkedHashSet<>();

    private Extensions() {}

    public static synchronized void register(String name) throws InvalidInitException {
        if (MobileCore.getApplication() == null) throw new InvalidInitException();
        registered.add(name);
    }

    public static synchronized Set<String> getRegistered() { return new LinkedHashSet<>(registered); }
}
