/*
 * Shows an on-screen keypad that builds its keys from a KeyboardLayout and edits a
 * TextInputEditText directly. show() hides the system soft keyboard and calls bindNumpad, which
 * waits for the grid's first global layout, creates one grid cell per key, measures the view and
 * slides it up from below. The measured height goes back to show(), which uses it to shift the
 * container up. Each key tap goes through handleKeyPress, which edits the field's text and reports
 * the code through numpadKeyPressedAction. The keyboard field is set only inside that layout
 * callback, so key handling depends on bindNumpad's layout pass having run.
 */
package se.selvelor.android.styleguide.lib.view

import app.utils.AccessibilityHelper
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.GridLayout
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import app.ui.binding.GuidelineGridBinding
import java.util.WeakHashMap
import app.keyboard.KeyboardLayout
import app.keyboard.KeyboardType
import kotlin.math.roundToInt
import resources.DimenResources
import app.resources.DrawableResources
import res.NumpadStrings
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

open class SGNumpadView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Receives each key code before the field is edited, and receives -2 when a hardware Enter key
     * is released.
     */
    var numpadKeyPressedAction: ((Int) -> Unit)? = null

    private val binding = GuidelineGridBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    private val appContext = context
    /**
     * Icon views by key code, so handleKeyPress can toggle the backspace (-1) icon; it is cleared
     * and refilled on every bind.
     */
    private val keyImageViews = WeakHashMap<Int, ImageView?>()

    /**
     * A new params object is built on every read, because each cell needs its own. Before the grid
     * is laid out (width 0), the parent's width minus 4 × round(xdpi/160) is split across the
     * columns. For example, xdpi 320 gives 8 px of padding, and a 1088 px parent with 3 columns
     * gives (1088-8)/3 = 360 px per key.
     */
    private val cellLayoutParams: GridLayout.LayoutParams
        get() {
            val layoutParams = GridLayout.LayoutParams()
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            val keyViewWidth: Int = if (binding.gridLayout.width == 0) {
                val paddingWidth =
                    (context.resources.displayMetrics.xdpi / 160).roundToInt() * 4
                ((parent as ConstraintLayout).width - paddingWidth) / binding.gridLayout.columnCount
            } else {
                binding.gridLayout.width / binding.gridLayout.columnCount
            }
            layoutParams.width = keyViewWidth
            layoutParams.height = resources.getDimension(DimenResources.numpadKeyHeight).toInt()
            return layoutParams
        }

    fun hide(activity: Activity, view: View?) {
        // Does nothing while already hidden, but the passed view's translation is reset in every
        // case.
        if (visibility == VISIBLE) {
            visibility = GONE
            this.isEnabled = false
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)

            // The announcement is posted 200 ms later on the main looper.
            accessibilityHandler.postDelayed(
                {
                    view?.announceForAccessibility(context.getString(NumpadStrings.customKeyboardHidden))
                },
                200
            )

            // Removes the listener that show() installs to hide the container from accessibility
            // while the keypad has focus.
            this.setOnFocusChangeListener(null)
        }

        view?.translationY = 0f
    }

    /**
     * Moves containerView up so scrollView's bottom stays clear of the keypad. The offset is
     * keyboardHeight minus the gap between the two bottoms. For example, a keyboard of 600, a
     * container bottom of 2000 and a scroll view bottom of 1800 give 600-200 = 400, so the
     * container animates to -400. Nothing moves if the scroll view's bottom is not below
     * keyboardHeight or if the gap already covers the keyboard; a null scrollView leaves the
     * rect's bottom at 0.
     */
    protected open fun translateContainer(scrollView: View?, keyboardHeight: Int, containerView: View) {
        val frame = Rect()
        containerView.getGlobalVisibleRect(frame)
        val rect = Rect()
        scrollView?.getGlobalVisibleRect(rect)
        val rectYBottom = rect.bottom
        if (rectYBottom > keyboardHeight) {
            val offset = keyboardHeight - (frame.bottom - rectYBottom)
            if (offset > 0) {
                containerView.translationY = 0f
                containerView.animate().setDuration(150).translationY((offset * -1).toFloat())
                    .setListener(null)
            }
        }
    }

    fun bindNumpad(
        numpad: KeyboardLayout,
        editText: TextInputEditText,
        onHeightMeasured: ((Int) -> Unit)?,
    ) {
        // A hardware Enter key, on release, is treated like the numpad's done key; every other key
        // falls through unhandled.
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    numpadKeyPressedAction?.invoke(-2)
                    editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    return@setOnKeyListener true
                }
            }
            false
        }

        binding.gridLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the grid is rebuilt only once for each bind.
                binding.gridLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Must be assigned before any key can be tapped, because handleKeyPress reads
                // keyboard.keyboardType.
                keyboard = numpad
                binding.gridLayout.apply {
                    removeAllViews()
                    keyImageViews.clear()
                    // Cells use UNDEFINED positions and flow in order, so a row shorter than
                    // maxRowSize is followed in the same line by the next row's keys.
                    columnCount = numpad.maxRowSize
                    for (row in numpad.rows) {
                        for (rowModel in row.keys) {
                            // A key with an icon gets an image cell, a key with text gets a text
                            // cell, and any other key becomes an inert placeholder.
                            if (rowModel.icon != null) {
                                val image = ImageView(appContext)
                                image.setImageDrawable(rowModel.icon)
                                image.contentDescription = rowModel.description
                                // The icon starts activated only when the field already has text,
                                // which matches the update at the end of handleKeyPress.
                                image.isActivated = editText.getText()?.length ?: 0 > 0
                                image.importantForAccessibility =
                                    IMPORTANT_FOR_ACCESSIBILITY_YES
                                keyImageViews[rowModel.code] = image

                                val layout = LinearLayoutCompat(appContext)
                                layout.gravity = Gravity.CENTER
                                layout.layoutParams =
                                    this@SGNumpadView.cellLayoutParams
                                layout.setBackgroundResource(DrawableResources.numpadKey)

                                layout.setOnClickListener {
                                    this@SGNumpadView.dispatchSetPressed(true)
                                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                                    editText.handleKeyPress(rowModel.code)
                                }
                                // Long press on the backspace key clears the whole field
                                if (rowModel.code == -1) {
                                    layout.setOnLongClickListener {
                                        editText.text?.clear()
                                        it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                                        true
                                    }
                                }

                                layout.importantForAccessibility =
                                    IMPORTANT_FOR_ACCESSIBILITY_YES
                                layout.addView(image)
                                addView(layout)
                            } else if (rowModel.text != null) {
                                val keyTextView = SGATextView(appContext)
                                keyTextView.setBackgroundResource(DrawableResources.numpadKey)
                                keyTextView.text = rowModel.text
                                keyTextView.setOnClickListener {
                                    this@SGNumpadView.dispatchSetPressed(true)
                                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                                    editText.handleKeyPress(rowModel.code)
                                }
                                keyTextView.gravity = Gravity.CENTER
                                keyTextView.textAlignment = TEXT_ALIGNMENT_GRAVITY
                                keyTextView.layoutParams =
                                    this@SGNumpadView.cellLayoutParams
                                if (rowModel.resId != 0) {
                                    keyTextView.setTextAppearance(rowModel.resId)
                                }
                                keyTextView.importantForAccessibility =
                                    IMPORTANT_FOR_ACCESSIBILITY_YES
                                addView(keyTextView)
                            } else {
                                val emptyView = SGATextView(appContext)
                                emptyView.setBackgroundResource(DrawableResources.numpadEmptyKey)
                                // The empty listener makes the placeholder consume taps; it is
                                // also excluded from accessibility below.
                                emptyView.setOnClickListener { }
                                emptyView.text = ""
                                emptyView.gravity = Gravity.CENTER
                                emptyView.textAlignment = TEXT_ALIGNMENT_GRAVITY
                                emptyView.layoutParams =
                                    this@SGNumpadView.cellLayoutParams
                                if (rowModel.resId != 0) {
                                    emptyView.setTextAppearance(rowModel.resId)
                                }
                                emptyView.importantForAccessibility =
                                    IMPORTANT_FOR_ACCESSIBILITY_NO
                                addView(emptyView)
                            }
                        }
                    }
                }
                // Measuring with UNSPECIFIED gives the keypad's full natural height. The view is
                // then pushed down by exactly that height and animated back to 0 over 150 ms,
                // after onHeightMeasured has received the height.
                this@SGNumpadView.measure(
                    MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED,
                )
                this@SGNumpadView.translationY = this@SGNumpadView.measuredHeight.toFloat()
                onHeightMeasured?.let { it(this@SGNumpadView.measuredHeight) }
                this@SGNumpadView.animate().setDuration(150L).translationY(0F).setListener(null)
            }
        })
    }

    fun show(
        activity: Activity,
        numpadType: KeyboardType,
        editText: View,
        componentView: View,
        containerView: View?,
        announcement: String?,
    ) {
        // Acts only when the keypad is not already visible; a second call while it is shown does
        // nothing.
        if (visibility != VISIBLE) {
            accessibilityHandler.postDelayed({
                editText.announceForAccessibility(
                    announcement ?: context.getString(NumpadStrings.showingCustomKeyboard)
                )
            }, 200L)

            // Keeps the system keyboard from appearing while the custom keypad is in use; hide()
            // restores the unspecified mode.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            bindNumpad(
                KeyboardLayout(activity, numpadType),
                editText as TextInputEditText,
            ) { height ->
                containerView?.let {
                    this@SGNumpadView.translateContainer(componentView, height, it)
                    // The container's original setting is captured so that it can be restored
                    // whenever the keypad loses focus; while the keypad has focus, the container
                    // and its children are hidden from accessibility.
                    val importantForAccessibility = it.importantForAccessibility
                    this@SGNumpadView.setOnFocusChangeListener { _, hasFocus ->
                        it.importantForAccessibility = if (hasFocus) IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        else importantForAccessibility
                    }
                }
            }

            visibility = VISIBLE
            this.isEnabled = true
        }
    }

    /**
     * Created on first use and shared by show() and hide() for their delayed announcements.
     */
    private val accessibilityHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * When a screen reader is on, start and end both point to the end of the text, so input always
     * appends. Otherwise the selection is used, and any selected range is deleted before the key
     * acts at start. For backspace with start 3 and nothing selected, delete(2,3) runs; at start 0
     * it becomes delete(0,0), which changes nothing. With a selection, backspace removes only the
     * selection.
     */
    private fun TextInputEditText.handleKeyPress(key: Int) {
        val start = if (AccessibilityHelper.isScreenReaderEnabled(appContext)) text?.length ?: 0 else selectionStart
        val end = if (AccessibilityHelper.isScreenReaderEnabled(appContext)) text?.length ?: 0 else selectionEnd
        text?.apply {
            if (end > start) {
                delete(start, end)
            }
        }

        numpadKeyPressedAction?.invoke(key)
        val character = key.toChar()
        // Negative codes are the numpad's action keys, -1 being backspace
        when (key) {
            -4 -> onEditorAction(EditorInfo.IME_ACTION_NEXT)
            -3 -> onEditorAction(EditorInfo.IME_ACTION_PREVIOUS)
            -2 -> onEditorAction(EditorInfo.IME_ACTION_DONE)
            -1 -> if (end <= start) text?.delete(if (start > 0) start - 1 else 0, start)
            ','.code, '.'.code -> {
                // The separator is inserted only on a decimal keyboard type, and only if the
                // pressed character does not already appear in the text.
                if (keyboard.keyboardType.isDecimal() && text?.contains(character) != true) {
                    text?.insert(start, character.toString())
                }
            }
            else -> text?.insert(start, character.toString())
        }

        // Keeps the backspace icon's activated state in line with whether the field still has
        // text.
        keyImageViews[-1]?.isActivated = text?.length ?: 0 > 0
    }

    /**
     * Reading this before the first layout callback in bindNumpad throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyboard: KeyboardLayout

    companion object
}
