/*
 * Runs when the user taps a push notification. It drops that notification's entry from the stored
 * JSON list of active notifications, cancels it in the tray, tells in-process listeners through a
 * local broadcast, and then opens the app. The stored list is the same one
 * PushMessageListenerService appends to, and the id comes from the extra that service puts in the
 * tap intent.
 */
package com.selvelor.mobile.android.fipriv.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvelor.mobile.android.fipriv.MainNavigationActivity;
import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.gcm.domain.StoredActiveNotificationDTO;
import com.selvelor.mobile.android.fipriv.gcm.domain.StoredActiveNotificationsDTO;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.FiPrefs;

import app.navigation.FiPrivNavigator;

import app.session2.SessionLinks;

/**
 * Handles dismissing of notification from tray
 */
public class DismissNotificationIntentService extends IntentService {

    public DismissNotificationIntentService() {
        super("DismissNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives -1, which matches no stored entry because stored ids start at 0.
        final int id = intent.getIntExtra(getString(R.string.push_notification_bundle_id), -1);

        String messages = FiPrefs.activeNotifications(this);

        final Gson gson = new Gson();
        final StoredActiveNotificationsDTO dto = gson.fromJson(messages, StoredActiveNotificationsDTO.class);

        if (dto != null) {
            for (StoredActiveNotificationDTO storedActiveNotificationDTO : dto.getNotifications()) {
                if (storedActiveNotificationDTO.getId() == id) {
                    // Breaking right after the removal keeps the for-each from advancing over the
                    // list it just modified.
                    dto.getNotifications().remove(storedActiveNotificationDTO);
                    break;
                }
            }
        }

        FiPrefs.activeNotifications(this, gson.toJson(dto));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

        Intent dismissEvent = new Intent("PUSH_NOTIFICATION_DISMISSED");

        LocalBroadcastManager.getInstance(this).sendBroadcast(dismissEvent);


        Intent i;
        // With an active secure session the main screen opens; otherwise the user is sent to the
        // logoff flow.
        if (SessionLinks.hasSecureSession()) {

            i = MainNavigationActivity.builderFor(this);
        } else {
            i = FiPrivNavigator.INSTANCE.createLogoffIntent(this, "", "");
        }

        // Launch app
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK, set above, is needed because this starts an activity from a
        // service context rather than from an activity.
        startActivity(i);
    }
}
