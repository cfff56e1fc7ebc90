/*
 * Shows the e-salary providers held by an activity-scoped view model as a clickable list, where
 * each row opens a link dialog for that provider's URL. When navigation lands on this fragment,
 * loadData turns on loading and asks the view model to fetch. The LiveData observer registered in
 * onViewCreated then either shows an error or rebuilds the list into the ListController adapter. A
 * toolbar menu item navigates to a names-editing screen.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.eSalary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.ClickableItem
import app.items.SpacerItem
import app.utils.ModelListBuilder
import utils.UrlUtils
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.EsalaryProviderDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.EsalaryProvidersContextDTO
import esalary.EsalaryProvidersViewModel
import androidx.navigation.NavController
import app.divider.DividerDecoration as ItemDividerDecoration
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

class ESalaryFragment: BaseToolbarFragment() {

    /**
     * Scoped to the activity, so any fragment in the same activity that asks for this view model
     * gets the same provider state.
     */
    private val viewModel by activityViewModels<EsalaryProvidersViewModel>()

    override fun getNavObserver(): Observer<NavController> = Observer {
        // The observer can fire while another destination is showing, so loading and screen
        // tracking happen only when this fragment is the current one.
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_WEB_SALARY
            )
        }
    }

    /**
     * The key falls back to an empty string when the name is null, so two nameless providers end
     * up with the same key.
     */
    private fun buildProviderItem(x: EsalaryProviderDTO): BaseItemModel =
        ClickableItem(
            key = x.name ?: "",
            label = when {
                // With name "A" and alias "B" the label is "A\nB", while a blank or null alias
                // gives just "A".
                x.alias.isNullOrBlank() -> x.name ?: ""
                else -> listOf(x.name, x.alias).joinToString("\n")
            },
            onItemClicked = { _, _ ->
                run {
                    UIManager.showLinkDialog(
                        requireActivity(),
                        getString(R.string.info),
                        getString(R.string.open_link_in_browser),
                        UrlUtils.format(x.url)
                    )
                }
            }
        )

    private fun showProviders(dto: EsalaryProvidersContextDTO) {
        // The builder is cleared first, so each result replaces the whole list; a null provider
        // list leaves only the two spacers.
        ModelListBuilder().run {
            clearModels()
            addModel(SpacerItem())
            dto.esalaryProviders?.forEach {
                addModel(buildProviderItem(it))
            }
            addModel(SpacerItem())
            // The adapter is only created in onViewCreated, so a result arriving before then is
            // dropped.
            adapter?.setModels(buildModels(), true)
        }
        setLoading(false)
        focusRootView()
    }

    override fun setupToolbarMenu() {
        // The menu is only inflated when the host is a BaseActionBarActivity, but the base setup
        // below always runs.
        if (activity is BaseActionBarActivity) {
            rootView?.findViewById<SGAMaterialToolbar>(R.id.toolbar)?.let { toolbar ->
                toolbar.inflateMenu(R.menu.menu_esalary)
                toolbar.getMenu().findItem(R.id.action_esalary_change_names)?.let { menuItem ->
                    menuItem.setOnMenuItemClickListener { navigateToEditNames(it) }
                }
            }
        }
        super.setupToolbarMenu()
    }

    private fun navigateToEditNames(menuItem: MenuItem): Boolean {
        navController.navigate(R.id.action_eSalaryFragment_to_eSalaryEditFragment)
        // Returning true marks the menu click as handled.
        return true
    }

    override fun loadData() {
        setLoading(true)
        // The host must be a BaseActionBarActivity, because this cast throws if it is not.
        viewModel.fetchProviders(activity as BaseActionBarActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.payments_transfers_esalary))
        adapter = ListController()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@ESalaryFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDividerDecoration(context))
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; a missing
        // result or value goes to showError along with any exception.
        viewModel.getProviders().observe(viewLifecycleOwner, {
            setLoading(false)
            when (val dto = it?.value) {
                null -> showError(getString(R.string.payments_transfers_esalary), it?.exceptionOrNull())
                else -> showProviders(dto)
            }
        })
    }

}
