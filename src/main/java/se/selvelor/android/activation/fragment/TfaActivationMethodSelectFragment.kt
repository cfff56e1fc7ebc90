/*
 * Shows a screen offering two ways to activate: an intro heading followed by two tappable rows,
 * all placed in a RecyclerView through one list controller. The card-and-reader row starts an
 * activation on a background coroutine. It stores the returned challenge in the activity-scoped
 * UserSigningState and then navigates to the card reader step. The activation-code row navigates
 * straight to its own step. Each resume reports the screen to analytics, and onCreateView inflates
 * the layout whose RecyclerView onViewCreated fills.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.items.HeadingSection
import app.items.KeyValueItem
import app.resources.LayoutIds2
import app.resources.StringIds
import app.resources.ViewIds
import app.session2.SessionLinks
import app.signing.viewmodel.UserSigningState
import app.viewutil.reportFragmentAnalytics
import listing.ItemList
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.adapter.ListController
import recycler.RecyclerViewUtils
import tfa.activation.getPinnedActivationLink

class TfaActivationMethodSelectFragment: ResumeTrackingFragment() {

    /**
     * Created once per fragment instance and reattached to the RecyclerView each time the view is
     * recreated.
     */
    private val adapter: ItemList = ListController()

    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ACTIVATION)
        reportFragmentAnalytics(Screen.ACTIVATION)
    }

    /**
     * Rebuilds the rows on every view creation, in a fixed order: the heading, then the card
     * reader row, then the activation-code row.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            RecyclerViewUtils.configure(this)
            adapter = this@TfaActivationMethodSelectFragment.adapter
        }
        val list = listOf(
            HeadingSection(
                paragraphs = listOf(
                    HeadingSection.Paragraph(text = getString(StringIds.methodSelectIntro)),
                    HeadingSection.Paragraph(text = getString(StringIds.methodSelectDetails))
                )
            ),
            KeyValueItem(
                key = KeyValueItem.Key(text = getString(StringIds.activateWithCardAndCardreader)),
                onClick = { _, _ -> fetchChallenge() }
            ),
            KeyValueItem(
                key = KeyValueItem.Key(text = getString(StringIds.activateWithActivationCode)),
                onClick = { _, _ -> findNavController().navigate(ViewIds.actionActivationCode) }
            )
        )

        adapter.setItems(list)
    }

    // Starts card reader activation, stores the challenge and moves on to the next step
    private fun fetchChallenge() {
        // Shown on the main thread before the coroutine starts; the finally block dismisses it
        // whether the call succeeds or fails.
        val progressDialog = UIManager.showProgressDialog(requireActivity(), false)
        // Clears any PIN characters held by Tfa before a new activation begins.
        Tfa.clearPinChars()
        val activationLink = SessionLinks.getPinnedActivationLink()
        val activity = requireActivity()
        // Activity scope lets the next destination, hosted in the same activity, read the
        // challenge stored here.
        val userSigningState = ViewModelProvider(activity)[UserSigningState::class.java]
        // Tied to the fragment's lifecycle so the work is cancelled with it; the Tfa call runs on
        // the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val challenge = Tfa.beginActivationWithCap(activationLink).challenge
                userSigningState.challenge = challenge
                // Navigation switches to the main dispatcher because the surrounding block runs on
                // IO.
                withContext(Dispatchers.Main) {
                    findNavController().navigate(ViewIds.actionCardReaderActivation)
                }
            } catch (e: Tfa.ActivationInitException) {
                // Only ActivationInitException is caught here; any other exception propagates out
                // of the coroutine.
                UIManager.showGenericError(requireActivity(), true)
            } finally {
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutIds2.activationMethodSelect, container, false)
}
