/*
 * Shows a screen with a single try-again button that resets the host activity's session, while
 * back press finishes the host activity. The top guideline follows the window insets so content
 * starts below the top system window area. Both the button and back press cast the host to
 * OpenStartActivity.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.addCallback
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import view.model.PrimaryButton
import databinding.FragmentEntryPointFailedToLoadBinding
import app.items.CardListItem
import loginlib.R
import app.theme.OpenStartActivity
import app.theme.ThemeProvider
import kotlin.math.roundToInt

class EntryPointFailedToLoadFragment : ResumeTrackingFragment() {

    private var binding by autoCleared<FragmentEntryPointFailedToLoadBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEntryPointFailedToLoadBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle. Back press closes the whole host activity instead of
        // returning to an earlier screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            (requireActivity() as OpenStartActivity).finish()
        }

        // Runs each time insets are dispatched, so the guideline tracks inset changes.
        binding.guideline.setOnApplyWindowInsetsListener { _, insets ->
            applyWindowInsets(insets)
        }

        // Theme data is included only when the host is a ThemeProvider; listOfNotNull drops it
        // otherwise. The button is appended after it.
        binding.button.setProps(
            CardListItem(
                listOfNotNull(
                    (requireActivity() as? ThemeProvider)?.themeData,
                ) +
                    PrimaryButton(
                        getString(R.string.try_again),
                        onClick = { _, _ ->
                            (requireActivity() as OpenStartActivity).resetSession()
                        }
                    )
            )
        )
    }

    private fun applyWindowInsets(insets: WindowInsets): WindowInsets {
        // The offset dimension is rounded to whole pixels. For example, a 24px top inset plus a
        // 16.4px offset places the guideline at 40px. The insets are returned unchanged.
        binding.guideline.setGuidelineBegin(insets.systemWindowInsetTop + resources.getDimension(R.dimen.guideline_top_offset).roundToInt())
        return insets
    }
}
