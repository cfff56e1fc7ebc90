/*
 * Drives the move-BankID flow in one activity whose navigation graph hosts the start, review and
 * order screens. On creation it fetches a support context from the activity's link and follows its
 * entrypoint link to check rules. Only when that check returns true does it switch the graph to
 * the review screen. The review and order screens get their links from view models scoped to this
 * activity, which this class fills before it navigates. Signing runs through BankIdSigning behind
 * a cancellable progress dialog, and a finished order hands off to the receipt activity.
 */
package se.selvelor.android.activation.move

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.selvelor.android.activation.move.domain.MoveBankIdCheckRulesDTO
import se.selvelor.android.activation.move.domain.MoveBankIdSupportContextDTO
import app.network.RestClientWrapper
import app.resources.LayoutIds2
import app.resources.NavActions
import app.resources.StringIds
import app.resources.ViewIds
import app.signing.bankid.BankIdSigning
import progressdialog.ProgressDialog
import progressdialog.UIManager
import com.selvelor.android.resources.SHBApplicationBase
import se.selvelor.android.sign.SigningDtoMapper

class MoveBankIdActivity : MoveBankIdBaseActivity(),
    MoveBankIdStartFragment.StartListener,
    MoveBankIdReviewFragment.BankIdReviewListener,
    MoveBankIdOrderFragment.OrderListener {

    companion object

    /**
     * Set in onCreate from the nav host fragment. Every navigation call below uses it, so it must
     * be found there or any later access throws.
     */
    private lateinit var mainNavigationController: NavController
    /**
     * Kept in a field because the signing callbacks are built before the dialog is shown; they
     * read this field when they fire, so they dismiss the dialog of the current attempt.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds2.mainLayout)

        supportFragmentManager.findFragmentById(ViewIds.navHost)?.findNavController()?.let {
            mainNavigationController = it
        }

        loadSupportContext()

    }

    /**
     * Shows a progress dialog and hands it to whichever branch handles the response. A non-null
     * body goes on to the rule check, a null body shows the default view, and a failed request
     * passes its exception to showWithConfig.
     */
    private fun loadSupportContext() {
        val dialog =
            UIManager.showProgressDialog(this)


        link?.let {

            RestClientWrapper.getGeneric(it, MoveBankIdSupportContextDTO::class.java) { result ->
                if (result.isSuccess) {
                    result.value?.let {
                        showTermsAndCheckRules(dialog, it)
                    }
                        ?: showDefault(dialog)
                } else {
                    showWithConfig(dialog, result.exceptionOrNull())
                }
            }
        }

    }

    private fun showTermsAndCheckRules(
        dialog: ProgressDialog?,
        dto: MoveBankIdSupportContextDTO
    ) {
        val viewModel =
            ViewModelProvider(this).get(MoveBankIdReviewFragment.MoveBankIdReviewViewModel::class.java)
        // The view model is scoped to this activity, so any fragment that obtains it from the
        // activity reads this terms link.
        viewModel.link = dto.getLink("bankid-terms-and-conditions")
        dto.getLink("melitta-bankid-entrypoint")?.let {
            RestClientWrapper.postWithPayload(it, MoveBankIdCheckRulesDTO::class.java, null) { result ->
                if (result.isSuccess) {
                    val data = result.value
                    // Only an explicit true opens the review screen; false, a null result field or
                    // a null body all fall back to the default view.
                    if (data != null && data.result == true) {
                        viewModel.pendingLink = data.getLink("init")
                        // The pending link is written before the graph changes, so it is already
                        // set whenever the review screen reads it.
                        mainNavigationController.setGraph(NavActions.toReview)
                        UIManager.dismissProgressDialog(dialog)
                    } else {
                        showDefault(dialog)
                    }
                } else {
                    showWithConfig(dialog, result.exceptionOrNull())
                }
            }
        }
    }

    override fun onContinue() {
        mainNavigationController.navigate(ViewIds.moveBankIdReview)
    }

    override fun openLink(initLinkDTO: LinkDTO) {
        // On success the mapped link goes into the activity-scoped OrderViewModel before
        // navigating, so the order screen finds it there.
        val signing = BankIdSigning(

            onSigningFailed = { errorDisplayInfo, textToClipboard ->
                UIManager.showErrorFromResponse(this, errorDisplayInfo, true, textToClipboard)
                UIManager.dismissProgressDialog(loadingDialog)

            },
            onSigningDone = {
                ViewModelProvider(this).get(
                    MoveBankIdOrderFragment.OrderViewModel::class.java
                ).link = SigningDtoMapper.toLinkDTO(it)
                mainNavigationController.navigate(ViewIds.moveBankIdOrder)
                UIManager.dismissProgressDialog(loadingDialog)
            })

        loadingDialog = UIManager.showProgressDialog(
            this, true, getString(StringIds.signingProgressTitle),
            getString(StringIds.signingProgressMessage)
        ) {
            // Cancelling the dialog aborts the signing in progress.
            signing.cancel()
        }

        // Open bankid and start listener
        RestClientWrapper.logout()
        signing.start(this, initLinkDTO)

    }

    /**
     * finish is launched on the application scope's main dispatcher, so it runs in a later
     * main-thread pass after startActivity has returned.
     */
    override fun onOrderContinue(enrollLinkDTO: LinkDTO) {
        startActivity(MoveBankIdReceiptActivity.createIntent(this, enrollLinkDTO))
        (application as SHBApplicationBase).scope.launch(Dispatchers.Main) {
            finish()
        }

    }

    override fun onBackPressed() {
        // At the start destination back closes the whole activity; on any later screen the default
        // handling runs.
        if (mainNavigationController.currentDestination?.id == ViewIds.moveBankIdStart) finish() else super.onBackPressed()
    }


}
