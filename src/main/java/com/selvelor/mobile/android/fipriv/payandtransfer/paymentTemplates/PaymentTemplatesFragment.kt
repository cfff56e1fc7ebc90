/*
 * Shows the user's payment templates and routes them to screens for creating or editing a
 * template. loadData turns on the loading state and asks the activity-scoped view model to load
 * templates. The observer set up in onViewCreated receives the result, fills the list or shows an
 * error, and then turns loading off. Tablets get the create action as a row inside the list, while
 * phones get a floating button in the content layout. Every navigation target comes from a link in
 * the loaded data, and both the reload and the screen event run on resume and from the nav
 * observer, only while this fragment is the current destination.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateListDTO
import app.utils.ModelListBuilder
import app.actions.IconProps
import app.adapter.ListController
import app.items.ListItemModel
import app.items.SpacerItem
import app.common.DeviceUtils
import ui.UiUtils as ToastUtils
import payment.TemplateListViewModel
import app.divider.DividerDecoration
import androidx.navigation.NavController
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker

class PaymentTemplatesFragment : BaseToolbarFragment() {



    /**
     * Scoped to the activity, so the loaded list outlives this fragment's view and is shared with
     * the activity's other fragments.
     */
    private val viewModel: TemplateListViewModel by activityViewModels()

    /**
     * The isOnCurrentDestination guard keeps a fragment that is not on screen from reloading or
     * sending a screen event when navigation changes.
     */
    override fun getNavObserver(): Observer<NavController> = Observer {
        if (isOnCurrentDestination()) {
            loadData()

            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES
            )
        }
    }

    private fun createFloatingButton(): FloatingActionButton {
        val value = TypedValue()
        activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, value, true)
        val margin = resources.getDimensionPixelSize(R.dimen.shb_horizontal_outer_padding)
        return FloatingActionButton(requireContext()).apply {
            // Anchors the button to the bottom-end corner of the coordinator layout, using the
            // outer horizontal padding as its right and bottom margins.
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                setMargins(0, 0, margin, margin)
            }
            setImageDrawable(resources.getDrawable(R.drawable.new_message_fi, activity?.theme))
            // The background and icon tints are resolved against the activity theme, so they
            // follow the current theme's primary background and foreground colors.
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
            setOnClickListener {
                navigateToCreateTemplate()
            }
        }
    }

    private fun navigateToCreateTemplate() {
        // Does nothing when no result has arrived yet or the last result holds no list, so a tap
        // before loading finishes is ignored.
        viewModel.templateListLiveData.value?.value?.let { templateList ->
            val action =
                PaymentTemplatesDirections.actionToPaymentTemplateCreate(
                    templateList.getLink(
                        getString(R.string.rel_payment_template_create)
                    )
                )
            navController.navigate(action)
        }
    }

    /**
     * Rebuilds the whole model list on every call instead of patching it. For example, a phone
     * with 3 templates gets a spacer plus 3 rows, which is 4 models, while a tablet gets 6 because
     * of the create row and the extra spacer.
     */
    private fun populateTemplates(paymentTemplateList: PaymentTemplateListDTO) {
        val adapterItems = ModelListBuilder()
        adapterItems.clearModels()
        adapterItems.addModel(SpacerItem())


        // Tablet should have the create option embedded inside of the list
        if (DeviceUtils.isTablet(requireContext())
        ) {
            adapterItems.addModel(
                ListItemModel(
                    image = ListItemModel.Image(
                        drawable = IconProps(
                            R.drawable.ic_add_icon_plane
                        ),
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    ),
                    primaryText = ListItemModel.PrimaryText(
                        text = getString(R.string.create_new_payment_template)
                    ),
                    clickHandler = { _, _ -> navigateToCreateTemplate() }
                )
            )
            adapterItems.addModel(SpacerItem())
        }

        // If templates is null, only the spacer rows and any tablet create row are shown. Each row
        // keeps its own template, so tapping it opens the edit screen with that template's detail
        // link.
        paymentTemplateList.templates?.forEach { paymentTemplate ->
            val templateName = paymentTemplate.name
            adapterItems.addModel(
                ListItemModel(
                    primaryText = ListItemModel.PrimaryText(
                        text = templateName
                    ),
                    clickHandler = { _, _ ->
                        val action =
                            PaymentTemplatesDirections.actionToPaymentTemplateEdit(
                                paymentTemplate
                                    .getLink(getString(R.string.rel_payment_template_detail))
                            )
                        navController.navigate(action)
                    }
                )
            )
        }
        adapter?.setModels(adapterItems.buildModels(), true)
        focusRootView()
    }

    override fun loadData() {
        setLoading(true)
        // The cast throws ClassCastException if the host activity is not a BaseActionBarActivity.
        viewModel.loadTemplates(activity as BaseActionBarActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is stored so the base fragment and focusRootView can use it later.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    /**
     * Reloads on every resume, so returning from the create or edit screen shows the current
     * templates.
     */
    override fun onResume() {
        super.onResume()
        if (isOnCurrentDestination()) {
            loadData()

            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_template))
        // Phone should have the creation option inside of a fab
        if (!DeviceUtils.isTablet(requireContext())) {
            // Needs a CoordinatorLayout with id content in the inflated layout, because addView is
            // called on the lookup's result directly.
            view.findViewById<CoordinatorLayout>(R.id.content).addView(createFloatingButton())
        }

        // Must be set before the list observer below can deliver data, because populateTemplates
        // reaches the list only through adapter.
        adapter = ListController()

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@PaymentTemplatesFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context))
        }

        // Another screen can leave a message in this back-stack entry's saved state for this
        // screen. After the message is shown, the key is reset to null so the same message is not
        // shown again when the observer fires again.
        navController.currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<String>("STRING_RESULT_MESSAGE").observe(viewLifecycleOwner) { message: String? ->
                if (!(message.isNullOrBlank())) {
                    ToastUtils.showMessage(requireActivity(), message)
                    handle.set<String>("STRING_RESULT_MESSAGE", null)
                }
            }
        }

        // LiveData delivers its latest value when the observer subscribes, so an already-loaded
        // list is drawn at once. A failed result goes to showError with its exception, and loading
        // is turned off in both cases.
        viewModel.templateListLiveData.observe(viewLifecycleOwner) { paymentTemplateList ->
            paymentTemplateList?.value?.let {
                populateTemplates(it)
            } ?: run {
                showError(
                    getString(R.string.payments_transfers_template),
                    paymentTemplateList.exceptionOrNull()
                )
            }
            setLoading(false)
        }

    }



    companion object

}
