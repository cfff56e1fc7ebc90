/*
 * Shows the confirm step of a conversion flow as a list built in code, driven by the Convert state
 * of a view model shared across the activity. Each Convert emission rebuilds the list from the
 * optional page texts: a heading, the confirm text, an agreements checkbox, a document link and an
 * approve button. The approve button and the checkbox callback read the checkbox back from the
 * adapter's current items, so they act on whatever list was last submitted. A ticked checkbox
 * starts BankID signing behind a cancellable progress dialog. When signing succeeds, the link goes
 * to the view model and the app navigates to the signing destination.
 */
package se.selvelor.android.activation.convert.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import repository.BxIdRepository
import app.adapter.ListController as ModelAdapter
import ui.ConvertBxIdViewModel
import ui.ConvertBxIdViewModelFactory
import app.jalvavex.JalvaVexData
import app.items.CardListItem
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.ColoredItem
import card.shape.CardTheme
import app.items.SpacerItem
import app.list.ListPayload
import app.resources.R
import app.rest.error.RestException
import app.items.CheckboxItem
import app.rows.LabelTextValue
import se.selvelor.android.sign.SigningDtoMapper
import app.signing.bankid.BankIdSigning
import app.utils.ModelListBuilder
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics
import recycler.RecyclerViewUtils
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseActionBarActivity2 as BaseActionBarActivityV2
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.session.currentSession
import com.selvelor.android.resources.domain.LinkDTO
import progressdialog.ProgressDialog
import progressdialog.UIManager
import se.selvelor.android.activation.renew.RenewBankIdNavigator
import se.selvelor.android.activation.renew.domain.ConfirmPageDTO
import se.selvelor.android.analytics.Screen
import se.selvelor.android.sign.domain.SigningMobileBankIdAuthenticateDTO
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn

/**
 * Fragment for the confirm step in BXID conversion
 */
class ConvertBxIdConfirmFragment : ResumeTrackingFragment(), RenewBankIdNavigator {

    /**
     * Shared by showConfirmPage, which fills it, and by the click handlers and
     * refreshCheckboxError, which look up the checkbox among its items.
     */
    private val listAdapter = ModelAdapter()
    /**
     * Scoped to the activity, so this fragment sees the same state and link as the other fragments
     * of the flow; the factory is used only when the instance is first created.
     */
    private val viewModel: ConvertBxIdViewModel by activityViewModels { ConvertBxIdViewModelFactory(BxIdRepository.getInstance()) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The whole screen is this single RecyclerView, so no layout is inflated.
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setHasFixedSize(true)
            adapter = listAdapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
    }

    override fun onResume() {
        super.onResume()
        reportFragmentAnalytics(Screen.BXID_CHECK)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle and stops when the view is destroyed; only
        // Convert states rebuild the list.
        viewModel.state.onEach { state ->
            when (state) {
                is ConvertBxIdViewModel.ConvertBxIdState.Convert -> {
                    val confirmPageTexts = state.pageTextsDTO.confirmPage
                    showConfirmPage(confirmPageTexts, state.documentLink, state.signingInitLink)
                }
                else -> {
                    // Don't care
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    /**
     * Each null text skips its item, but the spacers and the document link item are always added.
     * With null confirmPageTexts the list is just spacer, link item, spacer.
     */
    private fun showConfirmPage(confirmPageTexts: ConfirmPageDTO?, documentLink: LinkDTO, signingInitLink: LinkDTO) = with(ModelListBuilder()) {
        clearModels()

        confirmPageTexts?.heading?.also { heading ->
            addModel(
                PageHeadingItem(heading)
            )
        }

        confirmPageTexts?.confirmText?.also { orderText ->
            addModel(LabelValueSection(labelValueRows = listOf(LabelTextValue(value = orderText))).apply {
                decorationTraits.add(JalvaVexData(true))
            })
        }

        addModel(SpacerItem())

        confirmPageTexts?.agreementsHeading?.also {
            addModel(ColoredItem(tag = it, backgroundColor = CardTheme.TRANSPARENT))
        }
        confirmPageTexts?.checkboxText?.also { checkBoxText ->
            addModel(
                CheckboxItem(
                    checked = false,
                    label = checkBoxText,
                    onChecked = {
                        refreshCheckboxError(confirmPageTexts)
                    }
                ))
        }
        // The key falls back to an empty string when the link has no title; on click, the host
        // activity must be a BaseActionBarActivityV2 or the cast throws.
        addModel(KeyedItem(key = documentLink.title ?: "",
            onClick = { _, _ ->
                (activity as BaseActionBarActivityV2).openLink(documentLink)
            }))

        addModel(SpacerItem())

        // On click the checkbox is looked up again, so its current state counts. If there is no
        // checkbox item, signing is not started and no error is shown.
        confirmPageTexts?.approveButton?.also { approveButton ->
            addModel(CardListItem(listOf(PrimaryButton(approveButton, onClick = { _, _ ->
                val checkBoxItem = listAdapter.items.filterIsInstance<CheckboxItem>().firstOrNull()
                if (checkBoxItem?.isChecked == true) {
                    startBankIdSigning(signingInitLink)
                } else {
                    checkBoxItem?.setError(confirmPageTexts.checkboxNotTicked)
                }

                refreshCheckboxError(confirmPageTexts)

            })
            )
            ))
        }
        listAdapter.submitList(buildModels())
    }

    /**
     * Recomputes the error from the checked state on every toggle or approve click, then redraws
     * only that row through the ERROR payload instead of rebinding it fully.
     */
    private fun refreshCheckboxError(confirmPageTexts: ConfirmPageDTO) {
        val checkBoxItem = listAdapter.items.filterIsInstance<CheckboxItem>().firstOrNull()
        if (checkBoxItem?.isChecked == true) {
            checkBoxItem.setError(null)
        } else {
            checkBoxItem?.setError(confirmPageTexts.checkboxNotTicked)
        }
        checkBoxItem?.let {
            listAdapter.update(listAdapter.items.indexOf(it), ListPayload.ERROR)
        }
    }

    private fun startBankIdSigning(signingInitLink: LinkDTO) {
        // Declared before BankIdSigning so its callbacks can capture it, and assigned only
        // afterwards.
        var progressDialog: ProgressDialog? = null
        val bankIdSigning = BankIdSigning({ e: RestException?, s: String? -> showDialog(activity, progressDialog, e) }, { dto: SigningMobileBankIdAuthenticateDTO ->
            viewModel.onLinkReceived(SigningDtoMapper.toLinkDTO(dto))
            // Hands the mapped link to the shared view model before dismissing the dialog and
            // navigating.
            UIManager.dismissProgressDialog(progressDialog)
            getNavController()?.navigateTo(R.id.convert_bxid_signing)
        })
        // Shown before signing starts, so the callbacks have a dialog to dismiss. Cancelling the
        // dialog cancels the signing.
        progressDialog = UIManager.showProgressDialog(activity, true, getString(R.string.progress_title), getString(R.string.progress_message)) { _: DialogInterface? ->
            bankIdSigning.cancel()
        }

        // The session is refreshed before signing begins.
        currentSession().refresh()

        bankIdSigning.start(requireActivity(), signingInitLink)
    }
}
