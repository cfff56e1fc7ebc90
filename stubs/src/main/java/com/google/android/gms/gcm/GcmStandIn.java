/*
 * Stand-in for GCM's delivery (the push service's side, not served here): a message sent to a token the app's
 * InstanceID handed out is delivered, as GCM does, by starting the app's GcmListenerService (found among the services
 * its manifest declares) with action com.google.android.c2dm.intent.RECEIVE, the sender in extra "from" and the
 * message's data as the other extras.
 */
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.gms.iid.InstanceID;

public final class GcmStandIn {
    private GcmStandIn() {}

    /** Sends data from sender to token; false when the token is not this app's or it has no listener service. */
    public static boolean send(Context context, String sender, String token, Bundle data) throws PackageManager.NameNotFoundException {
        if (token == null || !token.startsWith(InstanceID.getInstance(context).getId() + ":")) return false;
        ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo s : services == null ? new ServiceInfo[0] : services) {
            try {
                if (!GcmListenerService.class.isAssignableFrom(Class.forName(s.name, false, context.getClassLoader()))) continue;
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE).setComponent(new ComponentName(context, s.name))
                    .putExtras(data).putExtra("from", sender);
            return context.startService(intent) != null;
        }
        return false;
    }
}
