/*
 * Shows an info layer to a logged-in user, driven by a view model built from a string key in the
 * fragment arguments. The view model's state is collected into a scroll-form layout: title, body
 * and image for every bound variant, plus a status footer and two action buttons for the
 * WithActions variant. An action tap sends its analytics event, stores the layer as seen,
 * dismisses it through the view model, then runs a type-specific step such as opening notification
 * settings, launching Samsung Pay or moving the host activity to its next tab. Each resume calls
 * invokeBack and trackScreen on the view model, then reports an image-based screen.
 */
package com.selvelor.android.resources.infolayer

import analytics.AnalyticsId
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.common.AppPrefs
import app.ui.binding2.IconTextBinding
import app.ui.binding2.ScrollFormBinding
import notifications.NotificationSettings
import platform.SamsungPayLauncher
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.GaEventDTO
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerActionDTO
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerActionType
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerImageName
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerStatusDTO
import se.selvelor.android.analytics.SHBAnalyticsTracker

class LoggedInInfoLayerFragment : ResumeTrackingFragment() {

    /**
     * The factory reads the same argument key that newInstance writes, so both must change
     * together; with no arguments or no key, the factory gets null.
     */
    private val viewModel: LoggedInInfoLayerItemViewModel by viewModels {
        LoggedInInfoLayerItemViewModel.Factory(
            arguments?.getString("info_layer_param_key")
        )
    }

    private lateinit var binding: ScrollFormBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollFormBinding.inflate(inflater, container, false)

        // Collection starts once the lifecycle is at least created, and every non-null emission
        // rebinds the whole layout; null states are skipped.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect { state ->

                state?.let {
                    bindDto(it, binding)
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This also runs when the user comes back from the system notification settings opened by
        // the primary action.
        viewModel.invokeBack()
        viewModel.trackScreen()
        trackImageScreen()
    }

    private fun trackImageScreen() {
        // Reads the current state value, so before any state arrives, or for any other image name,
        // nothing is reported.
        when (viewModel.state.value?.imageName) {
            LoggedInInfoLayerImageName.ABROAD_CARD_TRANSACTION ->
                reportFragmentAnalytics(AnalyticsId.INFO_LAYER_ABROAD)
            LoggedInInfoLayerImageName.CHAT_ICON ->
                reportFragmentAnalytics(AnalyticsId.INFO_LAYER_CHAT)
            LoggedInInfoLayerImageName.SAMSUNG_PAY_ICON ->
                reportFragmentAnalytics(AnalyticsId.INFO_LAYER_SAMSUNG_PAY)
            else -> Unit
        }
    }

    private fun bindDto(dto: LoggedInInfoLayerDTO, binding: ScrollFormBinding) {
        // WithBulletList leaves the layout as it is.
        when (dto) {
            is LoggedInInfoLayerDTO.Basic -> bindBasic(dto, binding)
            is LoggedInInfoLayerDTO.WithActions -> bindWithActions(dto, binding)
            is LoggedInInfoLayerDTO.WithBulletList -> Unit
        }
    }

    private fun bindWithActions(dto: LoggedInInfoLayerDTO.WithActions, binding: ScrollFormBinding) {
        bindBasic(dto, binding)
        bindStatusMessage(dto.statusMessage, binding.footerBinding)

        // The secondary action always closes the info layer.
        bindSecondaryAction(dto.secondaryAction, binding.secondButton) {
            closeHostActivity()
            // For the Samsung Pay layer, the tap also stores a separate seen flag in preferences
            // and calls dismissInfoLayer a second time, after markCurrentAsSeen has already called
            // it.
            if (dto.primaryActionType == LoggedInInfoLayerActionType.ADD_CARD_TO_SAMSUNG_PAY) {
                AppPrefs.hasSeenSamsungPayInfoLayer(context, true)
                viewModel.dismissInfoLayer()
            }
        }

        when (dto.primaryActionType) {
            LoggedInInfoLayerActionType.ENABLE_NOTIFICATIONS -> {
                bindPrimaryActionState(dto)
            }
            LoggedInInfoLayerActionType.ADD_CARD_TO_SAMSUNG_PAY -> {
                bindActionButton(dto.primaryAction, binding.firstButton) {
                    // The launch only runs while an activity is attached, so requireActivity does
                    // not throw here.
                    activity?.let {
                        SamsungPayLauncher.launch(requireActivity())
                    }
                }
            }
            LoggedInInfoLayerActionType.CONTINUE,
            LoggedInInfoLayerActionType.CLOSE -> {
                bindActionButton(dto.primaryAction, binding.firstButton) {
                    closeHostActivity()
                }
            }
            else -> Unit
        }
    }

    /**
     * Three outcomes: notifications off gives a button that opens settings and queues a callback
     * that switches to desiredActionTakenState if they were turned on; notifications on with no
     * desiredState gives a button that closes; notifications on with a desiredState replaces the
     * layer at once, without binding the button.
     */
    private fun bindPrimaryActionState(dto: LoggedInInfoLayerDTO.WithActions) {
        // When detached there is no context, so the primary button is left unbound.
        val context = context ?: return
        if (!NotificationSettings.areEnabled(context)) {
            bindActionButton(dto.primaryAction, binding.firstButton) {
                sendGaEvent(dto.primaryAction?.gaEvent)
                NotificationSettings.open(context)
                viewModel.pushCallback {
                    if (NotificationSettings.areEnabled(context))
                        viewModel.setInfoLayer(dto.desiredActionTakenState)
                }
            }
        } else if (dto.desiredState == null) {
            bindActionButton(dto.primaryAction, binding.firstButton) {
                closeHostActivity()
            }
        } else {
            viewModel.setInfoLayer(dto.desiredState)
        }
    }

    private fun bindSecondaryAction(dto: LoggedInInfoLayerActionDTO?, button: Button, onAction: (LoggedInInfoLayerActionDTO) -> Unit) {
        if (dto == null) {
            // INVISIBLE keeps the button's space in the layout, whereas the status footer uses
            // GONE and collapses.
            button.visibility = View.INVISIBLE
        } else {
            button.visibility = View.VISIBLE
            button.text = dto.title
            button.setOnClickListener {
                sendGaEvent(dto.gaEvent)
                markCurrentAsSeen()
                onAction(dto)
            }
        }
    }

    private fun bindBasic(dto: LoggedInInfoLayerDTO, binding: ScrollFormBinding) {
        binding.statusView.text = dto.title
        binding.titleView.text = dto.body
        bindImage(dto.imageName, binding.avatarView)
    }

    private fun bindImage(name: LoggedInInfoLayerImageName?, view: AppCompatImageView) {
        // A null name leaves whatever image the view already shows.
        name?.let {
            view.setImageResource(it.resId)
        }
    }

    private fun bindStatusMessage(dto: LoggedInInfoLayerStatusDTO?, binding: IconTextBinding) {
        if (dto == null) {
            binding.root.visibility = View.GONE
            return
        }
        // The icon name is handed on as it is; bindImage skips a null one.
        dto.iconName.let { bindImage(it, binding.imageView) }

        binding.root.visibility = View.VISIBLE
        binding.textView.text = dto.message
    }

    private fun bindActionButton(dto: LoggedInInfoLayerActionDTO?, button: Button, onAction: (LoggedInInfoLayerActionDTO) -> Unit) {

        // A null action leaves the button's text and listener untouched, unlike
        // bindSecondaryAction, which hides the button.
        dto?.let {
            button.text = it.title
            button.setOnClickListener { _ ->
                sendGaEvent(dto.gaEvent)
                markCurrentAsSeen()
                onAction.invoke(dto)
            }
        }
    }

    private fun sendGaEvent(dto: GaEventDTO?) {
        dto?.let {
            SHBAnalyticsTracker.sendEvent(
                it.category,
                it.action,
                it.label
            )
        }
    }

    private fun markCurrentAsSeen() {
        // Does nothing when the view model has no current layer; a layer without an id is still
        // dismissed, but no preference is written for it.
        viewModel.infoLayer?.let {
            val id = it.id
            if (id != null) {
                AppPrefs.shouldShowInfoLayer(context, id, false)
            }
            viewModel.dismissInfoLayer()
        }
    }

    private fun closeHostActivity() {
        // Only a LoggedInInfoLayerActivity host reacts; under any other activity, or none, closing
        // does nothing.
        when (val activity = activity) {
            is LoggedInInfoLayerActivity -> {
                activity.selectNextTab()
            }
        }
    }

    companion object {
        /**
         * paramKey may be null; it is stored under the key that the view model factory reads.
         */
        fun newInstance(paramKey: String?): LoggedInInfoLayerFragment {
            return LoggedInInfoLayerFragment().apply {

                arguments = Bundle().also {
                    it.putString("info_layer_param_key", paramKey)
                }
            }
        }
    }
}
