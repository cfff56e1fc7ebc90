/*
 * Shows the reasons the host activity cannot continue, as a scrolling list built in code. It
 * watches the view model it shares with its activity and redraws the whole list each time the
 * state is PreconditionFailed. The list is a centred icon header followed by one numbered section
 * per failure card. Each card also reports an analytics content event when the list is drawn.
 * While the fragment is resumed, pressing back closes the whole activity.
 */
package se.selvelor.android.activation.convert.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.office.OfficeMapNearActivity

import app.viewutil.reportFragmentAnalytics

import repository.BxIdRepository

import app.jalvavex.Divider

import app.jalvavex.JalvaVexData

import app.actions.IconProps

import icon.size.IconSize

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import app.adapter.ListController as ModelAdapter

import app.utils.ModelListBuilder
import app.utils.ModelListBuilder.Section

import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CenteredContentModel
import app.items.KeyedListItem
import app.items.LabelValueSection

import app.rows.LabelTextValue

import styleguide.R

import ui.ConvertBxIdViewModel
import ui.ConvertBxIdViewModel.ConvertBxIdState
import ui.ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard
import ui.ConvertBxIdViewModelFactory

import recycler.RecyclerViewUtils

import se.selvelor.android.activation.bankid.domain.BankIdReasonType
import se.selvelor.android.analytics.Content
import se.selvelor.android.analytics.Screen

class ConvertBxIdPreconditionFailedFragment : ResumeTrackingFragment() {

    /**
     * Scoped to the activity, so this fragment and any others in the same activity read one shared
     * view model instance, created with the repository singleton.
     */
    private val viewModel: ConvertBxIdViewModel by activityViewModels {
        ConvertBxIdViewModelFactory(BxIdRepository.getInstance())
    }
    /**
     * Created once per fragment instance, so a RecyclerView rebuilt in onCreateView is reattached
     * to the same adapter and its last submitted list.
     */
    private val adapter = ModelAdapter()
    /**
     * Lazy so that onResume adds and onPause removes the very same callback object; it is enabled
     * from construction.
     */
    private val backCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishes the whole host activity instead of letting the system pop the fragment
                // back stack.
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(requireContext()).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutManager = LinearLayoutManager(requireContext())
        // Valid because the view always fills its parent, so its size never depends on how many
        // rows the adapter holds.
        setHasFixedSize(true)
        adapter = this@ConvertBxIdPreconditionFailedFragment.adapter
        isNestedScrollingEnabled = true
        RecyclerViewUtils.configure(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered without a lifecycle owner and removed again in onPause, so it is only
        // enabled while this fragment is resumed.
        activity?.onBackPressedDispatcher?.addCallback(backCallback)
        reportFragmentAnalytics(Screen.BXID_STOP)
    }

    override fun onPause() {
        backCallback.remove()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for as long as the fragment's lifecycleScope does. States of any other type are
        // skipped, so the list keeps showing its last rendering.
        viewModel.state
            .onEach { state ->
                if (state is ConvertBxIdState.PreconditionFailed) {
                    renderFailure(state)
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Builds a fresh model list on every call and hands it to submitList, which replaces what the
     * adapter shows. The builder is given JalvaVexData(true) and a Divider, while the header gets
     * JalvaVexData(false) added to its own traits.
     */
    private fun renderFailure(failure: ConvertBxIdState.PreconditionFailed) {
        val models = ModelListBuilder(
            setOf(JalvaVexData(true), Divider())
        )
        val header: BaseItemModel = CenteredContentModel(
            item = IconProps(
                resId = R.drawable.alarm_clock,
                tintColorRes = R.color.default_tint,
                iconSize = IconSize.LARGE
            ),
            label = failure.heading.orEmpty()
        )
        header.decorationTraits.add(JalvaVexData(false))
        models.addModel(header)
        models.addSections(buildSections(failure.sectionHeading, failure.cards))
        adapter.submitList(models.buildModels())
    }

    /**
     * Gives one section per card, in the same order as the cards. Because trackReason runs inside
     * the mapping, every redraw reports the content events again. For example, two cards give
     * headings sectionHeading then null, and numbered titles "1. …" and "2. …".
     */
    private fun buildSections(
        sectionHeading: String?,
        cards: List<PreconditionCard>
    ): List<Section> = cards.mapIndexed { index, card ->
        trackReason(card)
        // Used as an expression with no else branch, so a new PreconditionCard subtype will not
        // compile until it gets a branch here.
        when (card) {
            is PreconditionCard.IdAtBranchCard -> Section(
                heading = titleAt(index, sectionHeading),
                items = buildDetailItems(index, card)
            )
            is PreconditionCard.TextCard -> Section(
                heading = titleAt(index, sectionHeading),
                items = listOf(
                    KeyedListItem(key = formatNumberedTitle(index, card.heading)),
                    LabelValueSection(labelValueRows = card.texts.map { LabelTextValue(value = it) })
                )
            )
        }
    }

    /**
     * Uses the same numbered title and text rows as a TextCard, then adds a badge. The badge is
     * labelled with the footer, or empty when the footer is null, and tapping it opens the nearby
     * office map activity.
     */
    private fun buildDetailItems(
            index: Int,
            card: PreconditionCard.IdAtBranchCard
    ): List<BaseItemModel> = listOf(
        KeyedListItem(key = formatNumberedTitle(index, card.heading)),
        LabelValueSection(labelValueRows = card.texts.map { LabelTextValue(value = it) }),
        BadgeItem(
            key = card.footer.orEmpty(),
            icon = IconProps(resId = R.drawable.fi_info_sign),
            onItemClicked = { _, _ ->
                startActivity(OfficeMapNearActivity.OfficeMapNearIntentBuilder(requireContext()))
            }
        )
    )

    // Only the first section carries the shared section heading.
    private fun titleAt(index: Int, heading: String?): String? =
        if (index != 0) null else heading

    /**
     * Numbers from one, so index 0 with "Visit" gives "1. Visit", and a null text gives "1. ".
     */
    private fun formatNumberedTitle(index: Int, text: String?): String =
        String.format("%d. %s", index + 1, text.orEmpty())

    private fun trackReason(card: PreconditionCard) {
        // Only these four reason types report a content event; every other value maps to null and
        // reports nothing.
        when (card.reasonType) {
            BankIdReasonType.AGE_12 -> Content.BXID_STOP_AGE
            BankIdReasonType.ID_AT_BRANCH -> Content.BXID_STOP_REGISTER_ID
            BankIdReasonType.CERT_30_DAYS -> Content.BXID_STOP_ID_AGE
            BankIdReasonType.AGREEMENT_6_MONTHS -> Content.BXID_STOP_AGREEMENT_AGE
            else -> null
        }?.let { reportFragmentAnalytics(it) }
    }
}
