/*
 * Shows the select-code step of the conversion, built from the Enroll state of the conversion view
 * model shared with the host activity. Once the view exists, onViewCreated makes back presses
 * finish the host activity and collects view model state. Each Enroll state is passed to showPage,
 * which rebuilds the list and submits it to the adapter. Tapping continue sets finishOnPause and
 * opens the receipt activity, so the next onPause finishes this activity and leaves the receipt on
 * top.
 */
package se.selvelor.android.activation.convert.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.IconProps
import app.adapter.ListController as ModelAdapter
import repository.BxIdRepository
import app.jalvavex.JalvaVexData
import icon.size.IconSize
import app.items.CardListItem
import app.items.HeadingSection
import recycler.RecyclerViewUtils
import app.resources.IconResources
import app.utils.ModelListBuilder
import view.model.PrimaryButton
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.selvelor.android.activation.renew.RenewBankIdIdReceiptActivity
import se.selvelor.android.activation.renew.RenewBankIdNavigator
import se.selvelor.android.activation.renew.domain.ReceiptPageDTO
import se.selvelor.android.activation.renew.domain.SelectCodePageDTO
import se.selvelor.android.analytics.Screen
import ui.ConvertBxIdViewModel
import ui.ConvertBxIdViewModel.ConvertBxIdState
import ui.ConvertBxIdViewModelFactory

class ConvertBxIdSelectCodeFragment : ResumeTrackingFragment(), RenewBankIdNavigator {

    // Set once the receipt activity has been started, so this screen closes behind it.
    private var finishOnPause: Boolean = false
    /**
     * The adapter is a field, so it outlives the view: onCreateView attaches it to each new
     * RecyclerView, and showPage submits models to it.
     */
    private val adapter = ModelAdapter()

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment sees the
     * same state as other fragments there; the factory is only used when the activity has no
     * instance yet.
     */
    private val viewModel: ConvertBxIdViewModel by activityViewModels {
        ConvertBxIdViewModelFactory(BxIdRepository.getInstance())
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The whole screen is one RecyclerView built in code, and nothing is inflated.
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@ConvertBxIdSelectCodeFragment.adapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Ordinary pauses, such as going to the background, leave the activity open; it is
        // finished only after the continue button has set the flag.
        if (finishOnPause) {
            activity?.finish()
        }
    }

    private fun showPage(
        enrollLinkDTO: LinkDTO,
        selectCodePageDTO: SelectCodePageDTO?,
        receiptPageDTO: ReceiptPageDTO?
    ) {
        // A new builder is made on every call, and its output replaces the adapter's list, so
        // repeated Enroll states redraw the page rather than adding to it.
        ModelListBuilder(setOf(JalvaVexData(true))).run {
            clearModels()
            val selectCodePageTextDTO = selectCodePageDTO?.text
            // If the page or its text is null, the heading section is skipped; a null heading is
            // passed through as it is.
            if (selectCodePageTextDTO != null && selectCodePageDTO != null) {
                addSection(
                    ModelListBuilder.Section(
                        null,
                        items = listOf(
                            HeadingSection(
                                image = HeadingSection.Image(
                                    icon = IconProps(
                                        iconGraphic = IconResources.selectCodeIcon,
                                        iconSize = IconSize.X_LARGE
                                    )
                                ),
                                paragraphs = listOf(
                                    HeadingSection.Paragraph(
                                        heading = selectCodePageDTO.heading,
                                        text = selectCodePageTextDTO
                                    )
                                )
                            )
                        )
                    )
                )
            }
            // The button does not depend on the heading section, so with neither present an empty
            // list is submitted.
            val selectCodePageContinueButtonDTO = selectCodePageDTO?.continueButton
            if (selectCodePageContinueButtonDTO != null) {
                // On click, the flag is set before startActivity, so the pause caused by the new
                // activity finishes this one; receiptPageDTO may be null and is passed on
                // unchanged.
                val buttonCard: CardListItem = CardListItem(
                    listOf(
                        PrimaryButton(
                            text = selectCodePageContinueButtonDTO,
                            onClick = { _, _ ->
                                finishOnPause = true
                                startActivity(RenewBankIdIdReceiptActivity.createIntent(requireActivity(), enrollLinkDTO, receiptPageDTO))
                            }
                        )
                    )
                )
                // This trait is added to the button card alone, on top of whatever the builder
                // applies from its own set.
                buttonCard.decorationTraits.add(JalvaVexData(false))
                addModel(buttonCard)
            }
            adapter.submitModels(buildModels())
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen reports it again.
        reportFragmentAnalytics(Screen.BXID_CODE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed; while it
        // is registered, back closes the whole activity instead of popping a fragment.
        activity?.apply { onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackCallback(this)) }
        // Only Enroll states redraw the page; any other state leaves the current list on screen.
        viewModel.state.onEach { state ->
            if (state is ConvertBxIdState.Enroll) {
                showPage(state.enrollLinkDTO, state.pageTextsDTO.selectCodePage, state.pageTextsDTO.receiptPage)
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Passing true enables the callback from the start, so it takes every back press while
     * registered.
     */
    class BackCallback(private val activity: FragmentActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity.finish()
        }
    }
}
