/*
 * Runs the enrollment step after a BankID order: it polls the enrollment state for the activity's
 * link and shows a success receipt once enrollment finishes. Polling is created in onCreate with
 * the current session and a private IO scope. Its flow of EnrollState values is collected on the
 * lifecycle scope, and each state drives the UI. An Enrolling state opens the BankID app with its
 * order reference, Finished swaps in the receipt layout and fragment, and Failed routes the error
 * to showWithConfig.
 */
package se.selvelor.android.activation.move

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.currentSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import activation.move.polling.EnrollState
import activation.move.polling.MoveBankIdPolling
import activation.move.polling.MoveBankIdPollingImpl
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.bankid.BankIdIntents
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.IconIds
import app.resources.StringIds
import app.resources.ViewIds
import app.viewutil.reportActivityAnalytics
import app.databinding.ImageRowBinding
import progressdialog.ProgressDialog
import progressdialog.UIManager

class MoveBankIdReceiptActivity : MoveBankIdBaseActivity(),
    MoveBankIdReceiptFragment.ReceiptListener {

    companion object {
        /**
         * Wraps the enroll link in a BaseLinkIntent aimed at this activity; MoveBankIdActivity
         * calls this when the order step continues.
         */
        fun createIntent(
            ctx: Context,
            enrollLinkDTO: LinkDTO
        ): BaseActionBarActivity2.BaseLinkIntent {
            return ReceiptIntentBuilder(
                ctx,
                enrollLinkDTO,
                MoveBankIdReceiptActivity::class.java
            )
        }

        /**
         * Only passes context, target class and link through to BaseLinkIntent.
         */
        class ReceiptIntentBuilder<T : BaseActionBarActivity2>(
            context: Context, dto: LinkDTO,
            c: Class<T>
        ) :
            BaseActionBarActivity2.BaseLinkIntent(context, c, dto)
    }

    /**
     * Inflated only in showReceipt, so startIconAnimation and anything else that reads it must run
     * after that point.
     */
    private lateinit var binding: ImageRowBinding

    /**
     * plus replaces the scope's Job with a SupervisorJob, so one failing child coroutine does not
     * cancel its siblings or the scope itself.
     */
    private val pollingScope = CoroutineScope(Dispatchers.IO) + SupervisorJob()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The polling scope runs on IO with a `SupervisorJob`. Cancelling the progress dialog or
        // destroying the activity stops it.
        val polling = MoveBankIdPollingImpl.create(currentSession(), pollingScope)
        startEnrollPolling(
            UIManager.showProgressDialog(
                this,
                true,
                getString(StringIds.receiptProgressTitle), getString(StringIds.receiptProgressMessage)
            ) { polling.cancel() },
            polling
        )
    }

    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            SHBAnalyticsEventScreenName.SCREEN_NAME_NEW_BANKID_ORDER_RECEIPT
        )
    }

    /**
     * Returns null without starting any polling when the activity has no link. Otherwise it
     * returns the Job that collects the flow on lifecycleScope, which ends when the activity is
     * destroyed.
     */
    private fun startEnrollPolling(
        dialog: ProgressDialog?, polling: MoveBankIdPolling
    ): Job? =
        link?.let {
            polling.fetchEnrollAndStartPolling(link = it).onEach {
                // Collection runs on the lifecycle scope's main dispatcher, so the UI calls in
                // each branch run on the main thread.
                when (it) {
                    is EnrollState.Idle -> {
                    }
                    is EnrollState.Enrolling -> {
                        try {
                            // The BankID app is opened with the order reference from this state;
                            // if no installed app handles the intent, the default view is shown
                            // instead.
                            startActivity(BankIdIntents.createOrderIntent(it.clientOrderRef))
                        } catch (e: ActivityNotFoundException) {
                            showDefault(dialog)

                        }
                    }
                    is EnrollState.Finished -> {
                        // Finished replaces the progress screen with the receipt layout.
                        showReceipt(dialog)
                    }
                    is EnrollState.Failed -> {
                        showWithConfig(dialog, it.error)
                    }
                }

            }.launchIn(lifecycleScope)
        }


    fun showReceipt(dialog: ProgressDialog?) {
        // The theme is applied before the layout is inflated, so the new views take their
        // attributes from it.
        setTheme(AttrIds.receiptTheme)

        //show receipt and dismiss dialog
        binding = ImageRowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.text.text = getString(StringIds.receiptText)

        UIManager.dismissProgressDialog(dialog)

        // Both calls depend on the layout set above: the animation reads binding, and the fragment
        // transaction needs its container view present.
        startIconAnimation()
        showReceiptFragment()

        reportActivityAnalytics(Screen.NEW_BANKID_RECEIPT)
    }


    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Custom animations apply only to operations added after them, so they are set before
        // replace.
        transaction.setCustomAnimations(
            DrawableIds.enterAnimation,
            DrawableIds.exitAnimation
        )

        transaction.replace(ViewIds.fragmentContainer, fragment, "")
        // commit is asynchronous, so the fragment is attached in a later main-thread pass, not
        // within this call.
        transaction.commit()
    }


    private fun showReceiptFragment() {
        replaceFragment(MoveBankIdReceiptFragment())
    }

    private fun startIconAnimation() {
        binding.text.visibility = View.VISIBLE
        binding.firstImage.visibility = View.VISIBLE
        binding.firstImage.setImageResource(IconIds.successIcon)
        val drawable = binding.firstImage.drawable
        // Starts either the platform or the compat animated drawable; any other drawable type is
        // shown without animation.
        when (drawable) {
            is AnimatedVectorDrawable -> drawable.start()
            is AnimatedVectorDrawableCompat -> drawable.start()
        }

    }

    /**
     * ReceiptListener callback; it closes the activity and ends the flow here.
     */
    override fun onDone() {
        finish()
    }

    override fun onDestroy() {
        // The collector on lifecycleScope is cancelled by the lifecycle itself; this call covers
        // the separate IO scope the polling runs in.
        pollingScope.cancel()
        super.onDestroy()
    }

}
