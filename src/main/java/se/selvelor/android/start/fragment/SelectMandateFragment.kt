/*
 * Shows a header and one row for each mandate held by the activity-scoped MandatesViewModel,
 * rebuilding the whole list each time mandatesLiveData emits. Tapping a row shows a non-cancelable
 * progress dialog, asks the view model's login method to authorize that mandate and then navigates
 * up, so the outcome is handled outside this screen.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.session.SessionState2.DataSource
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.utils.autoCleared
import app.screen.FlatItemDecoration
import app.screen.ProgressDialogs
import app.items.BaseItemModel
import app.items.ListItemModel
import listing.ItemList
import app.auth.link.LoginHeaderModel
import app.utils.ModelListBuilder
import app.viewutil.getNavController
import app.viewutil.navigateUpSafely
import se.selvelor.android.loginlib.R
import app.databinding.RecyclerOnlyBinding
import app.login.viewmodel.MandatesViewModel
import app.ui.setupRecyclerView

class SelectMandateFragment : ResumeTrackingFragment() {

    private var binding: RecyclerOnlyBinding by autoCleared()

    private val adapter = ItemList()

    /**
     * Adds dividers between the models. It is cleared before each rebuild so that earlier mandates
     * do not stay in the list.
     */
    private val itemAdapter = ModelListBuilder()

    val viewModel
            by lazy { ViewModelProvider(requireActivity()).get(MandatesViewModel::class.java) }

    /**
     * The emitted value is ignored; buildItems reads mandatesLiveData.value again.
     */
    private val mandatesObserver =
        Observer<MandatesResponseDTO> { updateUI() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerOnlyBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Because observation uses the view lifecycle, a value the LiveData already holds is
        // delivered once the view starts, which fills the list without a separate first call.
        viewModel.mandatesLiveData.observe(viewLifecycleOwner, mandatesObserver)

        with (binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setupRecyclerView()
            addItemDecoration(FlatItemDecoration())
            adapter = this@SelectMandateFragment.adapter
        }
    }

    private fun updateUI() {
        itemAdapter.clearModels()
        itemAdapter.addItemsWithDividers(buildItems())
        adapter.setItems(itemAdapter.buildModels())
    }

    private fun buildItems(): List<BaseItemModel> {
        val inputItems = mutableListOf<BaseItemModel>()

        val headerLabel = getString(R.string.select_mandate_title)
        inputItems.add(LoginHeaderModel(headerLabel))

        // When no mandates are loaded, the list holds only the header.
        val mandatesList = viewModel.mandatesLiveData.value?.mandates ?: return inputItems

        // A missing customer name or customer number is shown as empty text.
        mandatesList.forEach { mandate ->
            val item = ListItemModel(
                primaryText = ListItemModel.PrimaryText(mandate.customerName.orEmpty()),
                additionalTexts = listOf(
                    ListItemModel.AdditionalText(mandate.customerNmbr.orEmpty())
                ),
                clickHandler = { _, _ ->
                    activity?.let { ProgressDialogs.showStartProgress(it, cancelable = false) }

                    viewModel.loginMethod?.authorizeMandate(
                        viewModel.mandatesLiveData.value,
                        mandate,
                        viewModel.dataSource ?: DataSource.LIVE
                    )
                    val navController = this@SelectMandateFragment.getNavController()
                    navController?.navigateUpSafely()
                }
            )
            // The click handler passes the latest mandates value and falls back to the LIVE data
            // source when none is set. When loginMethod is null it skips authorizing but still
            // navigates up.
            inputItems.add(item)
        }
        return inputItems
    }
}
