/*
 * Stand-in for GCM's instance id (com.google.android.gms.iid, not served here): a random id for this app install
 * and a random token per sender and scope, both kept in the app's preferences until deleted.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.stand-in";
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) { return new InstanceID(context); }

    public String getId() { return stored("id"); }

    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) throw new IllegalArgumentException("no sender");
        return getId() + ":" + stored("token|" + authorizedEntity + "|" + scope);
    }

    public void deleteInstanceID() { prefs.edit().clear().apply(); }

    private synchronized String stored(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
