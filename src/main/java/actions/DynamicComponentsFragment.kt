/*
 * Shows a list of server-described components in a RecyclerView and passes user actions on to the
 * hosting activity. The view uses an ActionMenuRegistry adapter seeded by ModelListBuilder, and
 * the activity title comes from the arguments. When the "fetch_param" argument is true, it fetches
 * a ComponentContainerDTO from the LinkDTO in "link_param" and hands it to ComponentRenderer,
 * which fills the same adapter. Actions come back through the ActionListener callbacks and go to
 * the host, which must implement the engine's ActionListener. onCreateView attaches the adapter
 * before onViewCreated starts loading.
 */
package actions

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RestClientWrapper.getGeneric
import app.ui.setupRecyclerView
import app.utils.ModelListBuilder
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import com.selvelor.android.resources.engine2.ActionListener as DynamicComponentsFragmentListener
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId

open class DynamicComponentsFragment : ResumeTrackingFragment(), ActionListener {
    companion object

    private val adapter = ActionMenuRegistry()
    /**
     * The cast runs on first use, not at construction, because activity is null before the
     * fragment is attached. A host that does not implement the listener throws ClassCastException
     * at that point.
     */
    private val engineLazy = lazy {
        (activity as DynamicComponentsFragmentListener)
    }
    private val engine
        get() = engineLazy.value

    private fun loadContent() {
        // The progress dialog is dismissed on every path: inside the callback after success or
        // failure, and right away when the argument is missing or is not a LinkDTO.
        val dialog = UIManager.showProgressDialog(activity)
        val arguments = arguments
        (arguments?.getParcelable<Parcelable>("link_param") as? LinkDTO)?.let { link ->
            getGeneric(link, ComponentContainerDTO::class.java) { result ->
                if (result.isSuccess) {
                    // A successful result with a null value renders nothing, but the dialog is
                    // still dismissed below.
                    result.value?.let { renderDto(it) }
                } else {
                    UIManager.showErrorFromResponse(activity, result.exceptionOrNull())
                }
                UIManager.dismissProgressDialog(dialog)
            }
        } ?: run {
            UIManager.showGenericError(activity)
            UIManager.dismissProgressDialog(dialog)
        }
    }

    private fun renderDto(result: ComponentContainerDTO) {
        ComponentRenderer(activity, this, result, adapter).render()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment is detached, activity is null, so no view is created and null is
        // returned.
        activity?.run {
            setHasOptionsMenu(true)
            val recyclerView = RecyclerView(this)

            ModelListBuilder().buildModels().also {
                adapter.submitItems(it)
            }
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.setupRecyclerView()
            return recyclerView
        }
        return null
    }

    override fun onAction(view: View, action: ActionDTO, data: GeneralFormData?) {
        when (action.transition) {
            ActionDTOTransitionType.SIGN -> engine.handleAction(action, data)
            // Modal and stay transitions are not handled here
            ActionDTOTransitionType.MODAL -> return
            ActionDTOTransitionType.STAY -> return
            else -> {
                // Any other transition opens the action's link under its title. action.link may be
                // null here and is wrapped as it is.
                engine.openLinkWithTitle(action.link?.title,LinkDTO("", action.link))
            }
        }
    }

    override fun onLink(action: ActionDTO) {
        engine.openLink(
            LinkDTO("",action.link)
        )
    }

    override fun onLinkAction(action: ActionDTO) {
        // Unlike onLink, this ignores actions that have no link.
        action.link?.apply {
            engine.openHalLink(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        engine.populateMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // A missing screen name is passed on as null.
        SHBAnalyticsTracker.sendScreenWithTitle(arguments?.getString("ga_screen_name_param"))
        arguments?.getString("analytics_id_param")?.let {
            reportFragmentAnalytics(AnalyticsIdValue(it))
        }
    }

    private class AnalyticsIdValue(private val value: String): AnalyticsId {
        override fun getValue() = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.also { activity ->
            var title = arguments?.getString("title_param")
            // A missing title becomes an empty string, so the activity title is cleared rather
            // than left unchanged.
            if (title == null) {
                title = ""
            }
            activity.title = title
        }
        // getBoolean returns false when the key is absent, and null arguments skip the block, so
        // loading only happens when the flag is explicitly true.
        arguments?.getBoolean("fetch_param")?.let {
            if (it) {
                loadContent()
            }
        }
    }
}
