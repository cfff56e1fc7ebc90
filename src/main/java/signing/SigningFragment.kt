/*
 * Renders components supplied by SigningViewModel in a recycler view and forwards the actions
 * triggered there to the hosting activity as SigningListener calls. Each emission from the
 * activity-scoped view model builds a new adapter and renders into it, passing the view model's
 * handler map when one is set. Callbacks choose a listener method by transition and classifier.
 */
package signing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RelativeRecyclerBinding
import actions.ActionListener
import actions.ActionMenuRegistry
import app.utils.ModelListBuilder
import actions.ComponentRenderer
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import com.selvelor.android.resources.utils.autoCleared
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.ui.setupRecyclerView

class SigningFragment : ResumeTrackingFragment(), ActionListener {

    private var binding: RelativeRecyclerBinding by autoCleared()
    /**
     * The cast happens on first use, so a host activity that does not implement SigningListener
     * throws only then.
     */
    private val listener: SigningListener by lazy { activity as SigningListener }

    companion object

    private fun dispatchClassifierAction(
        link: HalLinkDTO?,
        classifier: ActionDTOClassifierType?
    ) {
        // Primary and secondary actions receive the link even when it is null; any other
        // classifier, null included, acts only when a link exists, using its title.
        when (classifier) {
            ActionDTOClassifierType.PRIMARY_ACTION -> listener.onPrimaryAction(link)
            ActionDTOClassifierType.SECONDARY_ACTION -> listener.onSecondaryAction(link)
            else -> link?.let { listener.onTitledLinkAction(it.title, LinkDTO("", it)) }
        }
    }

    /**
     * Runs on every emission, so each render gets a fresh adapter seeded from ModelListBuilder.
     */
    private fun initializeAdapter(): ActionMenuRegistry {
        val adapter = ActionMenuRegistry().apply {
            submitItems(ModelListBuilder().buildModels())
        }
        binding.recyclerView.run {
            setupRecyclerView()
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        return adapter
    }

    override fun onAction(view: View, action: ActionDTO, data: GeneralFormData?) {
        // PUSH and every unlisted transition, null included, dispatch by classifier; STAY, MODAL
        // and SIGN do nothing here.
        when (action.transition) {
            ActionDTOTransitionType.PUSH -> dispatchClassifierAction(action.link, action.classifier)
            ActionDTOTransitionType.STAY,
            ActionDTOTransitionType.MODAL,
            ActionDTOTransitionType.SIGN -> {
            }

            else -> dispatchClassifierAction(action.link, action.classifier)
        }
    }

    override fun onDocumentAction(action: ActionDTO) {
        action.link?.let {
            listener.onLinkAction(LinkDTO("", it))
        }
    }

    override fun onLinkAction(action: ActionDTO) {
        // E-invoice signup passes the action key to onSignAction, and other classifiers go to
        // onDefaultAction; without a link nothing happens.
        if (action.classifier == ActionDTOClassifierType.EINVOICE_SIGNUP_ACTION) {
            action.link?.let { listener.onSignAction(it, action.key) }
        } else {
            action.link?.let { listener.onDefaultAction(it) }
        }
    }

    override fun trackEvent(category: String?, eventAction: String?, label: String?) {
        SHBAnalyticsTracker.sendEvent(category, eventAction, label)
    }

    override fun onFavouriteAction(action: ActionDTO) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RelativeRecyclerBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sends the screen name from the "param_screen_name" argument on every resume, or null
        // when it is absent.
        SHBAnalyticsTracker.sendScreenWithTitle(
            arguments?.getString("param_screen_name")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(requireActivity())[SigningViewModel::class.java]
        // Bound to the view lifecycle; because the view model lives with the activity, a recreated
        // view receives the latest components again.
        viewModel.components.observe(viewLifecycleOwner) {
            ComponentRenderer(activity, this, it, initializeAdapter())
                .apply { viewModel.listener?.let { setHost(it) } }
                .render()
        }

    }

}
