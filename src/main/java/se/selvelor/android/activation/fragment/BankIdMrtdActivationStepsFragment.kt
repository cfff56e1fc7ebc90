/*
 * Shows fixed instructions for activating Mobile BankID. When the user taps the start button, it
 * runs a BankID signing against the poll link held in the activity-scoped BankIdLinkState.
 * startSigning shows a progress dialog that the user can cancel to stop the signing. The signing
 * callbacks either show the error or open the receipt screen and finish the host activity.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.signing.bankid.BankIdSigning
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import app.divider.DividerDecoration
import decorations.Decorations
import app.actions.IconProps
import app.items.CardListItem
import app.items.CenteredContentModel
import app.items.HeadingSection
import app.items.SpacerItem
import app.utils.ModelListBuilder
import progressdialog.ProgressDialog
import progressdialog.UIManager
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentBankidMrtdActivationStepsBinding
import app.adapter.ListController
import app.viewutil.reportFragmentAnalytics
import app.signing.viewmodel.BankIdLinkState

/**
 * Guides the user through the steps needed to activate Mobile BankID.
 */
class BankIdMrtdActivationStepsFragment: ResumeTrackingFragment() {

    private var binding: FragmentBankidMrtdActivationStepsBinding by autoCleared()
    /**
     * activityViewModels returns the instance owned by the host activity, so pollLink is whatever
     * the same activity stored there earlier.
     */
    private val viewModel by activityViewModels<BankIdLinkState>()
    
    /**
     * startSigning sets this field, and the signing callbacks read it when they fire. Each tap
     * replaces it with the newly shown dialog.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentBankidMrtdActivationStepsBinding.inflate(inflater, container, false)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            // onViewCreated later casts the adapter back to ListController to set its items, so
            // this type and that cast must stay in step.
            adapter = ListController()
            isNestedScrollingEnabled = true
            addItemDecoration(DividerDecoration(context))
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        reportFragmentAnalytics(Screen.VERIFY_BANKID_WITH_MRTD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.bankid_mrtd_title)
        // Models are added in this order: illustration, three numbered steps, spacer, start
        // button. All of them share the divider trait given here.
        val builder = ModelListBuilder(setOf(Decorations.dividerTrait()))

        builder.addModel(
            CenteredContentModel(
                item = IconProps(R.drawable.bankid_mrtd_illustration),
                label = getString(R.string.bankid_mrtd_description)
            )
        )

        builder.addModel(
            HeadingSection(
                paragraphs = listOf(
                    HeadingSection.Paragraph(
                        numberedList = listOf(
                            getString(R.string.bankid_mrtd_step_one),
                            getString(R.string.bankid_mrtd_step_two),
                            getString(R.string.bankid_mrtd_step_three)
                        )
                    )
                )
            )
        )

        builder.addModel(SpacerItem())

        builder.addModel(CardListItem(
            cards = listOf(PrimaryButton(
                text = getString(R.string.bankid_mrtd_start),
                onClick = { _, _ ->  startSigning()})
            ))
        )

        (binding.recyclerView.adapter as ListController).setItems(builder.buildModels())
    }

    private fun startSigning() {

        // The callbacks read the progressDialog field rather than a local, so they dismiss the
        // dialog assigned below even though the signing object is created first. On failure the
        // error is shown before the dismissal; on success the receipt opens first.
        val signingMethod = BankIdSigning({ restException, _ ->
            UIManager.showErrorFromResponse(activity, restException, true)
            UIManager.dismissProgressDialog(progressDialog)
        }, {
            openReceipt()
            UIManager.dismissProgressDialog(progressDialog)
        }, true)

        // The dialog is shown before start, so the field is already set when either callback runs.
        // Cancelling the dialog cancels this signing.
        progressDialog = UIManager.showProgressDialog(activity, message = getString(R.string.bankid_mrtd_waiting_for_bankid), isDefaultCancel = true, listener = {
            signingMethod.cancel()
        })

        signingMethod.start(requireActivity(), viewModel.pollLink)
    }

    private fun openReceipt() {
        // If the fragment is detached when the success callback runs, activity is null, and
        // neither the receipt nor finish happens.
        activity?.let { activity ->
            activity.startActivity(
                OpenStartActivationReceiptActivity.createIntent(
                    requireContext(),
                    title = getString(R.string.bankid_mrtd_receipt_title),
                    text = getString(R.string.bankid_mrtd_receipt_text),
                    heading = getString(R.string.bankid_mrtd_receipt_button),
                    id = Screen.VERIFY_BANKID_WITH_MRTD_RECEIPT
                )
            )

            // Finishing the host activity means that going back from the receipt does not return
            // to these steps.
            activity.finish()
        }

    }
}
