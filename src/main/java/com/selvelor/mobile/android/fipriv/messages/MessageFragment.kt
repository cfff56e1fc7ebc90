/*
 * Shows the user's message threads as a list with a floating button for writing a new message.
 * Whenever the screen becomes the current destination, it logs an analytics screen view and asks
 * the activity-scoped view model to load threads. The result comes back through the LiveData
 * observer registered in onViewCreated, which stores the DTO and rebuilds every row through
 * itemBuilder. Tapping a row opens MessageThreadActivity, and long-pressing one asks for
 * confirmation, deletes it through the view model, then reloads the list.
 */
package com.selvelor.mobile.android.fipriv.messages

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.IconProps
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.ListItemModel
import app.items.SpacerItem
import app.messages.MessageThreadViewModel
import app.rest.error.Result as RestResult
import app.utils.ModelListBuilder
import app.viewutil.captureViewState
import app.viewutil.navigateTo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadDTO
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadType
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadsDTO
import app.divider.DividerDecoration as SectionDividerDecoration
import androidx.navigation.NavController as NavigationController
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker.sendScreenWithTitle
import startpage.WidgetCache
import view.model.SpecialTextModel

class MessageFragment : BaseToolbarFragment() {

    /**
     * Scoped to the hosting activity, so other fragments of the same activity that use
     * activityViewModels get this same instance.
     */
    private val viewModel: MessageThreadViewModel by activityViewModels()
    /**
     * Null until the first successful load; the new-message button ignores clicks and rows fall
     * back to a polling interval of 0 while it is null.
     */
    private var threadsDto: MessageThreadsDTO? = null
    /**
     * Assigned in onViewCreated before the threads observer is registered, so updateItems, which
     * only that observer triggers, never sees it uninitialized.
     */
    private lateinit var itemBuilder: ModelListBuilder

    override fun getNavObserver(): Observer<NavigationController> = navObserver

    /**
     * The isOnCurrentDestination guard keeps tracking and loading from running while another
     * destination is shown; onResume repeats the same two steps.
     */
    private val navObserver: Observer<NavigationController> = Observer<NavigationController> {
        if (isOnCurrentDestination()) {
            sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_MESSAGES)
            loadData()
        }
    }


    /**
     * Builds the button in code with CoordinatorLayout params, so it only positions bottom-end
     * with end and bottom margins when added to a CoordinatorLayout.
     */
    private fun createNewMessageButton(): FloatingActionButton {
        val typedValue = TypedValue()
        activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        val margin = resources.getDimensionPixelSize(R.dimen.shb_horizontal_outer_padding)
        return FloatingActionButton(requireContext()).apply {
            layoutParams = CoordinatorLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                setMargins(0, 0, margin, margin)
            }
            contentDescription = getString(R.string.accessibility_message_new_message)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.new_message_fi))
            backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.sg_background_primary,
                        activity?.theme
                    )
                )
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.sg_foreground_primary,
                        activity?.theme
                    )
                )
            )
            // Navigation happens only after threads have loaded and only when captureViewState
            // returns non-null; otherwise the click is dropped.
            setOnClickListener {
                threadsDto?.let {
                    val destinationId = R.id.action_messageFragment_to_createMessageFragment
                    captureViewState(this)?.run {
                        navigateTo(destinationId)
                    }
                }
            }
        }
    }

    /**
     * setLoading(true) is undone by the threads observer when a result arrives. The host must be a
     * BaseActionBarActivity, otherwise the cast throws.
     */
    override fun loadData() {
        setLoading(true)
        viewModel.loadMessageThreads(activity as BaseActionBarActivity)
    }

    /**
     * Re-checks the destination so returning to this screen from another activity refreshes the
     * list.
     */
    override fun onResume() {
        super.onResume()
        if (isOnCurrentDestination()) {
            sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_MESSAGES)
            loadData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view; rootView is kept
        // for the base class.
        rootView = inflater.inflate(
            R.layout.fragment_toolbar_list,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = getString(R.string.menu_messages)
        view.findViewById<CoordinatorLayout>(R.id.content).addView(createNewMessageButton())

        adapter = ListController()
        view.findViewById<RecyclerView>(R.id.recycler_view).run {
            adapter = this@MessageFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SectionDividerDecoration(context))
        }

        itemBuilder = ModelListBuilder()

        // Bound to viewLifecycleOwner so the observer is dropped with the view. A null result or
        // one without a value shows the error with its exception, which may itself be null.
        viewModel.getThreadsLiveData().observe(viewLifecycleOwner) { e: RestResult<MessageThreadsDTO>? ->
            setLoading(false)
            e?.value?.let {
                threadsDto = it
                updateItems()
            } ?: run {
                showError(
                    getString(R.string.menu_messages),
                    e?.exceptionOrNull()
                )
            }
        }
    }

    /**
     * Rebuilds all models from scratch with a spacer at top and bottom; for example 3 threads give
     * 5 models, while a null or empty thread list gives spacer, empty-state item, spacer.
     */
    private fun updateItems() {
        itemBuilder.run {
            clearModels()
            addModel(SpacerItem())
            if (threadsDto?.messageThreads.isNullOrEmpty()) {
                addModel(buildEmptyItem())
            } else {
                threadsDto?.messageThreads?.forEach {
                    addModel(buildThreadItem(it))
                }
            }
            addModel(SpacerItem())
        }
        adapter?.submitItems(itemBuilder.buildModels(), true)
    }

    /**
     * Only threads whose type string equals MessageThreadType.MESSAGE.toString() get the dialog
     * icon; null title and date show as empty text. Long-press opens a confirmation dialog whose
     * positive button deletes and whose negative button does nothing.
     */
    private fun buildThreadItem(x: MessageThreadDTO): BaseItemModel {
        return ListItemModel(
            image = if (x.messageThreadType == MessageThreadType.MESSAGE.toString()) {
                ListItemModel.Image(
                    drawable = IconProps(
                        resId = R.drawable.messaging_dialog
                    )
                )
            } else null,
            primaryText = ListItemModel.PrimaryText(
                text = x.title ?: ""
            ),
            trailingIcon = SpecialTextModel(
                text = x.latestMessageDate ?: ""
            ),
            clickHandler = { _, _ ->
                startActivity(
                    MessageThreadActivity.MessagePollIntent(
                        context,
                        x.getLink(getString(R.string.rel_message_thread)),
                        threadsDto?.messagePollingIntervalInSec ?: 0
                    )
                )
            },
            longClickHandler = { _, model ->
                UIManager.showDialog(activity,
                    title = getString(R.string.messages_delete),
                    message = getString(R.string.messages_delete_confirm),
                    false,
                    null,
                    null,
                    positiveClickListener = { _, _ ->
                        deleteMessage(x, model)
                    }, negativeClickListener = { _, _ ->

                    })
            },
            contentDescription = getString(R.string.accessibility_message_open_message),
            longClickContentDescription = getString(R.string.accessibility_message_erase_message)
        )
    }

    /**
     * Has only an additional text line, no image, title or click handlers.
     */
    private fun buildEmptyItem(): BaseItemModel {
        return ListItemModel(
            additionalTexts = listOf(
                ListItemModel.AdditionalText(getString(R.string.messages_no_message_threads))
            )
        )
    }

    /**
     * The callback parameter x shadows the thread parameter. A null result or null value shows an
     * error dialog with the exception message, if any.
     */
    private fun deleteMessage(x: MessageThreadDTO, item: BaseItemModel) {
        viewModel.deleteMessageThread(
            activity as BaseActionBarActivity,
            x, { x ->
                if (x?.value == null) {
                    UIManager.showErrorDialog(
                        activity,
                        getString(R.string.messages_delete),
                        x?.exceptionOrNull()?.message
                    )
                } else {
                    // Removes the row at once by looking up the model's index, then reloads from
                    // the server; the observer later replaces the whole list anyway.
                    adapter?.indexOfItem(item)?.let { index ->
                        adapter?.removeItemAt(index)
                    }
                    viewModel.loadMessageThreads(activity as BaseActionBarActivity)
                    WidgetCache.remove("todo")
                }
            })
    }
}
