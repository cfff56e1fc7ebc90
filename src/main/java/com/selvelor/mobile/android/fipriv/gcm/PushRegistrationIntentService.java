/*
 * Fetches the GCM registration token for the app's sender id and posts it, together with the
 * instance id, to the push-address link of the current session. PushInstanceIDListenerService
 * starts it whenever the token is refreshed.
 */
package com.selvelor.mobile.android.fipriv.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.cards.domain.CardsContextDTO;
import com.selvelor.mobile.android.fipriv.gcm.domain.AddressSpecificationDTO;

import kotlin.Unit;

import app.network.RestClientWrapper;

import app.rest.error.Result;

import app.session2.SessionLinks;

import com.google.android.gms.iid.InstanceID;

public class PushRegistrationIntentService extends IntentService {

    public PushRegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Any exception thrown while fetching the token or starting the post is logged at debug
        // level and dropped, and nothing here retries.
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token =
                    instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM",
                            null);

            Log.i("RegIntentService", "GCM Registration Token: " + token);
            registerAddress(instanceID.getId(), token);
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
        }

    }

    private void registerAddress(String id, String refreshedToken) {

        AddressSpecificationDTO address =
                new AddressSpecificationDTO(id, "GCM", refreshedToken);

        // The response is parsed as CardsContextDTO and then discarded by ignoreResponse, which
        // returns Unit to fit the Kotlin callback type.
        RestClientWrapper.postWithPayload(SessionLinks.getLink(getString(R.string.rel_push_store_address)),
                CardsContextDTO.class, address, result -> ignoreResponse(result));
    }

    private static Unit ignoreResponse(Result result) {
        return Unit.INSTANCE;
    }
}
