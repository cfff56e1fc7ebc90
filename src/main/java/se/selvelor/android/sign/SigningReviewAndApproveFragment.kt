/*
 * Shows the review-and-approve step of a signing flow as a list and turns taps on its actions into
 * calls on the host activity. On view creation it fills an ActionMenuRegistry with the
 * ModelListBuilder models. It then observes the activity-scoped SigningViewModel and renders each
 * non-null component container into that same adapter, with this fragment as listener. Form data
 * goes to SigningContext and navigation to the activity cast to SigningListener, so the host
 * activity must implement that interface.
 */
package se.selvelor.android.sign

import actions.ActionListener
import actions.ActionMenuRegistry
import actions.ComponentRenderer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId
import signing.SigningListener
import signing.SigningViewModel
import app.viewutil.reportFragmentAnalytics
import app.utils.ModelListBuilder
import app.ui.setupRecyclerView

/**
 * Fragment showing the component with item for review and approve
 */
class SigningReviewAndApproveFragment : ResumeTrackingFragment(), ActionListener {

  /**
   * Created on first use, which is only when onAction receives form data; bound to this fragment's
   * lifecycleScope.
   */
  private val viewModel: SigningContext by lazy {
    SigningContext.getInstance(lifecycleScope)
  }

  private class SimpleAnalyticsId(private val value: String) : AnalyticsId {
    override fun getValue() = value
  }

  override fun trackEvent(category: String?, action: String?, label: String?) {
    SHBAnalyticsTracker.sendEvent(category, action, label)
  }

  private val listener: SigningListener by lazy {
    // The cast throws if the host activity does not implement SigningListener; the result is
    // cached after the first access.
    activity as SigningListener
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.signing_review_and_approve_view, container, false)
  }

  /**
   * Primary and secondary classifiers forward the link as is, even when null. Any other
   * classifier, null included, wraps the link with its title in a LinkDTO, and returns without any
   * call when the link is null.
   */
  private fun dispatchLink(dto: HalLinkDTO?, type: ActionDTOClassifierType?) {
    when (type) {
      ActionDTOClassifierType.PRIMARY_ACTION -> listener.onPrimaryAction(dto)
      ActionDTOClassifierType.SECONDARY_ACTION -> listener.onSecondaryAction(dto)
      else ->
        listener.onTitledLinkAction(
          dto?.title,
          LinkDTO("", dto ?: return)
        )
    }
  }

  override fun onAction(view: View, action: ActionDTO, formData: GeneralFormData?) {
    // Submission is launched in a coroutine, so the transition handling below does not wait for it
    // to finish.
    formData?.let {
      lifecycleScope.launch {
        viewModel.submitForm(formData)
      }
    }
    // STAY, MODAL and SIGN do nothing here; PUSH and any other value, null included, go to
    // dispatchLink.
    when (action.transition) {
      ActionDTOTransitionType.STAY -> {
      }
      ActionDTOTransitionType.PUSH -> dispatchLink(action.link, action.classifier)
      ActionDTOTransitionType.MODAL -> {
      }
      ActionDTOTransitionType.SIGN -> {
      }
      else -> dispatchLink(action.link, action.classifier)
    }
  }

  /**
   * Nothing happens, not even the analytics event, when the action has no link.
   */
  override fun onDocumentAction(action: ActionDTO) {
    action.link?.let {
      action.gaEvent?.let { SHBAnalyticsTracker.sendEvent(it.category, it.action, it.label) }
      listener.onLinkAction(LinkDTO("", it))
    }
  }

  /**
   * Same guard as onDocumentAction, but the bare link goes to onDefaultAction instead of being
   * wrapped for onLinkAction.
   */
  override fun onLinkAction(action: ActionDTO) {
    action.link?.let {
      action.gaEvent?.let { SHBAnalyticsTracker.sendEvent(it.category, it.action, it.label) }
      listener.onDefaultAction(it)
    }
  }

  override fun onFavouriteAction(action: ActionDTO) {
  }

  override fun onResume() {
    super.onResume()
    // The screen name is sent even when absent, while the screen id is reported only when the
    // arguments hold one.
    SHBAnalyticsTracker.sendScreenWithTitle(arguments?.getString("screen_name_param"))
    arguments?.let {
      it.getString("screen_id_param")?.let {
        reportFragmentAnalytics(SimpleAnalyticsId(it))
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    activity?.let {
      it.title = arguments?.getString("title_param") ?: ""
    }
    val adapter = ActionMenuRegistry()
    adapter.submitItems(ModelListBuilder().buildModels())
    view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
      this.adapter = adapter
      this.layoutManager = LinearLayoutManager(this@SigningReviewAndApproveFragment.context)
      setupRecyclerView()
    }
    activity?.let {
      // Observed with the view lifecycle so updates stop when the view is destroyed; each emission
      // renders into the adapter seeded above.
      ViewModelProvider(it).get(SigningViewModel::class.java).components.observe(
        viewLifecycleOwner, {
          showComponents(it,
        adapter )
        })
    }
  }

  private fun showComponents(dto: ComponentContainerDTO?, adapter: ActionMenuRegistry) {
    dto?.let {
      ComponentRenderer(activity, this, dto, adapter).render()
    }
  }

  companion object {

  }
}
