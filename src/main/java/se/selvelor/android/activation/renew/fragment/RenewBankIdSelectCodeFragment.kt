/*
 * Shows the code-selection step of the renewal flow by watching the renewal view model's state and
 * rebuilding a recycler list whenever an Enroll state arrives. The view model comes from the
 * hosting activity, so this fragment shares its state with the other fragments of that activity.
 * Tapping the continue button opens the receipt activity and sets a flag so that the next pause of
 * this fragment finishes the hosting activity. A back press also finishes the activity, so the
 * user cannot step back through the renewal screens from here.
 */
package se.selvelor.android.activation.renew.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bankid.renew.polling.RenewBankIdViewModel
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.utils.autoCleared
import se.selvelor.android.activation.renew.RenewBankIdIdReceiptActivity
import se.selvelor.android.activation.renew.RenewBankIdNavigator
import se.selvelor.android.activation.renew.domain.PageTextsDTO
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.databinding.FragmentRenewBankidBinding
import app.actions.IconProps
import app.items.CardListItem
import app.items.CenteredContentModel
import app.items.SpacerItem
import app.resources.IconResources as IconRes
import app.utils.ModelListBuilder
import app.viewutil.reportFragmentAnalytics
import view.model.PrimaryButton
import recycler.RecyclerViewUtils
import app.adapter.ListController as ModelAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RenewBankIdSelectCodeFragment : ResumeTrackingFragment(), RenewBankIdNavigator {

    // Set once the receipt screen has been opened, so the hosting activity finishes when left.
    private var finishOnPause: Boolean = false

    /**
     * binding delegates to this holder; it is assigned in onCreateView and must not be read before
     * then.
     */
    private val bindingHolder = autoCleared<FragmentRenewBankidBinding>()
    private var binding: FragmentRenewBankidBinding by bindingHolder

    /**
     * Lazy because requireActivity only works once the fragment is attached; the first access is
     * in onViewCreated.
     */
    private val viewModel: RenewBankIdViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RenewBankIdViewModel::class.java)
    }

    /**
     * The builder is reused for every rebuild, which is why showPage clears it first; otherwise
     * items from earlier states would pile up.
     */
    private val itemBuilder = ModelListBuilder()
    private val adapter = ModelAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentRenewBankidBinding.inflate(inflater, container, false)
        with(binding.recyclerView) {
            setHasFixedSize(true)
            adapter = this@RenewBankIdSelectCodeFragment.adapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // False until the continue button is tapped, so ordinary pauses such as backgrounding the
        // app leave the activity running.
        if (finishOnPause) activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        reportFragmentAnalytics(Screen.RENEW_BANKID_ACTIVATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_RENEW_BANKID_CHECK_AND_APPROVE_COMPLETE_ACTIVATE)

        // Added with no lifecycle owner, so the callback stays registered on the activity's
        // dispatcher after this fragment's view is gone.
        activity?.let { it.onBackPressedDispatcher.addCallback(FinishOnBackCallback(it)) }

        // Only Enroll states rebuild the list; every other state leaves the current items as they
        // are.
        viewModel.state.onEach {
            when (it) {
                is RenewBankIdViewModel.RenewState.Enroll -> showPage(it.pageTextsDTO, it.enrollLinkDTO)
                else -> Unit
            }
        }.launchIn(lifecycleScope)
    }

    private fun showPage(pageTexts: PageTextsDTO, enrollLink: LinkDTO) {
        with(itemBuilder) {
            clearModels()

            // The icon block is added only when both selectCodePage and its text are present;
            // without text, the page starts with the spacer.
            pageTexts.selectCodePage?.let {
                if (it.text != null) {
                    addModel(CenteredContentModel(IconProps(IconRes.selectCodeIcon), it.heading, it.text))
                }
            }

            addModel(SpacerItem())
            // With no continueButton, no button is shown and back is the only way to leave.
            pageTexts.selectCodePage?.continueButton?.let {
                addModel(CardListItem(
                        listOf(PrimaryButton(it) { _, _ ->
                            finishOnPause = true
                            val context = requireContext()
                            // The receipt activity gets the enroll link and receipt texts from the
                            // same Enroll state that built this page.
                            startActivity(RenewBankIdIdReceiptActivity.createIntent(context, enrollLink, pageTexts.receiptPage))
                        })
                ))
            }

            // Hands the built model list to the adapter in a single call, replacing whatever it
            // held before.
            adapter.setItems(buildModels())
        }
    }
}
