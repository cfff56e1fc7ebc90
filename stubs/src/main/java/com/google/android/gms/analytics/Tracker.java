/* Stand-in for Google Analytics' tracker (see GoogleAnalytics): keeps the hits it is sent. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;
    private boolean exceptionReporting;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public String getTrackingId() { return trackingId; }

    /**
     * Only stores the flag. The library's tracker also installs an uncaught-exception handler that
     * reports crashes; this stub does not.
     */
    public void enableExceptionReporting(boolean enable) { exceptionReporting = enable; }

    public boolean isExceptionReportingEnabled() { return exceptionReporting; }

    public void setScreenName(String name) { screenName = name; }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) hit.put("&cd", screenName);
        hits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() { return new ArrayList<>(hits); }
}
