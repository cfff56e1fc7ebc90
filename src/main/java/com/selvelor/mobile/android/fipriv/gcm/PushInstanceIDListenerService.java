package com.selvelor.mobile.android.fipriv.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PushInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Registration is handed to PushRegistrationIntentService, which does the network work on its
     * own worker thread.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, PushRegistrationIntentService.class);
        startService(intent);
    }
}
