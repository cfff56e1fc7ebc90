/*
 * Builds the login-method choice screen: a spacer, a header, any items the activity supplies
 * through ScreenContent, then a menu whose first entry opens the reference-id login screen. The
 * list is rebuilt each time the view is created, and analytics for this screen are sent on every
 * resume.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.link.LoginHeaderModel
import app.auth.link.OpenStartMenuModel
import app.databinding.RecyclerOnlyBinding
import app.ui.setupRecyclerView
import app.items.SpacerItem
import listing.ItemList
import app.resources.R
import app.screen.FlatItemDecoration
import app.theme.ScreenContent
import app.utils.ModelListBuilder
import app.viewutil.reportFragmentAnalytics
import app.viewutil.navigateTo
import decorations.Decorations
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen

/**
 * Fragment for choosing login method in OpenStart.
 */
public class SelectLoginMethodFragment : ResumeTrackingFragment() {
    private var binding: RecyclerOnlyBinding by autoCleared()

    private val adapter = ItemList()
    private val stateStore = ModelListBuilder(setOf(Decorations.defaultTrait()))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerOnlyBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sending from onResume reports the screen each time it becomes visible again, not only on
        // first creation.
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_CHOOSE_LOGIN,
        )

        reportFragmentAnalytics(Screen.CHOOSE_LOGIN_METHOD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = binding.recyclerView
        list.layoutManager = LinearLayoutManager(activity).apply {
            setStackFromEnd(true)
            setReverseLayout(false)
        }
        list.setupRecyclerView()
        list.addItemDecoration(FlatItemDecoration())
        list.adapter = adapter

        with(stateStore) {
            // The builder outlives the view, so clearing prevents duplicate items when the view is
            // recreated.
            clearModels()
            addModel(SpacerItem())
            addModel(LoginHeaderModel(getString(R.string.login_method_select)))

            // When the activity is not a ScreenContent, the list holds only the spacer, header and
            // menu.
            if (activity is ScreenContent) {
                addModels((activity as ScreenContent).items)
            }

            addModel(OpenStartMenuModel(
                    onFirstClick = {
                        this@SelectLoginMethodFragment.findNavController().navigateTo(R.id.action_ref_id_login)
                    },
                ),
            )
            adapter.setItems(buildModels())
        }
    }
}
