/*
 * Shows a receipt screen as a code-built RecyclerView whose items come from an activity-scoped
 * view model. After the view is created, the fragment collects the model's state flow. Each Loaded
 * state replaces the whole list with a logout button card, a heading, an info section and a
 * spacer. Other states leave the list untouched. An analytics screen event is reported on every
 * resume.
 */
package app.renew.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController as ItemAdapter
import app.jalvavex.JalvaVexData
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.rows.LabelTextValue
import app.rows.RowItem
import app.rows.Space2 as SpaceRow
import app.rows.SpacingType
import app.viewutil.reportFragmentAnalytics
import bankid.renew.polling.ReceiptViewModel
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.session.currentSession
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import recycler.RecyclerViewUtils
import se.selvelor.android.activation.renew.domain.ReceiptPageDTO
import se.selvelor.android.analytics.Screen
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText
import view.model.PrimaryButton

class RenewBankIdReceiptFragment : ResumeTrackingFragment() {

    /**
     * Created with the fragment rather than the view, so it keeps its items across view recreation
     * and is attached to each new RecyclerView.
     */
    private val adapter = ItemAdapter()
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance. Because
     * of requireActivity, it must first be read only while the fragment is attached.
     */
    private val viewModel: ReceiptViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReceiptViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built in code, with no layout file; it fills the parent in both directions.
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@RenewBankIdReceiptFragment.adapter
            isNestedScrollingEnabled = true
            RecyclerViewUtils.configure(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to the screen reports it again.
        reportFragmentAnalytics(Screen.RENEW_BANKID_RECEIPT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only Loaded states render; any other state leaves the current list as it is. Collection
        // is tied to the fragment's view lifecycleScope.
        viewModel.state.onEach {
            if (it is ReceiptViewModel.ReceiptState.Loaded) {
                renderReceipt(it.dto)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun renderReceipt(dto: ReceiptPageDTO) {
        // setItems receives a fresh list each time, so repeated Loaded states rebuild the screen
        // rather than append to it.
        adapter.setItems(
            mutableListOf(
                CardListItem(
                    cards = listOf(
                        PrimaryButton(
                            text = dto.logoutButton,
                            onClick = { _, _ ->
                                currentSession().logout()
                            }
                        )
                    )
                ),
                PageHeadingItem(heading = dto.infoHeading ?: ""),
                LabelValueSection(
                    labelValueRows = listOf(
                        LabelTextValue(value = dto.infoText),
                    ) + buildInfoItems(dto)
                ).apply {
                    decorationTraits.add(JalvaVexData(true))
                },
                SpacerItem()
            )
        )
    }

    /**
     * Returns no rows when infoSpecial is null. Otherwise it returns a medium space row followed
     * by the special text with an info badge.
     */
    private fun buildInfoItems(dto: ReceiptPageDTO): List<RowItem> {
        return if (dto.infoSpecial != null)
            listOf(
                SpaceRow(spacingType = SpacingType.Medium),
                SpecialText(
                    text = dto.infoSpecial,
                    badge = SGASpecialTextView.BadgeType.INFO
                )
            )
        else emptyList()
    }
}
