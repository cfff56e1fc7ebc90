/* Stand-in for the Adobe mobile SDK's Edge extension (see MobileCore): keeps the events it is sent. */
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.List;

public final class Edge {
    private static final List<ExperienceEvent> sent = new ArrayList<>();

    private Edge() {}

    public static void registerExtension() throws InvalidInitException { Extensions.register("Edge"); }

    public static synchronized void sendEvent(ExperienceEvent event, EdgeCallback callback) {
        sent.add(event);
        if (callback != null) callback.onComplete(new ArrayList<>());
    }

    public static synchronized List<ExperienceEvent> getSentEvents() { return new ArrayList<>(sent); }
}
