/*
 * Shows the start step of the conversion: a heading, three bullet lines and a continue button that
 * navigates to the enter-pin-code view. It follows the same flow as the select-code step:
 * onViewCreated registers a back handler that finishes the host activity and collects the shared
 * view model's state. Each Convert state that carries a start page is rendered by showPage into a
 * fresh model list submitted to the adapter.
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
import app.resources.ViewIds
import app.utils.ModelListBuilder
import view.model.PrimaryButton
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.ResumeTrackingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.selvelor.android.activation.renew.domain.StartPageDTO
import se.selvelor.android.analytics.Screen
import ui.ConvertBxIdViewModel
import ui.ConvertBxIdViewModel.ConvertBxIdState
import ui.ConvertBxIdViewModelFactory

class ConvertBxIdStepFragment : ResumeTrackingFragment() {

    /**
     * The view model is scoped to the host activity, so this step and the later steps read one
     * shared state flow.
     */
    private val viewModel: ConvertBxIdViewModel by activityViewModels {
        ConvertBxIdViewModelFactory(BxIdRepository.getInstance())
    }
    /**
     * The adapter is kept across views and is reattached in onCreateView each time a view is
     * created.
     */
    private val adapter = ModelAdapter()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@ConvertBxIdStepFragment.adapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
    }

    /**
     * Builds a heading section with a fixed icon and the page texts, plus a button card when a
     * continue label exists.
     */
    private fun showPage(startPageDTO: StartPageDTO) {
        ModelListBuilder(setOf(JalvaVexData(true))).apply {
            // Null texts become empty strings, so all three bullet entries are always present; for
            // example, bullet2 = null gives ["a", "", "c"].
            val headingSection = HeadingSection(
                image = HeadingSection.Image(
                    icon = IconProps(
                        iconGraphic = IconResources.startPageIcon,
                        iconSize = IconSize.X_LARGE
                    )
                ),
                paragraphs = listOf(
                    HeadingSection.Paragraph(
                        heading = startPageDTO.heading ?: "",
                    ),
                    HeadingSection.Paragraph(
                        bulletList = listOf(
                            startPageDTO.bullet1 ?: "", startPageDTO.bullet2 ?: "", startPageDTO.bullet3 ?: ""
                        ),
                    )
                )
            )
            // The heading section is always added, even when every text is null.
            addSection(
                ModelListBuilder.Section(
                    null,
                    items = listOf(
                        headingSection
                    )
                )
            )
            val continueButton = startPageDTO.continueButton
            // Without a continue label there is no button, and the user can only leave with back.
            if (continueButton != null) {
                // If getNavController returns null, the tap does nothing.
                val buttonCard: CardListItem = CardListItem(
                    listOf(
                        PrimaryButton(
                            text = continueButton
                        ) { _, _ ->
                            this@ConvertBxIdStepFragment.getNavController()?.let { navController ->
                                navController.navigateTo(ViewIds.view_enter_pin_code)
                            }
                        }
                    )
                )
                buttonCard.decorationTraits.add(JalvaVexData(false))
                addModel(buttonCard)
            }
            // Each call replaces the adapter's whole list with the newly built models.
            adapter.submitModels(buildModels())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only on first display.
        reportFragmentAnalytics(Screen.BXID_START)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback lives as long as the view; back finishes the activity rather than returning
        // to an earlier fragment.
        activity?.apply { onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackCallback(this)) }
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // restarts with the next view.
        viewModel.state.onEach { state ->
            if (state is ConvertBxIdState.Convert) {
                // A Convert state without a start page leaves the list as it was.
                state.pageTextsDTO.startPage?.let { showPage(it) }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Enabled from construction, it handles every back press while registered.
     */
    class BackCallback(private val activity: FragmentActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity.finish()
        }
    }
}
