/*
 * Shows one message thread as a list, lets the user reply to it or delete it, and keeps the list
 * current by polling. onStart loads the thread behind a progress dialog. Each successful load
 * schedules the next one on a Handler, after the poll interval taken from the launching intent.
 * Loading, sending and pausing clear pending callbacks, so at most one refresh stays queued. A
 * local broadcast also forces a reload. The loadingHandle field is shared between requests, so
 * each callback restores the handle it captured before dismissing it.
 */
package com.selvelor.mobile.android.fipriv.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapter.ThreadAdapter;
import kotlin.Unit;
import listdata.TitleData;
import listitems.EmptyItem;
import listitems.TitleItem;
import messageitems.MessageData;
import messageitems.MessageItem;
import navigation.NavigationActivity;
import app.network.RestClientWrapper;
import progressdialog.ProgressDialog;
import progressdialog.UIManager;
import app.rest.error.Result;
import startpage.WidgetCache;

import com.selvelor.android.resources.BaseActionBarActivity2;
import com.selvelor.android.resources.domain.LinkContainerDTO;
import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.android.resources.view.ExpandableSection;
import com.selvelor.android.resources.view.SHBEditText;
import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.messages.domain.MessageDTO;
import com.selvelor.mobile.android.fipriv.messages.domain.MessageSpecDTO;
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadDTO;
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadType;

import org.json.JSONObject;

import se.selvelor.android.analytics.SHBAnalyticsEventScreenName;
import se.selvelor.android.analytics.SHBAnalyticsTracker;

public class MessageThreadActivity extends NavigationActivity {
    private ListView messageList;
    private SHBEditText newMessageText;
    private ImageView sendButton;
    /**
     * Seconds between polls, read from the launching intent; an intent without the extra gives 0,
     * so the next refresh is posted without delay.
     */
    private int pollIntervalSeconds;
    private ViewGroup responseContainer;
    private ThreadAdapter adapter;
    /**
     * Last thread received; it stays null until the first successful load, and sending and
     * deleting return early while it is null.
     */
    private MessageThreadDTO messageThread;
    /**
     * Created on the first scheduled refresh; loadThread, sendMessage and onPause clear all its
     * pending callbacks.
     */
    private Handler handler;
    private ProgressDialog loadingHandle;
    private BroadcastReceiver receiver;

    private void bindViews() {
        messageList = findViewById(R.id.message_thread_message_list);
        newMessageText = findViewById(R.id.message_thread_new_message_text);
        responseContainer = findViewById(R.id.message_thread_response_container);
        sendButton = findViewById(R.id.message_thread_new_message_send);
    }

    /**
     * Sends a flagged delete to the thread's delete link while a progress dialog is shown.
     */
    private void deleteThread() {
        if (messageThread == null) {
            return;
        }
        loadingHandle = UIManager.INSTANCE.showProgress(this);
        // The handle is captured here and written back in the callback because a poll started in
        // the meantime may replace loadingHandle; this way onDeleteResponse dismisses the dialog
        // this request opened.
        ProgressDialog progress = loadingHandle;
        RestClientWrapper.deleteFlagged(messageThread.getLink(getString(R.string.rel_message_thread_delete)), JSONObject.class, (result) -> {
            loadingHandle = progress;
            return onDeleteResponse(result);
        });
    }

    private Unit onDeleteResponse(Result result) {

        if (result.isSuccess() && result.getValue() != null) {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_MESSAGE_STRING",
                                                       getString(R.string.messages_delete_confirmation)));
            finish();

            WidgetCache.INSTANCE.remove("todo");
        } else {
            UIManager.INSTANCE.showErrorWithMode(this, result.exceptionOrNull(), false);
        }

        UIManager.INSTANCE.dismissProgressDialog(loadingHandle);
        return Unit.INSTANCE;
    }

    private Unit onThreadLoaded(Result result) {
        if (result.isSuccess() && result.getValue() != null) {
            // The list is rebuilt only on the first load or when the message count changes, so a
            // poll returning the same number of messages leaves the list and scroll position
            // untouched.
            if (this.messageThread == null ||
                    this.messageThread.getMessages().size() != ((MessageThreadDTO) result.getValue()).getMessages().size()) {
                boolean firstLoad = this.messageThread == null;
                this.messageThread = ((MessageThreadDTO) result.getValue());
                populateList(firstLoad);
            }
            // Polling continues only after a success; a failed load shows the error and schedules
            // no further refresh.
            scheduleRefresh();
        } else {
            UIManager.INSTANCE.showError(this, result.exceptionOrNull());
        }
        UIManager.INSTANCE.dismissProgressDialog(loadingHandle);
        return Unit.INSTANCE;
    }

    /**
     * The progress handle arrives as a parameter instead of through the shared field, so a
     * concurrent load cannot swap it.
     */
    private Unit onMessageCreated(ProgressDialog progress, Result result) {

        if (result.isSuccess() && result.getValue() != null) {
            // Clearing the text disables the send button through the text watcher, and the reload
            // reschedules polling.
            newMessageText.setText(null);
            loadThread(false);
        } else {
            UIManager.INSTANCE.showErrorWithMode(this, result.exceptionOrNull(), false);
            // sendMessage cancelled the queued refresh, so polling is restarted here after a
            // failed send.
            scheduleRefresh();
        }
        UIManager.INSTANCE.dismissProgressDialog(progress);
        return Unit.INSTANCE;
    }

    private void sendMessage(View view) {

        if (messageThread == null) {
            return;
        }

        // Stops the queued poll so it does not run while the new message is being posted.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        MessageSpecDTO spec = new MessageSpecDTO(newMessageText.getText().toString());
        ProgressDialog loadingHandle = UIManager.INSTANCE.showProgress(MessageThreadActivity.this);
        RestClientWrapper.postWithPayload(messageThread.getLink(getString(R.string.rel_message_thread_create)), LinkContainerDTO.class, spec, (result) -> MessageThreadActivity.this.onMessageCreated(loadingHandle, result));
    }

    /**
     * Queues one refresh; callers clear earlier callbacks first. Example: an interval of 30 gives
     * a delay of 30000 ms.
     */
    private void scheduleRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> {
            refreshThread();
        }, pollIntervalSeconds * 1000);
    }

    /**
     * A "PUSH_NOTIFICATION_DISMISSED" local broadcast reloads the thread with a progress dialog;
     * onDestroy unregisters this receiver.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(
                    Context context, Intent intent
            ) {
                loadThread(true);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("PUSH_NOTIFICATION_DISMISSED"));
    }

    protected void setupList() {
        adapter = new ThreadAdapter();
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(adapter);
        messageList.setOnItemLongClickListener(adapter);
        ViewCompat.setElevation(responseContainer, getResources().getDimensionPixelSize(R.dimen.message_response_elevation));
        newMessageText.addTextChangedListener(new SendButtonTextWatcher());
        // Send starts disabled until the watcher sees at least one character.
        sendButton.setEnabled(false);
    }

    /**
     * Replaces any queued refresh, then fetches the thread from getLink(). With showLoading false
     * no new dialog is shown, and the callback dismisses whatever handle loadingHandle held when
     * the request began.
     */
    public void loadThread(boolean showLoading) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (showLoading) {
            loadingHandle = UIManager.INSTANCE.showProgress(this);
        }
        ProgressDialog progress = loadingHandle;
        RestClientWrapper.getGeneric(getLink(), MessageThreadDTO.class, (result) -> {
            loadingHandle = progress;
            return onThreadLoaded(result);
        });
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_thread);
        bindViews();
        sendButton.setOnClickListener(this::sendMessage);
        registerReceiver();
        pollIntervalSeconds = getIntent().getIntExtra("EXTRA_MESSAGE_POLL_INTERVAL", 0);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(
            Menu menu
    ) {
        getMenuInflater().inflate(R.menu.menu_message_thread, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver called in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item
    ) {
        int id = item.getItemId();

        if (id == R.id.action_messages_delete) {
            showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop refreshing when activity is paused
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_MESSAGES_MESSAGE_DETAILS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Together with onPause clearing the handler, this restarts loading and polling each time
        // the activity is started.
        loadThread(true);
    }

    protected void populateList(boolean showScrolled) {
        // Rebuilds the whole list: a title row, then either an empty-state row or one row per
        // message.
        adapter.clear();

        adapter.addItem(new TitleItem(), new TitleData(messageThread.getTitle()));

        // Without a create link the thread cannot be answered, so the reply box is hidden.
        if (messageThread.getLink(getString(R.string.rel_message_thread_create)) == null) {
            responseContainer.setVisibility(View.GONE);
        }

        if (messageThread.getMessages().isEmpty()) {
            adapter.addItem(new EmptyItem(), (ExpandableSection item) -> showEmptyState(item));
        } else {
            for (final MessageDTO message : messageThread.getMessages()) {
                // The flag passed with each message is true whenever the thread type string
                // differs from MESSAGE.
                adapter.addItem(new MessageItem(), new MessageData(message,
                                                                   !messageThread.getMessageThreadType()
                                                                           .equals(MessageThreadType.MESSAGE.toString())));
            }
        }

        adapter.refresh();

        // Scroll near the bottom of the list
        messageList.setSelection(messageList.getCount() - 2);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteThread();
    }

    private void refreshThread() {
        loadThread(false);
    }

    private void showEmptyState(ExpandableSection view) {
        view.addIconRow(getString(R.string.messages_no_message_threads));
    }

    private void showDeleteDialog() {
        UIManager.INSTANCE.showDialog(this, getString(R.string.messages_delete), getString(R.string.messages_delete_confirm), false, null, null,
                             (dialog, which) -> onDeleteConfirmed(dialog, which), null);
    }

    /**
     * Enables send only while the field holds at least one character.
     */
    private class SendButtonTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            sendButton.setEnabled(s.length() > 0);
        }

        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after
        ) {
        }

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count
        ) {
        }
    }

    /**
     * Intent that opens this activity for a thread link and carries the poll interval that
     * onCreate reads under "EXTRA_MESSAGE_POLL_INTERVAL".
     */
    public static class MessagePollIntent extends BaseActionBarActivity2.BaseLinkIntent {

        public MessagePollIntent(
                Context context, LinkDTO linkDTO, int messagePollIntervalSeconds
        ) {
            super(context, MessageThreadActivity.class, linkDTO);
            putExtra("EXTRA_MESSAGE_POLL_INTERVAL", messagePollIntervalSeconds);
        }
    }
}
