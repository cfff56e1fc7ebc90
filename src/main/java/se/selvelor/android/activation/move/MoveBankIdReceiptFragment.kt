/*
 * Shows the receipt screen of the move flow as a list of style-guide items and reports a press on
 * its single button to the hosting activity. The view is inflated in onCreateView. onViewCreated
 * sets up the list and then calls updateUI once to fill it. If the activity implements
 * ReceiptListener, it decides what happens next.
 */
package se.selvelor.android.activation.move

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.ui.setupRecyclerView
import app.rows.LabelTextValue
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentMoveBankidBinding
import se.selvelor.android.styleguide.lib.engine2.StyleGuideAdapter

class MoveBankIdReceiptFragment : ResumeTrackingFragment() {

    /**
     * Set in onCreateView; every later access assumes that inflation has already happened.
     */
    private var binding by autoCleared<FragmentMoveBankidBinding>()

    /**
     * Implemented by the host activity; the done button calls onDone on it.
     */
    interface ReceiptListener {
        fun onDone()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoveBankidBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            setupRecyclerView()
        }
        // Fills the list once; nothing in this fragment rebuilds it later.
        updateUI()
    }

    // Recycler view items
    //
    // 1 - Done button - CardListItem
    // 2 - Title - PageHeadingItem
    // 3 - Receipt info - LabelValueSection
    //     Fake card look
    // 4 - Spacer - SpacerItem

    private fun updateUI() {
        binding.recyclerView.apply {
            val items = mutableListOf<BaseItemModel>()
            items.add(
                    CardListItem(
                            listOf(
                                    PrimaryButton(getString(R.string.fragment_move_bankid_receipt_button), onClick = { _, _ ->
                                        (requireActivity() as? ReceiptListener)?.onDone()
                                    })
                            )
                    )
            )

            items.add(PageHeadingItem(getString(R.string.fragment_move_bankid_receipt_heading)))

            items.add(
                LabelValueSection(listOf(LabelTextValue(value = getString(R.string.fragment_move_bankid_receipt_info)))).apply {
                    decorationTraits.add(JalvaVexData(true))
                }
            )

            items.add(SpacerItem())

            // A new adapter is built from the finished list, so the order of the add calls above
            // is the order shown on screen.
            adapter = StyleGuideAdapter(items)
        }
    }
}
