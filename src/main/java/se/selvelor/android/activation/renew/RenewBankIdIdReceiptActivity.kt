/*
 * Runs a BankID renewal poll for the link the activity was started with, and shows a cancellable
 * progress dialog while it runs. Polling events arrive on a flow collected in lifecycleScope.
 * Enrolling starts the intent built by BankIdIntents.createActivationIntent. Completed installs a
 * logout-on-back handler and rebuilds the screen as a receipt. Failed shows the error dialog. The
 * receipt screen inflates its own layout, plays an animated check icon, hands the parceled
 * ReceiptPageDTO from the intent to an activity-scoped ReceiptViewModel and swaps in the receipt
 * fragment. Callers build the start intent through createIntent, so the receipt page travels as an
 * extra.
 */
package se.selvelor.android.activation.renew

import activation.R
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.bankid.BankIdIntents
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.BaseActionBarActivity2.BaseLinkIntent
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.currentSession
import databinding.ActivityRenewBankidCompletedBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.renew.receipt.RenewBankIdReceiptFragment as ReceiptFragment
import bankid.renew.polling.PollingEvent
import bankid.renew.polling.ReceiptViewModel
import bankid.renew.polling.RenewBankIdPolling
import bankid.renew.polling.RenewBankIdPollingImpl
import se.selvelor.android.activation.renew.domain.ReceiptPageDTO

class RenewBankIdIdReceiptActivity : BaseActionBarActivity2(), RenewBankIdNavigator {
    /**
     * Read lazily from the intent extra. The class-typed overload is used only above API 33
     * (TIRAMISU), and the older untyped overload otherwise. It is null when no extra was put.
     */
    private val receiptPage by lazy {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
            RECEIPT_PAGE_EXTRA,
            ReceiptPageDTO::class.java
        ) else intent.getParcelableExtra<ReceiptPageDTO>(
            RECEIPT_PAGE_EXTRA
        )
    }

    /**
     * Replaces whatever is in fragment_container, using slide animations; commit() schedules the
     * transaction rather than running it immediately.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            replace(R.id.fragment_container, fragment, "")
            commit()
        }
    }

    /**
     * Returns the collection Job when a link exists. Without a link, no polling starts and the
     * error dialog is shown with a null error.
     */
    private fun startPolling(polling: RenewBankIdPolling, dialog: ProgressDialog?) = link?.let {
        polling.startPolling(it).onEach { event ->
            when (event) {
                is PollingEvent.Enrolling -> {
                    startActivity(
                        BankIdIntents.createActivationIntent(
                            event.clientOrderRef,
                            event.activationToken
                        )
                    )
                }

                is PollingEvent.Completed -> {
                    // Registered only on Completed, so once the receipt is shown a back press logs
                    // out the session instead of running the default back handling.
                    onBackPressedDispatcher.addCallback(object :
                        OnBackPressedCallback(true) { // We want to log out  on back press
                        override fun handleOnBackPressed() {
                            currentSession().logout()
                        }
                    })
                    UIManager.dismissProgressDialog(dialog)
                    setupUI(dialog)
                }

                is PollingEvent.Failed -> {
                    showDialog(this, dialog, event.error)
                }

                else -> {}
            }
        }.launchIn(lifecycleScope)
    } ?: showDialog(this, dialog, null)

    /**
     * Reveals the heading and the icon, then starts the check animation. Both the platform and the
     * compat animated vector drawable types are handled, and any other drawable type stays static.
     */
    private fun ActivityRenewBankidCompletedBinding.showSuccessIcon() {
        text.visibility = View.VISIBLE
        firstImage.visibility = View.VISIBLE
        firstImage.setImageResource(R.drawable.animated_check)
        when (val drawable = firstImage.drawable) {
            is AnimatedVectorDrawable -> {
                drawable.start()
            }

            is AnimatedVectorDrawableCompat -> {
                drawable.start()
            }
        }
    }

    private fun showReceiptFragment() {
        // Loads the page into the activity-scoped ReceiptViewModel before the fragment is added.
        // If receiptPage is null, nothing is loaded but the fragment is still shown.
        receiptPage?.apply {
            ViewModelProvider(this@RenewBankIdIdReceiptActivity)[ReceiptViewModel::class.java].loadReceipt(
                this
            )
        }
        showFragment(ReceiptFragment())
    }

    private fun setupUI(dialog: ProgressDialog?) {
        // The theme is set before the new layout is inflated so the inflated views use it.
        setTheme(R.style.ReceiptTheme)
        val binding = ActivityRenewBankidCompletedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.text.text = receiptPage?.heading
        UIManager.dismissProgressDialog(dialog)
        binding.showSuccessIcon()
        showReceiptFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Polling runs on its own Default-dispatcher scope with a SupervisorJob, separate from the
        // activity lifecycle. The listener passed to the progress dialog calls polling.cancel().
        val polling = RenewBankIdPollingImpl.createPolling(
            currentSession(),
            CoroutineScope(Dispatchers.Default + SupervisorJob())
        )
        startPolling(
            polling,
            UIManager.showProgressDialog(this, true, listener = {
                polling.cancel()
            })
        )
    }


    companion object {
        private const val RECEIPT_PAGE_EXTRA = "receipt_page_extra"

        /**
         * Adds the receipt page as a parcelable extra on top of the link intent built by
         * BaseLinkIntent.
         */
        private class ReceiptActivityIntent(
            dto: ReceiptPageDTO?,
            ctx: Context,
            enrollLinkDTO: LinkDTO
        ) : BaseLinkIntent(
            ctx,
            RenewBankIdIdReceiptActivity::class.java, enrollLinkDTO
        ) {
            init {
                putExtra(RECEIPT_PAGE_EXTRA, dto)
            }

        }

        /**
         * The only way outside this class to build the start intent, since the intent subclass is
         * private; dto may be null.
         */
        fun createIntent(ctx: Context, enrollLinkDTO: LinkDTO, dto: ReceiptPageDTO?): BaseLinkIntent =
            ReceiptActivityIntent(
                dto,
                ctx,
                enrollLinkDTO
            )
    }
}
