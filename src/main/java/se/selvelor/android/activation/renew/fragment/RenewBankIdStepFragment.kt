/*
 * Shows the first screen of the renewal flow by collecting the activity-scoped renewal view
 * model's state and, for each Renew state, sending its optional analytics screen name and
 * rebuilding the list from the start page texts. The list holds an optional heading, a fixed renew
 * icon, a numbered list of two bullets, a spacer and an optional continue button. Tapping that
 * button navigates to the continue destination through the navigation controller, when one is
 * found. Collection is tied to the view lifecycle, so it stops when the view is destroyed and
 * starts again with the next view.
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
import com.selvelor.android.resources.utils.autoCleared
import decorations.Decorations
import se.selvelor.android.activation.renew.domain.StartPageDTO
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.databinding.FragmentRenewBankidBinding
import app.actions.IconProps
import app.items.CardListItem
import app.items.CenteredContentModel
import app.items.HeadingSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.resources.IconResources as IconRes
import app.resources.ViewIds
import app.utils.ModelListBuilder
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics
import view.model.PrimaryButton
import recycler.RecyclerViewUtils
import app.adapter.ListController as ModelAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RenewBankIdStepFragment : ResumeTrackingFragment() {

    private val bindingHolder = autoCleared<FragmentRenewBankidBinding>()
    private var binding: FragmentRenewBankidBinding by bindingHolder

    /**
     * Lazy because requireActivity needs the fragment to be attached; the first use is in
     * onViewCreated.
     */
    private val viewModel: RenewBankIdViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RenewBankIdViewModel::class.java)
    }

    /**
     * The same builder instance serves every rebuild, so showStartPage must clear it before adding
     * models.
     */
    private val itemBuilder = ModelListBuilder(
            setOf(Decorations.defaultTrait())
    )
    private val adapter = ModelAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentRenewBankidBinding.inflate(inflater, container, false)
        with(binding.recyclerView) {
            setHasFixedSize(true)
            adapter = this@RenewBankIdStepFragment.adapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        reportFragmentAnalytics(Screen.RENEW_BANKID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every Renew emission rebuilds the whole list; other states leave the displayed items
        // unchanged.
        viewModel.state.onEach {
            when (it) {
                is RenewBankIdViewModel.RenewState.Renew -> {
                    // The screen name is sent on every Renew emission, and only when it is
                    // non-null.
                    it.gaScreenNameFirstScreen?.let { gaScreenName -> SHBAnalyticsTracker.sendScreenWithTitle(gaScreenName) }
                    showStartPage(it.pageTexts.startPage)
                }
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * startPage may be null; the list then holds just the icon, two empty bullets and the spacer,
     * with no heading and no button.
     */
    private fun showStartPage(startPage: StartPageDTO?) {
        with(itemBuilder) {
            clearModels()

            startPage?.heading?.let {
                addModel(PageHeadingItem(heading = it))
            }

            // The icon is added regardless of the page texts, so the screen is never empty.
            addModel(CenteredContentModel(IconProps(IconRes.renewIcon)))

            // Missing bullets become empty strings, so the numbered list always has two entries;
            // for example, a null bullet2 gives a list of bullet1 followed by an empty entry.
            addModel(
                    HeadingSection(
                            paragraphs = listOf(
                                    HeadingSection.Paragraph(
                                            numberedList = listOf(
                                                    startPage?.bullet1 ?: "",
                                                    startPage?.bullet2 ?: ""
                                            )
                                    )
                            )
                    )
            )
            addModel(SpacerItem())
            // The button appears only when the start page has continueButton text.
            startPage?.continueButton?.let {
                addModel(
                        CardListItem(
                                cards = listOf(
                                        PrimaryButton(text = it) { _, _ ->
                                            getNavController()?.let { navController -> navController.navigateTo(ViewIds.renewStepContinue) }
                                        }
                                )
                        )
                )
            }
            // Replaces the adapter's items with the freshly built models.
            adapter.setItems(buildModels())
        }
    }
}
