/*
 * Shows an account's details as label-value rows, plus an optional deposit-guarantee item. When
 * the navigation observer finds this fragment's destination current, it sends a screen event and
 * calls loadData, which sets loading and asks the view model for the values behind the nav-args
 * link. The view model's labelValues LiveData, observed from onViewCreated, feeds handleResult.
 * handleResult clears loading and then either builds the list through showContent or shows an
 * error titled with the link title. showContent assembles spacers, the label-value section and the
 * guarantee item with ModelListBuilder and hands them to the one ListController.
 */
package com.selvelor.mobile.android.fipriv.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.divider.DividerDecoration as ListDividerDecoration
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.SpacerItem
import app.rest.error.Result
import app.rows.RowItem
import app.utils.ModelListBuilder
import app.viewmodel.AccountDetailsArgs
import app.viewmodel.LabelValueItemFactory
import app.viewmodel.LabelValueListViewModel
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.mobile.android.fipriv.R
import androidx.navigation.NavController
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker

class AccountDetailsFragment : BaseToolbarFragment() {

    private fun createGuaranteeSection(link: LinkDTO): KeyedItem {
        // The key falls back to empty text when the link has no title. A tap opens
        // DynamicComponentsActivity for the link and does nothing if the fragment has no context.
        return KeyedItem(key = link.title.orEmpty(), onClick = { _, _ ->
            context?.let { context ->
                startActivity(DynamicComponentsActivity.createIntent(
                        context,
                        link.title ?: "",
                        link,
                        SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_ACCOUNT_INFORMATION_DEPOSIT_GUARANTEE))
            }
        })
    }

    /**
     * Returns null rather than an empty section when the list is null or every DTO maps to null,
     * so showContent adds nothing. For example, three DTOs where one maps to null give a two-row
     * section.
     */
    private fun buildSections(list: List<LabelValueDTO>?): LabelValueSection? {
        fun List<RowItem>.toLabelValueSection(): LabelValueSection? {
            if (isNotEmpty()) {
                return LabelValueSection(this)
            }
            return null
        }
        return list?.mapNotNull {
            LabelValueItemFactory.createLabelValueItem(it)
        }.orEmpty().toLabelValueSection()
    }

    /**
     * Both delegates are Lazy, so args and viewModel below resolve only on first access.
     */
    private val argsDelegate = navArgs<AccountDetailsArgs>()
    private val viewModelDelegate = viewModels<LabelValueListViewModel>()
    /**
     * One adapter lives for the whole fragment, and each showContent call replaces its items.
     */
    private var listAdapter = ListController()

    private fun handleResult(e: Result<LabelValueListDTO>?) {
        val data = e?.getOrNull()
        val error = e?.exceptionOrNull()
        // Loading is cleared before either branch, so neither the content path nor the error path
        // leaves the loading state on.
        setLoading(false)

        // Any result without data, a failure included, goes to the error view with the link title
        // or the default title.
        if (data != null) {
            showContent(data)
        } else {
            showError(args.link.title ?: getString(R.string.account_details_title), error)
        }
    }

    private fun showContent(data: LabelValueListDTO) {
        val sections = ModelListBuilder()
        setToolbarTitle(args.link.title ?: getString(R.string.account_details_title))
        sections.addModel(SpacerItem())
        buildSections(data.items)?.let { sections.addModel(it) }
        // The guarantee item appears only if the DTO has a link for the relation named by this
        // string resource.
        data.getLink(getString(R.string.rel_infopage_account_guarantee))?.let {
            sections.addModel(createGuaranteeSection(it))
        }
        sections.addModel(SpacerItem())
        listAdapter.setItems(sections.buildModels(), true)
        focusRootView()
    }

    override fun loadData() {
        setLoading(true)
        // The result comes back asynchronously through labelValues, not as a return value.
        viewModel.loadLabelValues(args.link)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is kept so that onViewCreated can find the recycler view inside it.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer along with the view, and null
        // emissions are ignored.
        viewModel.labelValues.observe(viewLifecycleOwner) { e -> e?.let { handleResult(e) } }
        rootView?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addItemDecoration(ListDividerDecoration(context))
        }

    }

    /**
     * activeController is unused. Each emission while this destination is current resends the
     * screen event and reloads the data.
     */
    private val navObserver = Observer<NavController> { activeController ->
        if (isOnCurrentDestination()) {
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_ACCOUNT_INFORMATION)
            loadData()
        }
    }

    override fun getNavObserver(): Observer<NavController> = navObserver

    /**
     * These are declared after the delegates they read, so the delegates are already initialised
     * when these properties are set up.
     */
    private val args: AccountDetailsArgs by argsDelegate
    private val viewModel: LabelValueListViewModel by viewModelDelegate
}
