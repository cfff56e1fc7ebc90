/*
 * Hosts a navigation graph and, when the activity was started with a link, collects the view
 * model's state flow for that link. A Renew state swaps in the receipt navigation graph and
 * dismisses the progress dialog. A Failure state goes to the shared error dialog from
 * RenewBankIdNavigator. With no link, nothing is fetched and the title is left unchanged.
 */
package se.selvelor.android.activation.renew

import activation.R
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
import bankid.renew.polling.RenewBankIdViewModel

class RenewBankIdActivity : BaseActionBarActivity2(), RenewBankIdNavigator {
    private val viewModel: RenewBankIdViewModel by viewModels()
    private lateinit var mainNavigationController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activitiy_renew_bankid)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHost != null) {
            mainNavigationController = navHost.findNavController()
        }
        // link comes from the base activity, and the screen title is taken from it.
        link?.let { link ->
            title = link.title
            var dialog: ProgressDialog? = null
            // Collection is tied to lifecycleScope, so it stops when the activity is destroyed;
            // any state other than Renew or Failure is ignored.
            viewModel.fetchData(currentSession(), link).onEach {
                if (it is RenewBankIdViewModel.RenewState.Renew) {
                    mainNavigationController.setGraph(R.navigation.renew_receipt)
                    UIManager.dismissProgressDialog(dialog)
                } else if (it is RenewBankIdViewModel.RenewState.Failure) {
                    showDialog(
                        this@RenewBankIdActivity,
                        dialog,
                        it.error
                    )
                }
            }.launchIn(lifecycleScope)
        }
    }

    companion object

}
