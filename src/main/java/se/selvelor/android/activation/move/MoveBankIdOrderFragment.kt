/*
 * Shows the order step of the move-BankID flow: a centered icon with heading and text above a
 * single primary button in a recycler list. The link to continue with comes from an OrderViewModel
 * scoped to the host activity, which MoveBankIdActivity fills after signing succeeds. Pressing the
 * button sends a navigation analytics event. It then passes that link to the activity through
 * OrderListener, and the activity starts the receipt step.
 */
package se.selvelor.android.activation.move

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.utils.autoCleared
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.actions.IconProps
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.CenteredContentModel
import se.selvelor.android.styleguide.lib.engine2.StyleGuideAdapter
import app.ui.setupRecyclerView
import app.resources.IconIds
import app.resources.StringIds
import app.ui.background.transparentItem
import app.viewutil.reportFragmentAnalytics
import se.selvelor.android.loginlib.databinding.FragmentMoveBankidBinding
import view.model.PrimaryButton

class MoveBankIdOrderFragment : ResumeTrackingFragment() {

    /**
     * Implemented by the host activity; the fragment reaches it by casting requireActivity.
     */
    interface OrderListener {
        fun onOrderContinue(enrollLinkDTO: LinkDTO)
    }

    /**
     * Assigned in onCreateView; onViewCreated and setupList read it, so they only work after
     * inflation.
     */
    private var binding by autoCleared<FragmentMoveBankidBinding>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoveBankidBinding.inflate(inflater)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(StringIds.orderTitle)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireActivity())
            setupRecyclerView()
        }

        // The model comes from the activity's provider, not the fragment's, so it is the same
        // instance MoveBankIdActivity writes the signed link into.
        setupList(
            ViewModelProvider(requireActivity()).get(
                OrderViewModel::class.java
            )
        )

    }

    /**
     * The screen analytics are sent on every resume, not once per creation.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            SHBAnalyticsEventScreenName.SCREEN_NAME_NEW_BANKID_ORDER
        )
        reportFragmentAnalytics(Screen.NEW_BANKID_ORDER)
    }

    /**
     * Stays null until signing has finished and MoveBankIdActivity has mapped the result into it.
     */
    class OrderViewModel : ViewModel() {
        var link: LinkDTO? = null
    }

    /**
     * The link is read inside the click handler, so a value set after the list was built is still
     * used. If the link is null, or the activity is not an OrderListener, a press only sends the
     * analytics event.
     */
    private fun setupList(viewModel: OrderViewModel) {
        binding.recyclerView.adapter =
            StyleGuideAdapter(
                listOf<BaseItemModel>(
                    CenteredContentModel(
                        item = IconProps(IconIds.qrCodeIcon),
                        label = getString(StringIds.orderHeading),
                        hint = getString(StringIds.orderText)
                    ).apply {
                        decorationTraits.add(transparentItem())
                    },
                    CardListItem(
                        cards =
                        listOf(
                            PrimaryButton(
                                text = getString(StringIds.orderButtonLabel),
                                onClick = { _, _ ->
                                    SHBAnalyticsConstants.eventNavigationPress(
                                        SHBAnalyticsEventLabel.LABEL_NEW_BANKID_CREATE_QR_CODE
                                    )
                                        .send()
                                    viewModel.link?.let {
                                        (requireActivity() as? OrderListener)?.onOrderContinue(it)
                                    }
                                })
                        )
                    )
                )
            )
    }

}
