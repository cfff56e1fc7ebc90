/*
 * Shows one analytics log entry as a heading with its id and a body with its data pretty-printed
 * as JSON. Both values come from the navigation arguments. onCreateView inflates the binding and
 * sets up the toolbar and Compose view. onViewCreated then reads the arguments and calls updateUI,
 * which relies on binding already being set.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import args.AnalyticsLogDetailsArgs
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndComposeBinding
import com.selvelor.android.resources.utils.autoCleared
import app.common.Json
import components.InformationBlock
import app.message.StringResources
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import app.ui.components.lazyColumn

class MobiAnalyticsLogDetailsFragment: Fragment() {
    private var binding: FragmentWithAppbarAndComposeBinding by autoCleared()
    private val args: AnalyticsLogDetailsArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWithAppbarAndComposeBinding.inflate(inflater)

        binding.contentBinding.toolbar.setTitle(StringResources.analyticsTitle)

        // The composition is disposed when the fragment's view is destroyed.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val id = args.id
        val data = args.data

        updateUI(id, data)
    }

    /**
     * The information block is the list's only item, and the content is set once per view. If
     * Json.prettyPrint returns null, the body shows an empty string instead of failing.
     */
    fun updateUI(id: String, data: String) {
        binding.composeView.setContent {
            lazyColumn(
                listOf(
                    InformationBlock(
                        heading = InformationBlock.Heading(
                            label = TextContent(id)
                        ),
                        body = listOf(
                            Json.prettyPrint(data)?:""
                        )
                    )
                )
            )
        }
    }
}
