/*
 * Turns each incoming GCM message into a tray notification and keeps a JSON list of active
 * notifications in FiPrefs, so a repeated message reuses its notification instead of adding a new
 * one. onMessageReceived reads the message text, always uses the app name as the title, and passes
 * whether a secure session exists as the defaults flag. storeNotification then looks up or assigns
 * an id, shows the notification and writes the list back. Tapping a notification starts
 * DismissNotificationIntentService with that id, which removes the entry from the same stored
 * list.
 */
package com.selvelor.mobile.android.fipriv.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.gcm.domain.StoredActiveNotificationDTO;
import com.selvelor.mobile.android.fipriv.gcm.domain.StoredActiveNotificationsDTO;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.ArrayList;

import app.ui.FiPrefs;

import app.session2.SessionLinks;

public class PushMessageListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The Bundle key is a string resource shared with DismissNotificationIntentService's id
        // lookup style; a missing key gives null, which storeNotification turns into an empty
        // message.
        String message = data.getString(getString(R.string.push_notification_bundle_message));
        String title = getString(R.string.app_name);
        Log.d("PushMessageListenerServ", "From: " + from);
        Log.d("PushMessageListenerServ", "Message: " + message);

        handleMessage(this, message, title, SessionLinks.hasSecureSession());
    }

    /**
     * Stores and shows the notification before broadcasting, so receivers of
     * PUSH_NOTIFICATION_RECEIVED can find the updated list in FiPrefs.
     */
    public void handleMessage(Context context, String message, String title, boolean defaults) {
        storeNotification(context, title, message, defaults);
        broadcastMessageReceived();
    }

    private void broadcastMessageReceived() {
        Intent i = new Intent("PUSH_NOTIFICATION_RECEIVED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    private void storeNotification(Context context, String title, String message, boolean defaults) {
        // An empty or null title falls back to the app name and an empty or null message to empty
        // text, so the incoming side of the lookup below is never null.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        String messages = FiPrefs.activeNotifications(context);
        boolean hit = false;
        final Gson gson = new Gson();
        // Gson yields null when nothing has been stored yet, and in that case an empty list is
        // created below.
        StoredActiveNotificationsDTO dto = gson.fromJson(messages, StoredActiveNotificationsDTO.class);

        if (dto != null) {
            for (StoredActiveNotificationDTO storedActiveNotificationDTO : dto.getNotifications()) {

                Log.d("PushMessageListenerServ", "" + (storedActiveNotificationDTO != null) + storedActiveNotificationDTO.getMessage() + storedActiveNotificationDTO.getTitle());
                // A stored entry with the same title and message is shown again under its existing
                // id, which replaces the notification already in the tray instead of adding a
                // second one; the list itself stays unchanged.
                if (storedActiveNotificationDTO.getMessage().equals(message) && storedActiveNotificationDTO.getTitle().equals(title)) {
                    hit = true;
                    showNotification(context, storedActiveNotificationDTO.getId(), title, message, defaults);
                    break;
                }
            }
        }
        else{
            dto = new StoredActiveNotificationsDTO(new ArrayList<>());
        }

        if (!hit) {
            // The new id is one past the highest stored id, so it never takes the id of one still shown.
            int notificationid = dto.getNotifications().stream().mapToInt(StoredActiveNotificationDTO::getId).max().orElse(-1) + 1;
            // Worked example: stored ids 0 and 2 give a max of 2, so the new id is 3; an empty
            // list gives orElse(-1) + 1 = 0.
            dto.getNotifications().add(new StoredActiveNotificationDTO(title, message, notificationid));
            showNotification(context, notificationid, title, message, defaults);
        }

        // The list is written back in every case, including the repeat case where it did not
        // change.
        FiPrefs.activeNotifications(context, gson.toJson(dto));
    }

    private void showNotification(Context context, int messageId, String title, String message, boolean defaults) {

        // Launch user home screen
        Intent dismiss = new Intent(context, DismissNotificationIntentService.class);
        // DismissNotificationIntentService reads the same id back to find the stored entry and
        // cancel the notification.
        dismiss.putExtra(context.getString(R.string.push_notification_bundle_id), messageId);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once; the notification's id as request
        // code gives each notification its own.
        PendingIntent dismissIntent = PendingIntent.getService(context, messageId, dismiss,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification from the tray when it is tapped; the lights blink
        // the accent colour for 1000 ms on and 1000 ms off.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.status_bar_icon)
                        .setContentTitle(title).setContentText(message).setAutoCancel(true).setColor(
                        ContextCompat.getColor(context, R.color.shb_accent_blue))
                        .setLights(ContextCompat.getColor(context, R.color.shb_accent_blue),
                                1000, 1000).setSound(defaultSound).setContentIntent(dismissIntent);

        // Coming from onMessageReceived, defaults is true only when a secure session exists, and
        // only then is DEFAULT_SOUND added to the builder.
        if (defaults) {
            notificationBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);

        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling notify with an id already in the tray replaces that notification, which is why
        // the repeat-message path updates rather than duplicates.
        notificationManager.notify(messageId, notificationBuilder.build());
    }

}
