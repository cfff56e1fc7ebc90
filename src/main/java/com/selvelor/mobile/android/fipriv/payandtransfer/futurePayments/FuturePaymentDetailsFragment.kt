/*
 * Shows the details of one scheduled payment as a list. When navigation reports this fragment as
 * the current destination, or on resume before that has happened, it asks the details view model
 * to load the payment named by the navigation argument. It then observes that view model's result
 * and rebuilds the list from the label/value rows and links in each result. Links in the result
 * decide which actions appear: an e-invoice row, plus delete and edit buttons. Delete hands the
 * current details to an activity-scoped view model before navigating to confirmation.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.args.FuturePaymentDetailsFragmentArgs
import app.divider.DividerDecoration
import app.items.CardListItem
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.payments.FuturePaymentDetailsViewModel
import app.pdf.PdfViewer
import payments.FuturePaymentsViewModel
import app.rest.error.Result
import app.utils.ModelListBuilder
import app.viewmodel.LabelValueItemFactory
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import view.model.ButtonModel
import view.model.PrimaryButton
import view.model.SecondaryButton

/**
 * Class displaying details of a pending payment
 */
class FuturePaymentDetailsFragment : BaseToolbarFragment() {
    /**
     * Set only by the navigation observer; once it is true, later resumes skip loading, so the
     * observer's load is not repeated.
     */
    private var loaded: Boolean = false
    private val viewModel9: FuturePaymentDetailsViewModel by viewModels()
    private val args: FuturePaymentDetailsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    /**
     * The observer returned here loads data and sends the analytics screen each time it fires
     * while this fragment is the current destination.
     */
    protected override fun getNavObserver(): Observer<NavController> {
        return controllerObserver;
    }

    override fun onResume() {
        super.onResume()
        // Loads only while this fragment is the current destination and the navigation observer
        // has not yet loaded.
        if( isOnCurrentDestination() &&  ! loaded) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS)
        }
    }

    private  val controllerObserver = object : Observer<NavController>{
        override fun onChanged(controller: NavController) {
            if( isOnCurrentDestination()) {
                loaded  = true
                loadData()
                SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setToolbarTitle(getString(R.string.future_payments_transaction_details))

        // A fresh adapter is created with each view, so it is bound to the newly inflated
        // RecyclerView.
        adapter = ListController()


        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))


        // Tied to the view lifecycle so updates stop when the view is destroyed; each new result
        // rebuilds the whole list.
        viewModel9.details().observe(viewLifecycleOwner, object : Observer<Result<LabelValueListDTO>> {
            override fun onChanged(result: Result<LabelValueListDTO>) {
                // A result with no value goes to the error branch.
                result.value?.let { buildDetailItems(it) }
                        ?: showError( getString(R.string.future_payments_transaction_details), result.exceptionOrNull())
            }
        })

    }

    private fun buildDetailItems(dto: LabelValueListDTO) {
        val modelBuilder = ModelListBuilder()
        modelBuilder.clearModels()

        // A missing heading gives an empty heading rather than none. Rows the factory maps to null
        // are dropped, and a missing item list gives an empty section.
        modelBuilder.addModel(PageHeadingItem(dto.heading ?: ""))
        val items = dto.items?.mapNotNull { LabelValueItemFactory.createLabelValueItem(it) } ?: emptyList()    // Map creates a RowItem
        modelBuilder.addModel(LabelValueSection(items))


        // The spacer and e-invoice row are added only when the result has a link for this
        // relation. A tap opens that link in the PDF viewer, and only while an activity is
        // attached.
        getString(R.string.rel_einvoice_by_paymentid).let { rel ->
            dto.getLink(rel)?.let { link ->
                modelBuilder.addModel(SpacerItem())
                modelBuilder.addModel(KeyedItem(getString(R.string.show_eInvoice_label), bindListener = { v, _ -> v.setOnClickListener {
                    activity?.let {
                        PdfViewer.getInstance().open(requireActivity(), link)
                    }
                } }))
            }
        }
        modelBuilder.addModel(SpacerItem())

        // Buttons collect in the order delete, then edit; if neither link exists, the card is
        // still added with an empty list.
        val cardItems = mutableListOf<ButtonModel>()
        // delete link
        getString(R.string.rel_payment_delete).let { rel ->
            dto.getLink(rel)?.let { link ->
                cardItems.add(SecondaryButton(getString(R.string.button_delete)) { _, _ ->
                    val deletePayment: FuturePaymentsViewModel by activityViewModels()
                    // Copies the details currently held by this screen's view model, which may be
                    // null, into the activity-scoped model so the confirmation screen can read
                    // them.
                    deletePayment.paymentDetails.setValue( viewModel9.details().value?.value)
                    navController.navigate(R.id.action_futurePaymentDetailsFragment_to_futurePaymentDeleteConfirmFragment)
                })
            }
        }
        // edit link
        getString(R.string.rel_payment_edit).let { rel ->
            dto.getLink(rel)?.let { link ->
                cardItems.add(PrimaryButton(getString(R.string.payments_transfers_edit_payment)) { view, _ ->
                    view.requestFocusFromTouch()
                    // The edit link from the result is passed as the destination's argument
                    // together with false.
                    val action = FuturePaymentDetailsFragmentDirections.actionToEditPayment(link, false)
                    navController.navigate(action)
                })
            }
        }
        modelBuilder.addModel(CardListItem(cardItems))

        // update list
        val modelList = modelBuilder.buildModels()
        // The whole list is replaced and fully redrawn. The loading state set in loadData is
        // cleared here once the items are in place.
        adapter?.setItems(modelList)
        adapter?.notifyDataSetChanged()
        setLoading(false)
        focusRootView()
    }

    override fun loadData() {
        setLoading(true)
        // Shows loading before the request; the success path in buildDetailItems turns it off.
        viewModel9.loadPayment(activity as BaseActionBarActivity, args.linkDTO)
    }


}
