/*
 * Shows a debug screen that lists four backend environments as tappable items. After the layout is
 * inflated, onViewCreated attaches the fragment's single ItemList adapter to the RecyclerView. It
 * then builds a list that starts with a spacer and has one item per environment, and hands that
 * list to the adapter. The environment value stored in AppPrefs decides each item's type. The
 * matching entry becomes a LoginButtonModel that only navigates up. Every other entry becomes a
 * SamlLinkItem that writes its value to AppPrefs and asks the hosting OpenStartActivity to reset
 * the session.
 */
package se.selvelor.android.start.fragment.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.link.LoginButtonModel
import app.auth.link.SamlLinkItem
import app.common.AppPrefs
import app.items.BaseItemModel
import app.items.SpacerItem
import app.recycler.RecyclerViewUtils
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import app.screen.FlatItemDecoration
import app.screen.setOrientationBackground
import app.theme.OpenStartActivity
import app.viewutil.getNavController
import app.viewutil.navigateUpSafely
import com.selvelor.android.resources.ResumeTrackingFragment
import listing.ItemList

internal class SelectEnvironmentFragment : ResumeTrackingFragment() {

    private val adapter = ItemList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentSelectEnvironment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setOrientationBackground(view)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            RecyclerViewUtils.disableChangeAnimations(this)
            addItemDecoration(FlatItemDecoration())
            adapter = this@SelectEnvironmentFragment.adapter
        }

        // The spacer goes first, so it sits above all the environment entries.
        val items = mutableListOf<BaseItemModel>(SpacerItem())
        // This value is compared by string equality with each prefsValue. If it matches none of
        // them, every entry becomes a SamlLinkItem.
        val currentEnv = AppPrefs.environment(requireContext())

        val envList = listOf(
            EnvironmentEntry("ft", getString(StringIds.environmentNameFt)),
            EnvironmentEntry("st", getString(StringIds.environmentNameSt)),
            EnvironmentEntry("pt", getString(StringIds.environmentNamePt)),
            EnvironmentEntry("prod", getString(StringIds.environmentNameProd))
        )

        // The current environment just navigates back; any other one is stored and the session is reset.
        items.addAll(
            envList.map { entry ->

                if (currentEnv == entry.prefsValue) {
                    LoginButtonModel(
                        title = entry.buttonText,
                        onClick = { _, _ -> getNavController()?.navigateUpSafely() }
                    )
                } else {
                    // If the activity is not an OpenStartActivity, the new value is still stored
                    // but no session reset happens.
                    SamlLinkItem(
                        title = entry.buttonText,
                        methodPreferenceValue = entry.prefsValue,
                        onClick = { _, _ ->
                            AppPrefs.environment(requireContext(), entry.prefsValue)
                            (activity as? OpenStartActivity)?.resetSession()
                        }
                    )
                }
            }
        )
        adapter.setItems(items)
    }

    /**
     * Pairs the value stored in AppPrefs with the localized label shown on the button.
     */
    private class EnvironmentEntry (val prefsValue: String, val buttonText: String)
}
