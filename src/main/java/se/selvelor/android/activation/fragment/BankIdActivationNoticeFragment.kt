/*
 * Entry screen of the activation flow. It shows a notice, a heading and a card-reader option. A
 * second option, which navigates straight to the MRTD flow, appears only when `linkState.pollLink`
 * is non-null. Choosing the card-reader option posts an empty request to `initActivationLink`. On
 * a non-empty success, the response's challenge and "activate" link are stored in the
 * activity-scoped `BankIdLinkState` before navigating to the card-reader screen, which depends on
 * those values. Failures show a generic error and stay on this screen.
 */
package se.selvelor.android.activation.fragment

import app.actions.IconProps
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.ResumeTrackingFragment
import app.jalvavex.JalvaVexData
import app.items.CenteredContentModel
import app.items.KeyValueItem
import app.items.HeadingSection
import app.adapter.ListController
import app.network.RestClientWrapper
import progressdialog.UIManager
import recycler.RecyclerViewUtils
import resources.IconIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import se.selvelor.android.activation.domain.InitActivationResponseDTO
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.signing.viewmodel.BankIdLinkState
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics

internal class BankIdActivationNoticeFragment : ResumeTrackingFragment() {

    private val recyclerViewAdapter = ListController()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.bankIdActivation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = getString(StringIds.activationTitle)
        // Activity-scoped, so values written here are visible to the card-reader fragment after
        // navigation.
        val linkState = ViewModelProvider(requireActivity()).get(BankIdLinkState::class.java)

        with(view.findViewById<RecyclerView>(ViewIds.recyclerView)) {
            layoutManager = LinearLayoutManager(requireActivity())

            RecyclerViewUtils.configure(this)
            adapter = recyclerViewAdapter
        }

        // `listOfNotNull` drops the null entry when `pollLink` is null, so the list has three
        // items without the MRTD option and four with it.
        recyclerViewAdapter.setItems(
            listOfNotNull(
                CenteredContentModel(
                    item = IconProps(IconIds.iconSecondary),
                    label = getString(StringIds.noticeTitle),
                    hint = getString(StringIds.noticeContent)
                ),
                HeadingSection(getString(StringIds.activationSectionHeading)),
                KeyValueItem(
                    key = KeyValueItem.Key(text = getString(StringIds.activateWithCardReaderBankId)),
                    additionalText = KeyValueItem.AdditionalText(text = getString(StringIds.activateWithCardReaderBankIdInfo)),
                    onClick = { _, _ -> requestActivationInit(linkState) }
                ).also { it.decorationTraits.add(JalvaVexData()) },
                // The MRTD option is only offered when its link is available
                if (linkState.pollLink != null) KeyValueItem(
                    key = KeyValueItem.Key(text = getString(StringIds.activateWithMrtdBankId)),
                    additionalText = KeyValueItem.AdditionalText(text = getString(StringIds.activateWithMrtdBankIdInfo)),
                    onClick = { _, _ -> navigateToMrtdActivation() }
                ).also { it.decorationTraits.add(JalvaVexData()) }
                else null
            )
        )
    }

    /**
     * Sends `null` as the payload, so the call carries no body of its own. Only the target link
     * identifies the request.
     */
    private fun requestActivationInit(linkState: BankIdLinkState) {
        val progressDialog = UIManager.showProgressDialog(requireActivity(), false)
        RestClientWrapper.postWithPayload(
            linkState.initActivationLink,
            InitActivationResponseDTO::class.java,
            null
        ) { result ->
            if (result.isSuccess) {
                result.value?.run {
                    // A null challenge leaves any earlier `linkState.challenge` in place instead
                    // of clearing it.
                    challenge?.let {
                        linkState.challenge = it
                    }
                    // The card-reader fragment later posts the answer code to this link, stored
                    // under the same name as `CheckAgreementResponseDTO.ACTIVATE_BANKID_REL`.
                    linkState.initLink = this.getLink("activate")
                    // Navigation happens only after both state fields are written. If no nav
                    // controller is found, nothing navigates, but the dialog is still dismissed
                    // below.
                    getNavController()?.navigateTo(ViewIds.actionCardReaderActivation)
                } ?: UIManager.showErrorFromResponse(
                    requireActivity(),
                    null,
                    true,
                    getString(StringIds.activationErrorMessage)
                )
            } else {
                // Transport or server failures pass their exception along with the same fallback
                // message used when the body is empty.
                UIManager.showErrorFromResponse(
                    requireActivity(),
                    result.exceptionOrNull(),
                    true,
                    getString(StringIds.activationErrorMessage)
                )
            }

            // Reached in every branch, so the progress dialog never outlives the request callback.
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    /**
     * The MRTD path skips the init request entirely and writes nothing to `BankIdLinkState`.
     */
    private fun navigateToMrtdActivation() {
        getNavController()?.navigateTo(ViewIds.actionMrtdActivation)
    }

    /**
     * Reports the screen to both trackers on every resume, including when returning from a later
     * screen.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY
        )
        reportFragmentAnalytics(Screen.VERIFY_BANKID)
    }
}
