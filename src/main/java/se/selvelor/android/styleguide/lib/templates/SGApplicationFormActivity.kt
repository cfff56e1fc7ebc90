/*
 * Hosts a multi-step application form in a toolbar layout, with a Compose progress indicator above
 * a navigation host. The title, step counts and navigation graph are read from the shared
 * FormArguments map, so TITLE, STEP_INDICATOR and GRAPH_RES_ID must be stored there before the
 * activity is created; the casts throw if they are absent. The current step is held in Compose
 * state, goes up on each PickerViewModel signal and goes down on each back press, and is saved and
 * restored across recreation.
 */
package se.selvelor.android.styleguide.lib.templates

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import components.ProgressIndicator
import app.ui.components.ProgressIndicator as SGProgressIndicator
import app.ui.binding.ToolbarNumpadBinding
import app.utils.LanguageSelector
import res.NumpadStrings
import app.message.StyleRes
import app.resources.ViewIds
import app.calendar.viewmodel.PickerViewModel

/**
 * [androidx.appcompat.app.AppCompatActivity] used to render application-forms.
 */
class SGApplicationFormActivity : AppCompatActivity() {
    /**
     * Runs at construction, before onCreate, so STEP_INDICATOR must already be set. The pair's
     * second value is the starting step and its first is the total used at 138; Pair(5, 1) starts
     * at step 1 of 5.
     */
    private val _currentStep: MutableState<Int> = mutableStateOf(
        FormArguments.getStepIndicator().second
    )
    lateinit var dialog: Dialog
    /**
     * Lazy because layoutInflater is usable only once the activity is attached; it is first read
     * in onCreate.
     */
    private val _binding: Lazy<ToolbarNumpadBinding> =
        lazy { ToolbarNumpadBinding.inflate(layoutInflater) }
    private val _viewModel: Lazy<PickerViewModel> =
        lazy { ViewModelProvider(this).get(PickerViewModel::class.java) }
    /**
     * Backed by MutableState so the indicator composed at 135 recomposes whenever the step
     * changes.
     */
    private var currentStep: Int
        get() = _currentStep.value
        set(value) {
            _currentStep.value = value
        }
    private val binding: ToolbarNumpadBinding get() = _binding.value
    private val viewModel: PickerViewModel get() = _viewModel.value
    /**
     * Looked up on each access; it is null when the nav_host fragment is missing or is not a
     * NavHostFragment, and callers then skip their navigation step.
     */
    private val navController: NavController?
        get() = (supportFragmentManager.findFragmentById(ViewIds.nav_host) as? NavHostFragment)?.navController

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Applies the locale right after the base context is attached, so resources read later in
        // onCreate use it.
        LanguageSelector.applyLocaleConfiguration(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved step replaces the initial one; if the key is missing, the current value is kept.
        savedInstanceState?.let { currentStep = it.getInt(KEY_CURRENT_STEP, currentStep) }
        setContentView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        setSupportActionBar(binding.toolbar)

        binding.toolbar.apply {
            // The toolbar close action does nothing
            setNavigationCloseAction {
            }
        }

        title = FormArguments.getTitle()
        // The positive button finishes the activity, while the negative one only closes the
        // dialog.
        dialog = MaterialAlertDialogBuilder(this, StyleRes.AlertDialogTheme).apply {
            setTitle(getString(NumpadStrings.exitTitle))
            setMessage(getString(NumpadStrings.exitMessage))
            setPositiveButton(getString(NumpadStrings.exitConfirm)) { dialog, _ -> finish() }
            setNegativeButton(getString(NumpadStrings.exitCancel)) { dialog, _ -> dialog.dismiss() }
        }.create()

        binding.composeView.setContent {
            SGProgressIndicator(
                ProgressIndicator(
                    total = FormArguments.getStepIndicator().first,
                    current = currentStep
                )
            )
        }

        // Runs after setContentView, because the nav host fragment is looked up in that layout.
        setNavGraph()
        registerStepListener()
        registerBackHandler()
    }

    private fun registerStepListener() {
        // Bound to this activity's lifecycle, so signals are delivered only while it is active;
        // each delivered signal advances the step by one.
        viewModel.getSignalLiveData().observe(this) {
            currentStep++
        }
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The step is lowered before popping. From step 2 a pop gives step 1; when nothing
                // is left to pop, the activity finishes. If there is no controller, the step still
                // drops and the activity stays open.
                currentStep--
                val controller = navController
                // Leave the form when there is nothing left to pop
                if (controller != null && !controller.popBackStack()) {
                    finish()
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back at 114 when the activity is recreated.
        outState.putInt(KEY_CURRENT_STEP, currentStep)
    }

    private fun setNavGraph() {
        // Does nothing when navController is null.
        navController?.setGraph(FormArguments.getGraphResId())
    }

    private companion object {
        const val KEY_CURRENT_STEP = "current_step"
    }
}
