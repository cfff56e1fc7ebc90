/*
 * Runs the review-and-approve step of a signing flow. It shows a SigningReviewAndApproveFragment
 * and passes the screen components from the shared SigningContext flow into SigningViewModel. On
 * tablets the whole container goes to the view model. On phones any stepper or progress indicator
 * is taken out, drawn into the toolbar binding's recycler view through ActionMenuRegistry, and the
 * remaining components go to the view model. The primary action, the secondary action and a back
 * press from the first fragment each launch a SigningContext call on lifecycleScope and then
 * finish the activity.
 */
package se.selvelor.android.sign

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceUtils
import app.databinding.CollapsingToolbarBinding
import app.resources.ViewIds
import app.viewutil.linkDTO
import actions.ActionListener
import actions.ActionMenuRegistry
import actions.ComponentRenderer
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.ProgressStepIndicatorDTO
import com.selvelor.android.resources.domain.StepperDTO
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.database.AnalyticsId
import signing.SigningListener
import signing.SigningViewModel
import app.ui.setupRecyclerView

class SigningReviewAndApproveActivity : BaseActionBarActivity2(), SigningListener, ActionListener {

    companion object {
        /**
         * Builds the launch intent; each argument is stored as an extra only when it is non-null,
         * and onCreate reads these extras back into the first fragment's arguments.
         */
        fun createIntent(
            context: Context,
            title: String?,
            screenName: String?,
            id: AnalyticsId?
        ): BaseActionBarActivity2.BaseLinkIntent = SigningIntentBuilder(title, screenName, id, context, SigningReviewAndApproveActivity::class.java)

        private class SigningIntentBuilder(
            title: String?,
            screenName: String?,
            id: AnalyticsId?,
            context: Context,
            activityClass: Class<out BaseActionBarActivity2>
        ) :
            BaseActionBarActivity2.BaseLinkIntent(
                context,
                activityClass
            ) {

            init {
                title?.let { putExtra("extra_title", it) }
                screenName?.let { putExtra("extra_screen_name", it) }
                id?.let { putExtra("extra_screen_id", it.getValue()) }
            }
        }
    }
    /**
     * Source of the back-stack tags: the first fragment gets tag "0", the next "1", and so on.
     */
    private var fragmentCounter = 0

    private val actionMenuRegistry = ActionMenuRegistry()
    /**
     * Lazy, so the shared instance is fetched on first use with this activity's lifecycleScope.
     */
    private val signingContext by lazy {
        SigningContext.getInstance(lifecycleScope)
    }

    private fun addFragment(fragment: ResumeTrackingFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = (fragmentCounter++).toString()
        // Replace plus addToBackStack makes every shown fragment its own back-stack entry, which
        // onBackPressed relies on when it counts entries.
        transaction.replace(ViewIds.fragmentContainer, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Rebuilds the container with every StepperDTO and ProgressStepIndicatorDTO removed from each
     * group, dropping groups whose component list is null or ends up empty. For example, a group
     * [Stepper, Text] becomes [Text], while a group holding only [Stepper] is omitted; a null
     * group list gives an empty container.
     */
    private fun removeSteppers(body: ComponentContainerDTO): ComponentContainerDTO {
        val groups = body.components?.let { groups ->
            val groupList = ArrayList<ComponentGroupDTO>()
            for (group in groups) {
                val componentList = group.components?.let {list ->
                    val componentList = ArrayList<ComponentDTO>()
                    val components = list.filter { it !is StepperDTO && it !is ProgressStepIndicatorDTO }
                    componentList.addAll(components)
                    return@let componentList
                }
                componentList?.let {remainingList ->
                    if (remainingList.isNotEmpty())
                        groupList.add(ComponentGroupDTO(group.type, group.inset, remainingList))
                }
            }
            return@let groupList
        } ?: ArrayList<ComponentGroupDTO>()
        // Keeps volatile and formId but passes null as the fourth argument instead of copying it.
        return ComponentContainerDTO(groups, body.volatile, body.formId, null)
    }

    /**
     * Returns the first stepper or progress indicator in group order, or null; any later ones are
     * ignored.
     */
    private fun findStepIndicator(body: ComponentContainerDTO): ComponentDTO? {
        body.components?.let { groups ->
            for (group in groups) {
                group.components?.let { components ->
                    for (component in components) {
                        if (component is ProgressStepIndicatorDTO || component is StepperDTO) {
                            return component
                        }
                    }
                }
            }
        }
        return null
    }

    private fun setupComponents(body: ComponentContainerDTO, binding: CollapsingToolbarBinding) {
        val signingViewModel =
            ViewModelProvider(this).get(SigningViewModel::class.java)

        // Tablets leave the indicator inside the components handed to the view model.
        if(DeviceUtils.isTablet(this)) {
            signingViewModel.setComponents(body)
        } else {
            // On phones the step indicator is rendered separately in the app bar list
            val stepIndicator = findStepIndicator(body)
            stepIndicator?.let {
                // The recycler view is set up only when an indicator exists, so phones without one
                // leave it untouched.
                binding.recyclerView.adapter = actionMenuRegistry
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                binding.recyclerView.setupRecyclerView()

                // Wraps the single indicator in a one-group container so ComponentRenderer can
                // render it into actionMenuRegistry, which also serves as the adapter.
                val componentRenderer = ComponentRenderer(this, this,
                    ComponentContainerDTO(listOf(ComponentGroupDTO(null, false, listOf(it))), null, null, null), actionMenuRegistry)

                componentRenderer.render()
            }
            // Runs whether or not an indicator was found, so phones always get the stripped
            // container.
            signingViewModel.setComponents(removeSteppers(body))
        }
    }

    /**
     * These overrides use the super<ActionListener> qualifier to run ActionListener's own
     * implementations.
     */
    override fun onAction(view: View, action: ActionDTO, general: GeneralFormData?) =
        super<ActionListener>.onAction(view, action, general)

    override fun onLink(action: ActionDTO) =
        super<ActionListener>.onLink(action)

    override fun onLinkAction(action: ActionDTO) =
        super<ActionListener>.onLinkAction(action)

    override fun onFavouriteAction(action: ActionDTO) =
        super<ActionListener>.onFavouriteAction(action)

    override fun trackEvent(category: String?, action: String?, label: String?) =
        super<ActionListener>.trackEvent(category, action, label)

    override fun onPrimaryAction(action: HalLinkDTO?) {
        // finish() is called right after the launch and does not wait for the coroutine.
        lifecycleScope.launch {
            signingContext.notifyReviewAndApproveDone()
        }
        finish()
    }

    override fun onSecondaryAction(action: HalLinkDTO?) {
        lifecycleScope.launch {
            // Passes the action's link converted by linkDTO(), or null when no action is given.
            signingContext.cancelReviewAndApprove(action?.linkDTO())
        }
        finish()
     }

    override fun onTitledLinkAction(title: String?, action: LinkDTO) {
        // Each titled link pushes a new fragment with only a title argument, which adds one more
        // back-stack entry.
        val fragment: ResumeTrackingFragment = SigningReviewAndApproveFragment()
        val arguments = Bundle()
        arguments.putString("title_param", title)
        fragment.arguments = arguments
        addFragment(fragment)
    }

    override fun onSignAction(action: HalLinkDTO, value: String?) { }

    override fun onLinkAction(action: LinkDTO) {
        val href = action.href
        // Opens the link's href directly instead of pushing a fragment.
        openFile(href)
    }

    override fun onDefaultAction(action: HalLinkDTO) {
        showDocumentLink(null, false, action)
    }

    override fun onBackPressed() {
        // One entry means only the first fragment is left. Instead of popping it and leaving an
        // empty container, the shared context is reset and the activity closes; with more entries
        // the default pop applies.
        if (supportFragmentManager.backStackEntryCount == 1) {
            lifecycleScope.launch {
                signingContext.reset()
            }
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val binding = CollapsingToolbarBinding.inflate(layoutInflater)

        setContentView(binding.root, lp)

        // Collects every emitted state. Only ShowComponents is handled, and each such emission
        // runs setupComponents again with the new container.
        lifecycleScope.launch {
            signingContext.getReviewAndApproveComponents().collect {
                if (it is SigningContext.SigningState.ShowComponents) {
                    setupComponents(it.components, binding)
                }
            }
        }

        setSupportActionBar(binding.toolbar)

        val fragment = SigningReviewAndApproveFragment()

        val arguments = Bundle()
        arguments.putString("title_param", intent.getStringExtra("extra_title"))
        arguments.putString("screen_name_param", intent.getStringExtra("extra_screen_name"))
        arguments.putString("screen_id_param", intent.getStringExtra("extra_screen_id"))

        fragment.arguments = arguments
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // back stack, so adding the fragment again would stack a duplicate.
        if (bundle == null) addFragment(fragment)
    }
}
