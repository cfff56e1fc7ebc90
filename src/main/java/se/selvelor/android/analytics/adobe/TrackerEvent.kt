/*
 * String-keyed event fields, passed to Edge as the XDM schema data.
 */
package se.selvelor.android.analytics.adobe

class TrackerEvent : HashMap<String, Any>()
