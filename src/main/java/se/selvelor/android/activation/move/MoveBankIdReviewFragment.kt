/*
 * Shows the review step of the move flow: a heading, an info text, a checkbox the user must tick,
 * a link row and a button. Link data comes from a view model scoped to the activity, so the
 * activity and this fragment share the same two links. A button press checks the first checkbox in
 * the adapter. If it is ticked, pendingLink goes to the activity through BankIdReviewListener;
 * otherwise the box shows an error.
 */
package se.selvelor.android.activation.move

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.utils.autoCleared
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.CheckboxItem
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.items.TextItem
import app.list.ListPayload
import app.ui.setupRecyclerView
import app.rows.LabelTextValue
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentMoveBankidBinding
import se.selvelor.android.styleguide.lib.engine2.StyleGuideAdapter
import app.viewutil.reportFragmentAnalytics

class MoveBankIdReviewFragment : ResumeTrackingFragment() {

    private var binding by autoCleared<FragmentMoveBankidBinding>()

    interface BankIdReviewListener {
        fun openLink(link: LinkDTO)
    }

    /**
     * link supplies the title and target of the link row; pendingLink is what the button hands to
     * the activity once the box is ticked. This fragment only reads them and never sets them.
     */
    class MoveBankIdReviewViewModel : ViewModel() {
        var pendingLink:  LinkDTO? = null
        var link:  LinkDTO? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoveBankidBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Screen analytics are sent on every resume, so returning to this screen reports it again.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_NEW_BANKID_REVIEW)
        reportFragmentAnalytics(Screen.NEW_BANKID_REVIEW)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so values set there before this fragment appeared are visible
        // here and survive view recreation.
        val viewModel = ViewModelProvider(requireActivity()).get(MoveBankIdReviewViewModel::class.java)
        requireActivity().setTitle(R.string.fragment_move_bankid_review_title)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            setupRecyclerView()
            // An empty adapter is attached first; updateUI swaps in one that holds the items.
            adapter = StyleGuideAdapter()
        }
        updateUI(viewModel)
    }

    private fun updateUI(viewModel: MoveBankIdReviewViewModel) {
        binding.recyclerView.apply {
            val heading = getString(R.string.fragment_move_bankid_review_heading)
            // With no link, the row is shown with an empty title.
            val title = viewModel.link?.title ?: ""
            val additionalInfo = getString(R.string.fragment_move_bankid_review_info)
            val button1Text = getString(R.string.fragment_move_bankid_review_text)
            val inputHint = getString(R.string.fragment_move_bankid_review_input)
            val button2Text = getString(R.string.fragment_move_bankid_review_button)

            // The checkbox starts unticked on each build and its change callback does nothing; its
            // state is read only when the button is pressed.
            val items = mutableListOf<BaseItemModel>(
                    PageHeadingItem(heading),
                    LabelValueSection(labelValueRows = listOf(LabelTextValue(value = additionalInfo))).apply { decorationTraits.add(JalvaVexData(true)) },
                    SpacerItem(),
                    TextItem(text = button1Text),
                    CheckboxItem(false, inputHint) {},
                    KeyedItem(title, bindListener = { row, _ -> row.setOnClickListener {
                        (requireActivity() as? BaseActionBarActivity2)?.openLinkDocument(viewModel.link)
                    } }),
                    CardListItem(
                            listOf(
                                    PrimaryButton(button2Text, onClick = { _, _ ->
                                        onLinkResult(viewModel)
                                    })
                            )
                    )
            )

            adapter = StyleGuideAdapter(items)
        }
    }

    /**
     * A press with the terms ticked opens pendingLink and clears the error; unticked, it flags the
     * box with an error.
     */
    private fun onLinkResult(viewModel: MoveBankIdReviewViewModel) {
        // The cast holds because updateUI installs a StyleGuideAdapter before the button can be
        // pressed.
        var adapter = (binding.recyclerView.adapter as StyleGuideAdapter)
        var inputItem = adapter.items.filterIsInstance<CheckboxItem>().firstOrNull()
        when {
            inputItem?.isChecked == true -> {
                // If the box is ticked but pendingLink is null, or the host is not a
                // BankIdReviewListener, nothing opens, yet the error is still cleared.
                viewModel.pendingLink?.let {
                    (requireActivity() as? BankIdReviewListener)?.openLink(it)
                }
                inputItem.setError(null)
            }
            // Reached only when the box exists and is not ticked.
            inputItem != null -> {
                inputItem.setError(getString(R.string.fragment_move_bankid_review_error))
            }
        }
        inputItem?.let {
            // Only the first CheckboxItem is handled, and nothing happens when the list has none. The
            // ERROR payload lets the row rebind its error state without a full rebind.
            adapter.notifyItemChanged(adapter.items.indexOf(it), ListPayload.ERROR)
        }
    }
}
