/*
 * Shows a progress dialog, then drives a navigation host from the states of a content fetch for
 * the activity's link. onCreate finds the NavController, and setupUI collects the states in
 * lifecycleScope. Convert installs the conversion graph, PreconditionFailed installs it and opens
 * the renew destination, and Failure shows an error dialog.
 */
package se.selvelor.android.activation.convert

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.session.currentSession
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import progressdialog.ProgressDialog
import progressdialog.UIManager
import repository.BxIdRepository
import se.selvelor.android.activation.renew.RenewBankIdNavigator
import ui.ConvertBxIdViewModel
import ui.ConvertBxIdViewModelFactory

class ConvertBxIdActivity : BaseActionBarActivity2(), RenewBankIdNavigator {

    /**
     * Created lazily by the factory on first use and scoped to this activity.
     */
    private val viewModel by viewModels<ConvertBxIdViewModel> {
        ConvertBxIdViewModelFactory(BxIdRepository.getInstance())
    }

    private fun setupUI(navController: NavController) {
        // A null link or a null title gives an empty title.
        val title: String = link?.title.orEmpty()
        setTitle(title)
        // The collector captures this variable, so later states dismiss the dialog that Loading
        // showed.
        var progressDialog: ProgressDialog? = null
        viewModel.fetchContent(currentSession(), link)
            .onEach { state ->
                when (state) {
                    is ConvertBxIdViewModel.ConvertBxIdState.Loading -> {
                        progressDialog = UIManager.showProgressDialog(this, false)
                    }
                    is ConvertBxIdViewModel.ConvertBxIdState.Convert -> {
                        // The graph is installed only once content arrives, so its start
                        // destination is not shown before then.
                        navController.setGraph(R.navigation.nav_graph_convert_bxid)
                        UIManager.dismissProgressDialog(progressDialog)
                    }
                    is ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed -> {
                        navController.setGraph(R.navigation.nav_graph_convert_bxid)
                        // This call must follow setGraph, because navigating needs a graph that
                        // contains the renew destination.
                        navController.navigate(R.id.bankid_renew)
                        UIManager.dismissProgressDialog(progressDialog)
                    }
                    is ConvertBxIdViewModel.ConvertBxIdState.Failure -> {
                        showDialog(this, progressDialog, state.error)
                    }
                    else -> {}
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convert_bxid)

        // If the fragment or its controller is missing, setupUI is skipped and nothing is fetched.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_convert_id)?.let { fragment ->
            fragment.findNavController()?.let { navController ->
                setupUI(navController)
            }
        }
    }

    companion object {
    }
}
