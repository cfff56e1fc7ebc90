/*
 * Shows a form for starting a new message thread and posts it to the server. onViewCreated gives
 * the fragment a ListController adapter, attaches it to the RecyclerView and observes the threads
 * LiveData of an activity-scoped view model. The form is built only once that LiveData holds a
 * value. Each input field's validator copies its text into a local variable, and the send button's
 * click handler reads those variables. checkMessage then rejects an empty title or body.
 * submitMessage posts to a link taken from the thread data and, on success, opens the thread
 * screen and pops back to the messages destination.
 */
package com.selvelor.mobile.android.fipriv.messages

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.messages.domain.MessageSpecDTO
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadSpecDTO
import app.divider.DividerDecoration as RowDividerDecoration
import androidx.navigation.NavController
import app.items.CardListItem
import app.items.InputField
import app.items.LabelValueSection
import app.items.SpacerItem
import app.network.RestClientWrapper
import progressdialog.UIManager
import app.adapter.ListController
import app.rest.error.Result
import app.rows.LabelTextValue
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import startpage.WidgetCache
import app.utils.ModelListBuilder
import app.keyboard.Result as ValidationResult
import app.messages.MessageThreadViewModel
import app.viewutil.popBackStackTo

/**
 * Create a new message thread (conversation)
 */
class MessageCreateFragment: BaseToolbarFragment() {

    /**
     * Uses the activity's ViewModelStore, so this fragment shares one MessageThreadViewModel
     * instance with other fragments of the same activity.
     */
    private val viewModel: MessageThreadViewModel by createViewModelLazy(MessageThreadViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Returned by getNavObserver, so navigation updates are received and ignored.
     */
    private val noOpObserver = Observer<NavController> { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is stored in rootView as well as returned.
        rootView = inflater.inflate(R.layout.fragment_with_appbar_and_recyclerview, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen event is sent again each time the fragment returns
        // to the foreground.
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_MESSAGES_NEW_MESSAGE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.messages_new_message))

        // Assigns the new controller to the fragment's adapter property so that buildScreen can
        // fill it later.
        ListController().apply {
            adapter = this
        }

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@MessageCreateFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RowDividerDecoration(context))
        }
        viewModel.getThreadsLiveData().observe(viewLifecycleOwner, Observer {
                // The form is built only when the result carries a value. A null result or one
                // with no value shows an error instead, passing any exception it holds.
                it?.value?.let { buildScreen() } ?: showError(getString(R.string.messages_new_message), it?.exceptionOrNull())
        })
    }

    override fun loadData() {
        // Not used
    }

    override fun getNavObserver() = noOpObserver

    // region : Build screen

    // Returns null when there is no adapter to show the screen in
    private fun buildScreen(): Unit? {

        val list = ModelListBuilder().apply {
            clearModels()

            addModel(SpacerItem())
            // The send handler reads these captured variables, not the fields themselves. If a
            // validator has not run, its value stays empty and checkMessage rejects the message.
            var title = ""
            addModel(InputField(
                    key = "title",
                    label = getString(R.string.messages_title),
                    enabled = true,
                    validator = { sgInput2View, inputField, i ->
                        title = inputField.value.text
                        ValidationResult.success(inputField.value.text)
                    },
            ))
            addModel(SpacerItem())
            var body = ""
            addModel(InputField(
                    key = "body",
                    label = getString(R.string.messages_body),
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    enabled = true,
                    validator = { sgInput2View, inputField, i ->
                        body = inputField.value.text
                        ValidationResult.success(inputField.value.text)
                    },
            ))

            addModel(SpacerItem())
            addModel(LabelValueSection(labelValueRows = listOf(LabelTextValue(value = getString(R.string.messages_new_information)))))
            addModel(SpacerItem())
            // The DTO is built at click time, so it holds the texts most recently stored by the
            // validators.
            addModel(CardListItem(listOf(PrimaryButton(getString(R.string.messages_send), enabled = true, onClick = { view, button ->
                val messageThreadCreateDTO = MessageThreadSpecDTO(
                        title = title,
                        body = body
                )
                // Validate data and call REST service
                if (checkMessage(messageThreadCreateDTO)) {
                    submitMessage(messageThreadCreateDTO)
                }
            }))))
        }

        return adapter?.setItems(list.buildModels(), true)
    }

    private fun checkMessage(messageCreateDTO: MessageThreadSpecDTO): Boolean {

        // TextUtils.isEmpty treats only null or zero length as empty, so a title of "  " passes
        // this check.
        if (TextUtils.isEmpty(messageCreateDTO.title) || TextUtils.isEmpty(messageCreateDTO.body)) {
            UIManager.showErrorDialog(activity, getString(R.string.messages_new_message), getString(R.string.messages_new_message_error))
            return false
        }
        return true
    }

    private fun submitMessage(messageCreateDTO: MessageSpecDTO) {

        // Without a loaded thread value nothing happens and no error is shown. The receiver
        // supplies getLink and messagePollingIntervalInSec.
        viewModel.getThreadsLiveData().value?.value?.run {
            val progressDialog = UIManager.showProgressDialog(activity)

            // The callback receives a Result, and only a success with a non-null body counts as
            // created.
            RestClientWrapper.postWithPayload(getLink(getString(R.string.rel_message_thread_create)), LinkContainerDTO::class.java, messageCreateDTO) { listener: Result<LinkContainerDTO?> ->
                when {
                    listener.isSuccess && listener.value != null -> {
                        // If the polling interval is null, no thread screen is opened, but the
                        // cache entry is still removed and the back stack is still popped.
                        messagePollingIntervalInSec?.let { startActivity(MessageThreadActivity.MessagePollIntent(context, listener.value?.getLink(getString(R.string.rel_message_thread)), it.toInt())) }
                        // Clear cache
                        WidgetCache.remove("todo")
                        // Pop backstack back to messages
                        navControllerOrNull?.popBackStackTo(R.id.messageFragment, false)
                    }
                    else -> UIManager.showErrorFromResponse(activity, listener.exceptionOrNull(), false)
                }
                // Sits outside the when block, so the progress dialog is dismissed on both success
                // and failure.
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    // endregion
}
