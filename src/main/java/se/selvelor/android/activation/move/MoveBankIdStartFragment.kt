/*
 * Shows the start screen of the move flow: a heading, an illustration, three numbered instruction
 * steps and a continue button, built as style-guide items. onViewCreated sets the title and
 * prepares the list, then updateUI fills it. The button passes control to the host activity
 * through StartListener.
 */
package se.selvelor.android.activation.move

import app.actions.IconProps
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.CenteredContentModel
import app.items.HeadingSection
import app.items.PageHeadingItem
import app.ui.setupRecyclerView
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentMoveBankidBinding
import se.selvelor.android.styleguide.lib.engine2.StyleGuideAdapter
import app.viewutil.reportFragmentAnalytics

class MoveBankIdStartFragment : ResumeTrackingFragment() {

    /**
     * Set in onCreateView; onViewCreated and updateUI rely on the layout already being inflated.
     */
    private var binding by autoCleared<FragmentMoveBankidBinding>()

    interface StartListener {
        fun onContinue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoveBankidBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Analytics for this screen go out on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_NEW_BANKID)
        reportFragmentAnalytics(Screen.NEW_BANKID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.fragment_move_bankid_start_title)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            setupRecyclerView()
            // An empty adapter is attached first and replaced by updateUI right after.
            adapter = StyleGuideAdapter()
        }
        updateUI()
    }

    private fun updateUI() {
        binding.recyclerView.apply {
            val items = mutableListOf<BaseItemModel>()

            items.add(PageHeadingItem(getString(R.string.fragment_move_bankid_start_heading)))

            items.add(CenteredContentModel(item = IconProps(R.drawable.move_bankid_start_illustration)))

            // Each string becomes one entry of a numbered list in this order, so a fourth step
            // only needs a fourth string here.
            val instructions = listOf(
                    getString(R.string.fragment_move_bankid_start_step_1),
                    getString(R.string.fragment_move_bankid_start_step_2),
                    getString(R.string.fragment_move_bankid_start_step_3)
            )
            val sections = listOf(HeadingSection.Paragraph(numberedList = instructions))
            items.add(HeadingSection(paragraphs = sections))

            val buttons = listOf(
                    PrimaryButton(getString(R.string.fragment_move_bankid_start_button), onClick = { _, _ ->
                        (requireActivity() as? StartListener)?.onContinue()
                    })
            )
            items.add(CardListItem(cards = buttons))

            // Items appear in the order they were added: heading, illustration, steps, then the
            // button card.
            adapter = StyleGuideAdapter(items)
        }
    }
}
