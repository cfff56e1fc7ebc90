/*
 * Shows a read-only screen built from the two values in the activity-scoped TextPairState.
 * onViewCreated builds a fixed list once and hands it to the ListController: a card with a close
 * button, an optional heading, then a label/value section. Both the back gesture and the close
 * button finish the whole activity instead of popping the fragment.
 */
package app.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import app.rows.LabelTextValue
import app.signing.viewmodel.TextPairState
import com.selvelor.android.resources.ResumeTrackingFragment
import app.adapter.ListController
import recycler.RecyclerViewUtils
import view.model.PrimaryButton

class OverviewFragment : ResumeTrackingFragment() {

    private val adapter = ListController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.overviewFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.background = ContextCompat.getDrawable(
            requireContext(),
            DrawableIds.screenBackground
        )

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is
        // destroyed. Pressing back finishes the activity rather than going back through the back
        // stack.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            activity?.finish()
        }

        // The view model is scoped to the activity, not to this fragment, so values stored through
        // the activity are read here. They are read only once while the list is built, so later
        // changes do not refresh the screen.
        val viewModel = ViewModelProvider(requireActivity())[TextPairState::class.java]

        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            RecyclerViewUtils.configure(this)
            adapter = this@OverviewFragment.adapter
        }
        // Items appear in the order they are added, so the close button always comes first. When
        // first is null, the label/value section follows it directly.
        val items = mutableListOf<BaseItemModel>()

        // Add a close button at the top
        items.add(
            CardListItem(
                listOf(
                    PrimaryButton(
                        text = this.getString(StringIds.closeButton),
                        onClick = { _, _ -> requireActivity().finish() }
                    )
                )
            ))

        // Add a page heading when a heading text is available
        viewModel.first?.let { heading ->
            items.add(PageHeadingItem(heading = heading))
        }

        // Add a label/value section with the second value
        val labelValue = LabelTextValue(value = viewModel.second)
        items.add(LabelValueSection(listOf(labelValue)))

        adapter.setItems(items)
    }
}
