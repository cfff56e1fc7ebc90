/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics of play-services-analytics, whose implementation
 * is not served here): the members the app calls. Trackers keep the hits they are sent, so a test can read them.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        return trackers.computeIfAbsent(trackingId, Tracker::new);
    }
}
