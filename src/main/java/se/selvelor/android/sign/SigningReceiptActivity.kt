/*
 * Shows a signing receipt screen. onCreate starts collecting receipt states from SigningContext
 * through ReceiptCollector. Each ShowReceipt state calls showReceipt, which sets the indicator
 * icon and swaps in a new SigningFragment, and then bindShareIndicator. The components go onto the
 * activity-scoped SigningViewModel before the fragment transaction is committed. The primary
 * action, secondary action and back each launch a request on SigningContext and then finish the
 * activity. onDestroy resets SigningContext in the application scope, not in lifecycleScope.
 */
package se.selvelor.android.sign

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.databinding.ImageRowBinding
import app.message.DownloadFlowManager.downloadShareDocument
import app.network.FileDownloader
import app.resources.DrawableIds
import app.resources.ReceiptDrawables
import app.resources.ViewIds
import app.viewutil.reportActivityAnalytics
import app.viewutil.linkDTO
import app.viewutil.openLink
import com.selvelor.android.resources.SHBApplicationBase
import actions.ActionHandlerMap
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.sign.domain.ReceiptIndicatorDTO
import se.selvelor.android.sign.domain.ReceiptIndicatorType
import signing.SigningFragment
import signing.SigningListener
import signing.SigningViewModel

class SigningReceiptActivity : BaseActionBarActivity2(), SigningListener {
    /**
     * Keys for the two intent extras and for the fragment argument that carries the screen name.
     */
    companion object {
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"
        private const val EXTRA_SCREEN_ID = "extra_screen_id"
        private const val PARAM_SCREEN_NAME = "param_screen_name"
    }

    /**
     * CLEAR_TOP brings an existing instance in the task forward and removes activities above it.
     * The id is stored as its raw string, and a null id stores a null extra.
     */
    class IntentBuilder(context: Context, screenName: String?, id: AnalyticsId?) : BaseActionBarActivity2.BaseLinkIntent(context,
            SigningReceiptActivity::class.java) {
        init {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_SCREEN_NAME, screenName)
            putExtra(EXTRA_SCREEN_ID, id?.getValue())
        }
    }

    private lateinit var binding: ImageRowBinding
    /**
     * Resolved on first use with lifecycleScope. onCreate and onDestroy instead call getInstance
     * with their own coroutine scopes.
     */
    private val viewModel: SigningContext by lazy { SigningContext.getInstance(lifecycleScope) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen is reported again each time the user returns. There
        // is no report when the intent carried no id.
        intent?.getStringExtra(EXTRA_SCREEN_ID)?.let { reportActivityAnalytics(ScreenAnalyticsId(it)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageRowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = ""

        // The collection lasts until lifecycleScope is cancelled, and every ShowReceipt emission
        // redraws the receipt.
        lifecycleScope.launch {
            SigningContext.getInstance(this).getReceiptComponents().collect(ReceiptCollector(this@SigningReceiptActivity))
        }
    }

    override fun onDefaultAction(link: HalLinkDTO) {
        openLink(null, false, link)
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as SHBApplicationBase).scope.launch {
            SigningContext.getInstance(this).reset()
        }
    }

    /**
     * A null link is passed on as null. finish() runs right away and does not wait for the
     * launched request.
     */
    override fun onSecondaryAction(link: HalLinkDTO?) {
        lifecycleScope.launch {
            viewModel.requestLinkComponents(link?.linkDTO())
        }
        finish()
    }

    override fun onLinkAction(link: LinkDTO) {
        // The share button also calls this, so shared documents go through the same download path.
        downloadShareDocument(link, this)
    }

    /**
     * Titled links have no effect on this screen.
     */
    override fun onTitledLinkAction(title: String?, link: LinkDTO) {
    }

    /**
     * Sign actions have no effect on this screen.
     */
    override fun onSignAction(dto: HalLinkDTO, key: String?) {
    }

    fun onRedirectLink(link: HalLinkDTO, title: String?) {
        lifecycleScope.launch {
            viewModel.showReceipt(this@SigningReceiptActivity, link, title)
        }
    }

    /**
     * Back behaves like a primary action with no link: it sends null and then finishes.
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            viewModel.sendReviewAndApproveLink(null)
        }
        finish()
    }

    /**
     * Starts the OK icon only if it is an animated vector, either platform or compat. Any other
     * drawable stays static.
     */
    private fun startIndicatorAnimation() {
        binding.firstImage.setImageResource(ReceiptDrawables.okClickIcon)
        binding.firstImage.drawable?.let {
            when (it) {
                is AnimatedVectorDrawable -> it.start()
                is AnimatedVectorDrawableCompat -> it.start()
            }
        }
    }

    /**
     * Replaces the fragment in the container using custom enter and exit animations. commit() is
     * applied asynchronously.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.apply {
            val trans = beginTransaction()
            trans.setCustomAnimations(DrawableIds.enterAnimation, DrawableIds.exitAnimation)
            trans.replace(ViewIds.fragmentContainer, fragment, "")
            trans.commit()
        }
    }

    /**
     * OK animates, CONTINUE shows a static icon, and every other type falls to the default icon.
     */
    private fun showIndicator(dto: ReceiptIndicatorDTO) {
        binding.text.visibility = View.VISIBLE
        binding.firstImage.visibility = View.VISIBLE
        when (dto.indicatorType) {
            ReceiptIndicatorType.OK -> startIndicatorAnimation()
            ReceiptIndicatorType.CONTINUE -> binding.firstImage.setImageResource(ReceiptDrawables.continueIcon)
            else -> binding.firstImage.setImageResource(ReceiptDrawables.defaultIcon)
        }
    }

    override fun onPrimaryAction(link: HalLinkDTO?) {
        lifecycleScope.launch {
            viewModel.sendReviewAndApproveLink(link?.linkDTO())
        }
        finish()
    }

    /**
     * Skipped once finish() has been called, for example when a state arrives after an action has
     * already closed the screen.
     */
    fun showReceipt(data: ComponentContainerDTO, indicator: ReceiptIndicatorDTO, actionHandlers: ActionHandlerMap?) {
        if (!isFinishing) {
            showIndicator(indicator)
            showReceiptFragment(data, actionHandlers)
        }
    }

    // Shows the indicator text and, when the receipt can be shared, the share button.
    internal fun bindShareIndicator(dto: ReceiptIndicatorDTO?): Unit? {
        // A null dto clears the text. The function returns Unit when a share link exists and null
        // otherwise, and ReceiptCollector ignores the result.
        binding.text.text = dto?.text

        // The button is only ever made visible here, never hidden, so a later state without a
        // share link leaves it visible.
        return dto?.shareAction?.link?.let { linkDTO ->
            binding.secondImage.visibility = View.VISIBLE
            binding.secondImage.setOnClickListener {
                // Wraps the share link in a LinkDTO for download, then sends a share interaction
                // analytics event.
                onLinkAction(LinkDTO("", linkDTO))
                SHBAnalyticsEvent(SHBAnalyticsEventCategory.INTERACTION,
                        SHBAnalyticsEventAction.SHARE,
                        SHBAnalyticsEventLabel.LABEL_SIGNING_RECIPT).send()
            }
        }
    }

    /**
     * Builds a new fragment on every receipt and passes it the screen name from the launching
     * intent.
     */
    private fun showReceiptFragment(dto: ComponentContainerDTO, actionHandlers: ActionHandlerMap?) {
        val fragment = SigningFragment()
        fragment.arguments = Bundle().apply {
            putString(PARAM_SCREEN_NAME, getIntent().getStringExtra(EXTRA_SCREEN_NAME))
        }
        // The components are stored on the activity-scoped view model before the fragment is
        // replaced.
        val model = ViewModelProvider(this).get(SigningViewModel::class.java)
        model.setComponents(dto, actionHandlers)
        replaceFragment(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results are passed on to FileDownloader; the permission
        // names are not.
        FileDownloader.onRequestPermissionsResult(requestCode, grantResults)
    }
}
