/*
 * Wraps a Material TextInputLayout and its TextInputEditText, inflated through a view binding, and
 * adds formatting, validation, error display and an optional on-screen numpad. An edit reaches
 * textWatcher, which runs the text through formatInput (the inputFormatter callback), then through
 * onTextChangedValidation. A failed validation shows an error and clears the valid flag. applyText
 * writes formatted text back and records it in currentText, and that record is what stops the
 * watcher from reformatting endlessly. The focus and touch listeners share formatEnabled,
 * currentText and valid with the watcher. None of this runs until attachListeners or
 * attachNumpadWithFocus installs the listeners, and reset removes them again.
 */
package se.selvelor.android.styleguide.lib.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.items.InputField
import app.keyboard.IconLabelFactory
import app.keyboard.KeyboardType
import app.keyboard.Result
import app.ui.binding.TextInputBinding
import app.utils.AccessibilityHelper
import extensions.disableKeyboard

import java.util.regex.Pattern

import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources
import app.resources.LayoutIds
import res.StyleableResources
import app.resources.ViewIds

/**
 * Input field with styling from the Styleguide. A numpad can be attached via a [SGNumpadView]
 * instead of the soft keyboard.
 */
class SGInput2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the layout into this view on first access. The textInputEditText and
     * textInputLayout getters go through this binding, so the first call to either one from init
     * performs the inflation.
     */
    private val binding by lazy {
        TextInputBinding.bind(
            inflate(
                context,
                LayoutIds.view_sg_input2,
                this
            )
        )
    }

    /**
     * Gates reformatting in textWatcher. touchListener turns it off when the cursor is placed
     * inside the text and back on when the cursor is placed at the end.
     */
    private var formatEnabled = true
    /**
     * Holds the last text passed to applyText. textWatcher compares against it so that the
     * write-back from applyText does not trigger another write-back. Focus loss and reset set it
     * to "".
     */
    private var currentText = ""
    /**
     * Holds the outcome of the most recent validation or formatting step, and isValid returns it.
     */
    private var valid = true

    /**
     * Receives the view, the raw text, whether to show an error and whether to sanitize. If it
     * returns null or a failure, formatInput falls back to the unformatted text.
     */
    var inputFormatter:
            ((SGInput2View, source: String, shouldShowErrorIfInvalid: Boolean, shouldSanitizeInput: Boolean) -> Result<String>?)? =
        null

    var onTextChangedValidation:
            ((SGInput2View, String) -> Result<String>)? =
        null

    var onGainFocusValidation:
            ((SGInput2View, String) -> Result<String>)? =
        null

    var onLostFocusValidation:
            ((SGInput2View, String) -> Result<String>)? =
        null
    /**
     * Invoked only when the formatted text's length equals maxLength exactly.
     */
    var onMaxLengthReachedAction:
            ((SGInput2View, source: String) -> Unit)? =
        null

    var onDoneValidation: ((SGInput2View, String) -> Result<String>)? =
        null

    /**
     * Passed to the numpad as its announcement each time the numpad is shown.
     */
    var keyboardContentDescription: String? = null

    /**
     * With the default -1 the length check in textWatcher never matches, because a length cannot
     * be negative. The attribute read in init does not set this property.
     */
    var maxLength = -1
    /**
     * Only the value true enables reformatting while typing. When it is null, touchListener skips
     * its formatting branch.
     */
    var shouldFormatOnTheFly: Boolean? = false

    /**
     * Runs on every edit once it is attached by attachListeners or attachNumpadWithFocus.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s.toString().let { editableText ->
                formatInput(editableText, false).let { inputText ->
                    onTextChangedValidation?.also { validationOnChange ->
                        validationOnChange.invoke(this@SGInput2View, inputText).apply {
                            // A passing validation clears any shown error, and a failing one shows
                            // the exception message.
                            if (isSuccess) {
                                clearError()
                                valid = true
                            } else {
                                setErrorText(exception?.message)
                                valid = false
                            }
                        }
                    }
                    // For example, with maxLength 10 the action fires when the formatted text
                    // reaches exactly 10 characters.
                    if (inputText.length == maxLength) {
                        onMaxLengthReachedAction?.invoke(this@SGInput2View, inputText)
                    }
                    // applyText sets the text, which calls this watcher again with the formatted
                    // text. Formatting that text again yields currentText, so the comparison stops
                    // the loop. The loop stops as long as the formatter returns the same text for
                    // already formatted input.
                    if (!currentText.contentEquals(inputText) && formatEnabled && shouldFormatOnTheFly == true) {
                        applyText(inputText)
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }
    /**
     * Always returns false, so the EditText still handles the touch itself, including cursor
     * placement and clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v as EditText
            // Gets the character offset nearest the touch point in the current text.
            val cursorPosition = v.getOffsetForPosition(event.x, event.y)
            // A touch at offset 0 skips all formatting changes.
            if (cursorPosition > 0) {
                // Maps the cursor into formatted text by formatting the prefix before it. For
                // example, if the formatter turns "1234" into "1 234", offset 4 becomes 5.
                val substring =
                textInputLayout.editText?.text?.subSequence(0, cursorPosition).toString()
                val cursorPositionWithFormatting =
                    formatInput(substring, false).length
                // When shouldFormatOnTheFly is null this block is skipped, and control falls
                // through to the code below it.
                shouldFormatOnTheFly?.also { shouldFormat ->
                    if (shouldFormat) {
                        textInputLayout.editText?.text?.apply {
                            // The cursor is inside the text. The listener removes itself (focus
                            // loss puts it back), stops reformatting and reapplies the text with
                            // errors shown. applyText moves the cursor to the end, so the delayed
                            // post sets the cursor back to the touched position afterwards.
                            if (cursorPosition != this.length) {
                                textInputEditText.setOnTouchListener(null)
                                formatEnabled = false
                                applyText(textInputLayout.editText?.text.toString(), true)
                                textInputEditText.postDelayed({textInputEditText.setSelection(cursorPositionWithFormatting)},50)
                            } else {
                                // A touch at the end of the text turns reformatting back on.
                                formatEnabled = true
                            }
                            return false
                        }
                    } else {
                        // When formatting while typing is off, each touch disables formatting and
                        // reapplies the text, with errors shown.
                        formatEnabled = false
                        applyText(textInputLayout.editText?.text.toString(), true)
                        return false
                    }
                }
                // Reached only when shouldFormatOnTheFly is null.
                formatEnabled = false
                applyText(textInputLayout.editText?.text.toString(), true)
            }
            return false
        }
    }

    /**
     * Formats with sanitizing on in both directions of the focus change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        formatInput(textInputLayout.editText?.text.toString(), true).let { inputText ->
            if (hasFocus) {
                // On gaining focus the text is only validated and is not rewritten.
                onGainFocusValidation?.apply {
                    invoke(this@SGInput2View, inputText).apply {
                        if (isSuccess) {
                            clearError()
                        } else {
                            setErrorText(exception?.message)
                        }
                        valid = isSuccess
                    }
                }
            } else {
                // On losing focus the sanitized text is written back before the lost-focus
                // validation runs. applyText ignores empty text.
                applyText(inputText, false, true)
                onLostFocusValidation?.apply {
                    invoke(this@SGInput2View, inputText).apply {
                        if (isSuccess) {
                            clearError()
                        } else {
                            setErrorText(exception?.message)
                        }
                        valid = isSuccess
                    }
                }
                // Cleared so that the next edit is always compared against an empty string. The
                // touch listener is then reinstalled, because touchListener may have removed
                // itself.
                currentText = ""
                textInputEditText.setOnTouchListener(touchListener)
            }
        }
    }

    val textInputEditText: TextInputEditText get() = binding.textInput
    val textInputLayout: TextInputLayout get() = binding.textInputLayout
    val input2SpecialText: SGATextView get() = findViewById(ViewIds.view_input2_special_text)

    /**
     * Reads the styled attributes only when attrs is given. A view created in code keeps the
     * defaults.
     */
    init {
        setBackgroundResource(ColorResources.background)
        attrs?.also {
            context.obtainStyledAttributes(
                it,
                StyleableResources.SGInput2View,
                0,
                0
            ).apply {

                // A missing label becomes an empty hint. The content description may stay null.
                setLabel(
                    getString(StyleableResources.label) ?: "",
                    getString(StyleableResources.contentDescription)
                )

                // -1 means the attribute is absent, and the EditText keeps its own maxLines.
                val maxLines = getInt(StyleableResources.maxLines, -1)
                if (maxLines > -1) {
                    textInputEditText.maxLines = maxLines
                }

                // This local value shadows the maxLength property. It only installs a
                // LengthFilter, and that filter replaces any filters already on the EditText.
                val maxLength: Int = getInt(StyleableResources.maxLength, -1)
                if (maxLength > -1) {
                    textInputEditText.filters = arrayOf(
                        InputFilter.LengthFilter(maxLength)
                    )
                }

                // DEFAULT has a null separator, so NUMBER fields then keep their default key
                // listener.
                val decimalSeparator = getInt(
                    StyleableResources.decimalSeparator, DecimalSeparator.DEFAULT.code
                ).let {
                    DecimalSeparator.fromCode(it)
                }

                // A missing or unknown inputType falls back to PASSWORD.
                when (val inputType = getInt(
                    StyleableResources.inputType,
                    InputType.PASSWORD.code
                ).let {
                    InputType.fromCode(it)
                }) {
                    InputType.NUMBER -> {
                        applyInputType(
                            android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL,
                            decimalSeparator.separator
                        )
                    }
                    InputType.TEXT -> {
                        applyInputType(
                            android.text.InputType.TYPE_CLASS_TEXT,
                            null
                        )
                    }
                    InputType.PASSWORD -> {
                        applyInputType(
                            android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD or android.text.InputType.TYPE_CLASS_TEXT,
                            null
                        )
                    }

                }
                // Releases the TypedArray once every attribute has been read.
                recycle()
            }
        }
    }

    /**
     * A null mode does nothing. The tint is applied after the mode is set, so it reaches the
     * drawable that belongs to the new mode.
     */
    private fun setEndIconMode(endIconMode: EndIconMode?) {
        endIconMode?.also { mode ->
            textInputLayout.endIconMode = when (mode) {
                EndIconMode.SG_END_ICON_CUSTOM -> TextInputLayout.END_ICON_CUSTOM
                EndIconMode.SG_END_ICON_CLEAR_TEXT -> TextInputLayout.END_ICON_CLEAR_TEXT
                EndIconMode.SG_END_ICON_PASSWORD_TOGGLE -> TextInputLayout.END_ICON_PASSWORD_TOGGLE
                EndIconMode.SG_END_ICON_NONE -> TextInputLayout.END_ICON_NONE
            }
            textInputLayout.endIconDrawable?.setTint(ContextCompat.getColor(context, ColorResources.endIconTint))
        }
    }

    /**
     * With replaceExisting, the first filter of exactly the same class is swapped in place and the
     * array is written back. Otherwise the new filter is appended. For example, with
     * [LengthFilter(5)], adding LengthFilter(8) gives [LengthFilter(8)] with replacement and
     * [LengthFilter(5), LengthFilter(8)] without it.
     */
    fun addInputFilter(inputFilter: InputFilter, replaceExisting: Boolean = false) {
        textInputLayout.editText?.filters.also { inputFilters ->
            if (replaceExisting && inputFilters != null) {
                for (i in inputFilters.indices) {
                    if (inputFilters[i].javaClass == inputFilter.javaClass) {
                        inputFilters[i] = inputFilter
                        textInputLayout.editText?.filters = inputFilters
                        return
                    }
                }
            }
            textInputLayout.editText?.filters = inputFilters.let {
                (it ?: arrayOf<InputFilter>()) + arrayOf(inputFilter)
            }
        }
    }

    /**
     * Same as attachNumpadWithFocus, with the numpad shown whenever the field gains focus.
     */
    fun attachNumpad(
        activity: Activity,
        numpadView: SGNumpadView,
        type: KeyboardType,
        accessoryView: View? = null,
        keyAction: ((key: Int)->Unit)? = null
    ) {
        attachNumpadWithFocus(
            activity,
            numpadView,
            type,
            accessoryView,
            keyAction,
            true
        )
    }

    /**
     * Switches the field from the soft keyboard to the numpad. It stops the keyboard from opening
     * on focus, hides it if already open, and installs focus, editor-action, click and touch
     * listeners plus the text watcher.
     */
    fun attachNumpadWithFocus(
        activity: Activity,
        numpadView: SGNumpadView,
        type: KeyboardType,
        accessoryView: View? = null,
        keyAction: ((key: Int)->Unit)? = null,
        showOnFocus: Boolean = true
    ) {
        textInputEditText.showSoftInputOnFocus = false
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            textInputEditText.windowToken,
            0
        )

        // Wraps focusListener so that validation and reformatting still run after the numpad is
        // shown or hidden.
        val onFocusChangeListener =  View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(
                    v.windowToken, 0
                )
                // Key presses are routed to keyAction only while this field has focus, and focus
                // loss clears the routing.
                numpadView.numpadKeyPressedAction = keyAction
                if (showOnFocus) {
                    numpadView.show(
                        activity = activity,
                        numpadType = type,
                        editText = v,
                        componentView = textInputEditText,
                        containerView = accessoryView,
                        announcement = keyboardContentDescription
                    )
                }
            } else {
                numpadView.numpadKeyPressedAction = null
                numpadView.hide(
                    activity = activity,
                    view = accessoryView
                )
            }
            focusListener.onFocusChange(v, hasFocus)
        }
        textInputEditText.onFocusChangeListener = onFocusChangeListener

        // NEXT and PREVIOUS finish input and return false, so the system still moves focus. DONE
        // hides the numpad and consumes the action.
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    finishInput()
                    false
                }
                EditorInfo.IME_ACTION_PREVIOUS -> {
                    finishInput()
                    false
                }
                EditorInfo.IME_ACTION_DONE -> {
                    numpadView.hide(activity, accessoryView)
                    finishInput()
                    true
                }
                else -> false
            }
        }
        textInputEditText.setOnEditorActionListener(editorActionListener)

        // A tap shows the numpad even when showOnFocus is false.
        val clickListener = View.OnClickListener { v ->
            numpadView.show(
                activity = activity,
                numpadType = type,
                editText = v,
                componentView = textInputEditText,
                containerView = accessoryView,
                announcement = keyboardContentDescription
            )
        }
        textInputEditText.setOnClickListener(clickListener)
        textInputEditText.setOnTouchListener(touchListener)
        textInputLayout.editText?.addTextChangedListener(textWatcher)
    }

    fun disableSoftKeyboard() {
        textInputEditText.disableKeyboard()
        textInputLayout.editText?.disableKeyboard()
    }

    /**
     * Formats without sanitizing. If the formatter fails, the raw text is returned.
     */
    fun getText(format: Boolean = true): String {
        textInputLayout.editText?.text.toString().let {
            if (format) {
                return formatInput(it, false)
            }
            return it
        }
    }

    /**
     * Passes the enabled state on to the layout and the EditText, so both appear disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textInputLayout.isEnabled = enabled
        textInputLayout.editText?.isEnabled = enabled
    }

    /**
     * Horizontal padding is always applied. Top and bottom padding depend on where descriptions
     * are placed.
     */
    fun setPaddingMode(padding: InputField.DescriptionPlacement) {
        val paddingStart = binding.contentLayout.resources.getDimension(DimenResources.horizontalPadding).toInt()
        val paddingEnd = binding.contentLayout.resources.getDimension(DimenResources.horizontalPadding).toInt()
        val paddingTop = binding.contentLayout.resources.getDimension(DimenResources.paddingAbove).toInt()
        val paddingBottom = binding.contentLayout.resources.getDimension(DimenResources.paddingBelow).toInt()

        when(padding) {
            InputField.DescriptionPlacement.ABOVE_ONLY -> binding.contentLayout.setPadding(paddingStart, paddingTop, paddingEnd, 0)
            InputField.DescriptionPlacement.BELOW_ONLY -> binding.contentLayout.setPadding(paddingStart, 0, paddingEnd, paddingBottom)
            InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW -> binding.contentLayout.setPadding(paddingStart, 0, paddingEnd, 0)
            InputField.DescriptionPlacement.ABOVE_AND_BELOW -> binding.contentLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }
    }

    /**
     * Returns null and does nothing when onDoneValidation is unset. The screen-reader focus move
     * is inside the let block, so it runs only when a done validation exists.
     */
    fun finishInput(): Unit? = onDoneValidation?.let {
        formatInput(textInputLayout.editText?.text.toString(), true).apply {
            it.invoke(this@SGInput2View, this).apply {
                if (isSuccess) {
                    clearError()
                } else {
                    setErrorText(exception?.message)
                }
                valid = isSuccess
            }
        }
        if(AccessibilityHelper.isScreenReaderEnabled(context)) {
            // With a screen reader on, focus moves to the next view below so that reading
            // continues.
            focusSearch(FOCUS_DOWN)?.requestFocus()
        }
    }

    /**
     * Returns the view to a blank state so it can be reused. It drops all callbacks, listeners,
     * filters, text, icons, suffix and special text.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun reset() {
        currentText = ""
        textInputLayout.isHelperTextEnabled = false
        textInputLayout.isErrorEnabled = false
        textInputLayout.isCounterEnabled = false
        onTextChangedValidation = null
        onGainFocusValidation = null
        onLostFocusValidation = null
        inputFormatter = null
        onDoneValidation = null
        textInputEditText.showSoftInputOnFocus = false
        textInputEditText.setOnTouchListener(null)
        textInputEditText.setOnFocusChangeListener(null)
        textInputEditText.setOnEditorActionListener(null)
        textInputEditText.setOnClickListener(null)
        textInputEditText.setOnTouchListener(null)
        textInputLayout.editText?.setOnFocusChangeListener(null)
        // The watcher is detached before the text is cleared, so clearing it runs no formatting or
        // validation.
        textInputLayout.editText?.removeTextChangedListener(textWatcher)
        textInputLayout.editText?.setOnTouchListener(null)
        textInputLayout.editText?.setText(null)
        textInputLayout.editText?.filters = arrayOf()
        textInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
        binding.iconView.visibility = GONE
        textInputLayout.editText?.contentDescription = null
        textInputLayout.suffixText = null
        setPaddingMode(InputField.DescriptionPlacement.ABOVE_AND_BELOW)
        input2SpecialText.text = null
        setSpecialText(null)
    }

    /**
     * A null type does nothing. The three numeric combinations install a DigitsKeyListener only
     * when a separator is given. For example, NUMBER with COMMA accepts "0123456789,", and signed
     * variants also accept "-" and ".".
     */
    fun applyInputType(integer: Int?, decimalSeparator: String?) {
        integer?.also { type ->
            textInputLayout.editText?.inputType = type
            when (type) {
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                    decimalSeparator?.also {
                        textInputLayout.editText?.keyListener = DigitsKeyListener.getInstance("0123456789$it")
                    }
                }
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED -> {
                    decimalSeparator?.also {
                        textInputLayout.editText?.keyListener = DigitsKeyListener.getInstance("-0123456789.$it")
                    }
                }
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                    decimalSeparator?.also {
                        textInputLayout.editText?.keyListener = DigitsKeyListener.getInstance("-0123456789.$it")
                    }
                }
            }
        }
    }

    /**
     * The accessibility text is rebuilt each time node info is requested, so it always reflects
     * the current text and error. For example, key "Amount", text "100" and error "Too high" give
     * "Amount, 100, Too high". A non-empty contentDescription replaces the key.
     */
    fun setLabel(key: String, contentDescription: String? = null) {
        textInputLayout.hint = key
        textInputLayout.editText?.accessibilityDelegate =object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val keyOrContentDescription = if (contentDescription.isNullOrEmpty()) key else contentDescription
                var accessibilityText = if (!textInputEditText.text.isNullOrEmpty()) {
                    String.format("%s, %s", keyOrContentDescription, textInputEditText.text)
                } else {
                    keyOrContentDescription
                }
                if (!textInputLayout.error.isNullOrEmpty()) {
                    accessibilityText = String.format("%s, %s", accessibilityText, textInputLayout.error)
                }
                info.text = accessibilityText
            }
        }
    }

    /**
     * Non-empty text is formatted and sanitized through applyText. Empty or null text is set
     * directly, because applyText ignores empty input. The suffix and content description are
     * always overwritten, including with null.
     */
    fun setTextAndSuffix(text: String? = null, suffix: String? = null, contentDescription: String? = null) {
        text?.also {
            if (it.isNotEmpty()) {
                applyText(it, false, true)
            } else {
                textInputLayout.editText?.setText(text)
            }
        } ?: textInputLayout.editText?.setText(text)
        textInputLayout.editText?.contentDescription = contentDescription
        textInputLayout.suffixText = suffix
    }

    /**
     * The soft-keyboard counterpart of attachNumpadWithFocus. Done validation goes through
     * bindEditorAction.
     */
    fun attachListeners() {
        textInputEditText.showSoftInputOnFocus = true
        textInputLayout.editText?.addTextChangedListener(textWatcher)
        textInputEditText.setOnTouchListener(touchListener)
        textInputEditText.onFocusChangeListener = focusListener
        bindEditorAction(textInputEditText)
    }

    /**
     * The error is shown only for non-null text. Passing null hides the error.
     */
    fun setErrorText(s: String?) {
        textInputLayout.error = IconLabelFactory.createIconLabel(resources, s,
            ContextCompat.getDrawable(context, DrawableResources.icon_error_circle_large)?.also { icon ->
                icon.setTint(context.getColor(ColorResources.error))
            })
        textInputLayout.isErrorEnabled = s != null
    }

    /**
     * An icon, when present, is put into the label. A null specialText hides the view.
     */
    fun setSpecialText(specialText: InputField.SpecialText?) {
        specialText?.also { text ->
            val displayText = text.icon?.let {
                IconLabelFactory.createIconLabel(resources, text.text, it)
            } ?: SpannableString(text.text)
            input2SpecialText.text = displayText
            input2SpecialText.visibility = View.VISIBLE
        }?:run {
            input2SpecialText.visibility = View.GONE
        }
    }

    /**
     * Places the cursor at the end. It triggers textWatcher if the watcher is attached.
     */
    fun setTextAndSelection(s: String?) {
        textInputLayout.editText?.apply {
            setText(s)
            setSelection(this.length())
        }
    }

    fun clearError() {
        textInputLayout.isErrorEnabled = false
    }

    fun isValid(): Boolean = valid

    /** Sets the valid state by hand, e.g. false after an edit so the text must pass validation again. */
    fun setValidFlag(valid: Boolean) {
        this.valid = valid
    }

    /**
     * Replaces every filter, including any LengthFilter set from attributes.
     */
    fun setInputFilters(inputFilters: Array<InputFilter>) {
        textInputLayout.editText?.filters = inputFilters
    }

    fun setEndIconButton(accessory: InputField.Accessory?) {
        return
    }

    fun setInfoIconButton(indicator: InputField.Indicator?) {

    }

    fun setPlaceholderText(s: String?) {
        textInputLayout.placeholderText = s
    }

    /**
     * Rebuilds the text as it would look after the edit and keeps the edit only if the whole
     * result matches the pattern. Returning "" drops the insertion. For example, with \d{0,3} and
     * "12", typing "3" is kept, but then typing "4" is dropped. The filter is appended to the
     * existing ones rather than replacing them.
     */
    fun setRegexpInputFilter(regex: Regex) {
        val pattern = Pattern.compile(regex.toString())
        addInputFilter(InputFilter { source, _, _, dest, dstart, dend ->
            val result =
                dest.subSequence(0, dstart).toString() + source + dest.subSequence(
                    dend,
                    dest.length
                )
            val matcher = pattern.matcher(result)
            if (!matcher.matches()) "" else source
        })
    }

    fun setValue(value: String?) {
        setTextAndSuffix(text = value)
    }

    /**
     * DONE runs the done validation and returns false, so default handling continues. Unlike
     * finishInput, it does not move screen-reader focus.
     */
    private fun bindEditorAction(view: TextView) {
        view.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDoneValidation?.also {
                    formatInput(textInputLayout.editText?.text.toString(), true).apply {
                        it.invoke(this@SGInput2View, this).apply {
                            if (isSuccess) {
                                clearError()
                            } else {
                                setErrorText(exception?.message)
                            }
                            valid = isSuccess
                        }
                    }
                }
                false
            } else
                false
        }
    }

    /**
     * Empty text is ignored and currentText is left as it was. On success the formatted value is
     * shown. On failure the error is shown and the text is set to the failure's data when that
     * data is a String, or null otherwise. If the formatter returns null, the text is left
     * unchanged.
     */
    private fun applyText(s:String, shouldShowErrorIfInvalid: Boolean = false, shouldSanitizeInput: Boolean = false) {
        if(s.isEmpty()) return
        currentText = s
        if (inputFormatter != null) {
            inputFormatter?.invoke(this, s, shouldShowErrorIfInvalid, shouldSanitizeInput)?.apply {
                if (isSuccess) {
                    valid = true
                    clearError()
                    setTextAndSelection(value ?: "")
                } else {
                    failure?.also {
                        valid = false
                        setErrorText(it.exception.message)
                        setTextAndSelection(it.data as? String?)
                    }
                }
            }
        } else {
            setTextAndSelection(s)
        }
    }

    /**
     * Always asks the formatter to show errors, but keeps only a successful value. Empty text, a
     * null result or a failure returns the source unchanged.
     */
    private fun formatInput(source: String, shouldSanitizeInput: Boolean = false): String =
        if (source.isNotEmpty()) (inputFormatter?.invoke(
            this,
            source,
            true,
            shouldSanitizeInput
        )?.takeIf { it.isSuccess }?.value ?: source) else source


    /**
     * Maps one to one onto TextInputLayout end icon modes in setEndIconMode.
     */
    enum class EndIconMode {
        SG_END_ICON_PASSWORD_TOGGLE,
        SG_END_ICON_CLEAR_TEXT,
        SG_END_ICON_CUSTOM,
        SG_END_ICON_NONE;
    }

    /**
     * The codes are the integers read from the inputType attribute. For example, an unknown code
     * such as 5 maps to PASSWORD.
     */
    enum class InputType(val code: Int) {
        PASSWORD(0),
        NUMBER(1),
        TEXT(2);

        companion object {
            fun fromCode(code: Int): InputType {
                InputType.values().forEach {
                    if (code == it.code) {
                        return it
                    }
                }
                return InputType.PASSWORD
            }
        }
    }

    /**
     * The codes are the integers read from the decimalSeparator attribute. Unknown codes map to
     * DEFAULT, which has no separator, so no digits key listener is installed.
     */
    enum class DecimalSeparator(val code: Int, val separator: String?) {
        COMMA(0, ","),
        DOT(1, "."),
        DEFAULT(2, null);

        companion object {
            fun fromCode(code: Int): DecimalSeparator {
                values().forEach {
                    if (code == it.code) {
                        return it
                    }
                }
                return DEFAULT
            }
        }
    }

}
