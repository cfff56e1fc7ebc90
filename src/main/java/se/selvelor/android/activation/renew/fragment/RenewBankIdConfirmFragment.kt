/*
 * Shows the BankID renewal review page and starts signing from it. The fragment collects the
 * activity-scoped RenewBankIdViewModel state and, on each Renew state, rebuilds its item list from
 * the confirm page texts, the document link and the initial signing link. The approve button
 * starts signing only when a checkbox item exists and is ticked. Otherwise the checkbox row shows
 * the not-ticked error text. Signing shows a cancellable progress dialog and refreshes the current
 * session. On success it passes the mapped link to the view model and navigates to the signed
 * destination.
 */
package se.selvelor.android.activation.renew.fragment

import app.adapter.ListController as ItemListAdapter
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.signing.bankid.BankIdSigning
import app.utils.ModelListBuilder
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseActionBarActivity2 as BaseActionBarActivityV2
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.currentSession
import com.selvelor.android.resources.utils.autoCleared
import app.jalvavex.JalvaVexData
import app.items.CardListItem
import app.items.CheckboxItem
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.ColoredItem
import card.shape.CardTheme
import app.items.SpacerItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loginlib.R
import se.selvelor.android.sign.SigningDtoMapper
import app.list.ListPayload
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.recycler.RecyclerViewUtils.disableChangeAnimations
import app.rest.error.RestException
import app.rows.LabelTextValue as RowLabelTextValue
import se.selvelor.android.activation.renew.RenewBankIdNavigator
import se.selvelor.android.activation.renew.domain.ConfirmPageDTO
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.databinding.FragmentRenewBankidBinding
import bankid.renew.polling.RenewBankIdViewModel
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics

class RenewBankIdConfirmFragment : ResumeTrackingFragment(), RenewBankIdNavigator {

    /**
     * Set in startSigning; the success callback dismisses it, as does the branch where there is no
     * link to sign.
     */
    private var progressDialog: ProgressDialog? = null
    private var binding: FragmentRenewBankidBinding by autoCleared()
    /**
     * Scoped to the activity, so other fragments of that activity get the same instance. It is
     * lazy because requireActivity throws until the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(RenewBankIdViewModel::class.java)
    }
    private val modelListBuilder = ModelListBuilder()
    private val listAdapter = ItemListAdapter()

    /**
     * The first lambda handles a failed signing with a dialog. The second maps the signing result
     * to a link for viewModel.onEnrollLink, then dismisses the progress dialog and navigates.
     */
    private fun startSigning(initLink: LinkDTO?) {
        val bankIdSigning =
            BankIdSigning(
                { error: RestException?, message: String? ->
                    showDialog(
                        activity,
                        progressDialog,
                        error
                    )
                },
                { dto ->
                    viewModel.onEnrollLink(SigningDtoMapper.toLinkDTO(dto))
                    UIManager.dismissProgressDialog(progressDialog)
                    getNavController()?.navigateTo(R.id.action_renew_bankid_signed)
                    // The explicit Unit makes the lambda return Unit whatever navigateTo returns.
                    Unit
                }
            )

        // The dialog is shown before the null check below, so with a null initLink it is shown and
        // dismissed at once. Cancelling it cancels the signing.
        progressDialog = UIManager.showProgressDialog(
            activity,
            true,
            getString(R.string.progress_title),
            getString(R.string.progress_message),
            DialogInterface.OnCancelListener {
                bankIdSigning.cancel()
            })

        currentSession().refresh()

        if (initLink != null) {
            bankIdSigning.start(requireActivity(), initLink)
        } else {
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    /**
     * Uses the first CheckboxItem among the adapter's current items. It clears the error when the
     * item is ticked and sets the not-ticked text when it is not, then redraws only that row with
     * the ERROR payload. With no checkbox item it does nothing.
     */
    private fun updateCheckbox(confirmPage: ConfirmPageDTO?) {
        val checkboxItem = listAdapter.items
            .filterIsInstance<CheckboxItem>()
            .firstOrNull()

        val isChecked = checkboxItem?.isChecked ?: false

        if (isChecked) {
            checkboxItem?.errorText = null
        } else {
            checkboxItem?.errorText = confirmPage?.checkboxNotTicked
        }

        checkboxItem?.let {
            listAdapter.notifyItemChanged(listAdapter.items.indexOf(it), ListPayload.ERROR)
        }
    }

    /**
     * Rebuilds the whole list on each Renew state, in this order: heading, confirm text, spacer,
     * agreements heading, checkbox, document link, spacer, approve button. Each nullable text
     * skips its item when null, but the link and spacers are always added. Each render creates a
     * fresh unchecked checkbox.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun renderPage(
        confirmPage: ConfirmPageDTO?,
        documentLink: LinkDTO,
        initLink: LinkDTO?,
    ) {
        // Clearing first keeps a re-render from appending to the previous items.
        modelListBuilder.clearModels()
        confirmPage?.heading?.let { heading ->
            modelListBuilder.addModel(
                PageHeadingItem(
                    heading
                )
            )
        }
        confirmPage?.confirmText?.let {
            modelListBuilder.addModel(
                LabelValueSection(
                    listOf(
                        RowLabelTextValue(
                            value = it
                        )
                    )
                ).apply {
                    decorationTraits.add(JalvaVexData(true))
                }
            )
        }

        modelListBuilder.addModel(SpacerItem())
        confirmPage?.agreementsHeading?.let {
            modelListBuilder.addModel(
                ColoredItem(tag = it, backgroundColor = CardTheme.TRANSPARENT)
            )
        }
        confirmPage?.checkboxText?.let {
            modelListBuilder.addModel(
                CheckboxItem(
                    checked = false,
                    label = it,
                    onChecked = {
                        updateCheckbox(confirmPage)
                    }
                )
            )
        }

        // The key is empty when the link has no title. The click assumes the host activity is a
        // BaseActionBarActivityV2, and the cast throws otherwise.
        modelListBuilder.addModel(
            KeyedItem(
                key = documentLink.title.orEmpty(),
                onClick = { _, _ -> (activity as BaseActionBarActivityV2).openLink(documentLink) }
            )
        )

        modelListBuilder.addModel(SpacerItem())

        confirmPage?.approveButton?.let { approveButton ->
            modelListBuilder.addModel(
                CardListItem(
                    listOf(
                        PrimaryButton(
                            text = approveButton,
                            onClick = { _, _ ->
                                val checkbox =
                                    listAdapter
                                        .getItems()
                                        .filterIsInstance<CheckboxItem>()
                                        .firstOrNull()
                                checkbox?.let { _ ->
                                    if (checkbox.isChecked) {
                                        startSigning(initLink)
                                    } else {
                                        checkbox.errorText = confirmPage.checkboxNotTicked
                                    }
                                }
                                updateCheckbox(confirmPage)
                            }
                        )
                    )
                )
            )
        }

        // The list is built and submitted after every step above, so the adapter always gets a
        // complete page.
        listAdapter.submitList(modelListBuilder.buildModels())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentRenewBankidBinding.inflate(inflater, container, false)

        binding.recyclerView.run {
            // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
            setHasFixedSize(true)
            adapter = listAdapter
            isNestedScrollingEnabled = true
            disableChangeAnimations(this)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, unlike the screen event sent once per view in onViewCreated.
        reportFragmentAnalytics(Screen.RENEW_BANKID_REVIEW)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SHBAnalyticsTracker.sendScreenWithTitle(
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_RENEW_BANKID_CHECK_AND_APPROVE
        )

        // Collection is bound to the view lifecycle scope and stops when the view is destroyed.
        // States other than Renew leave the current list unchanged.
        viewModel.state
            .onEach { state ->
                when (state) {
                    is RenewBankIdViewModel.RenewState.Renew -> {
                        renderPage(state.pageTexts.confirmPage, state.documentLink, state.initSigningLink)
                    }

                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
