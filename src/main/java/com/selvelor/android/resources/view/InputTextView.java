/*
 * Abstract labeled input field that sets up its inner value text view from XML attributes and
 * keeps its input filters, input type, IME options and focus handling consistent. The superclass
 * constructor has already inflated the content and run initViews when this constructor reads
 * attributes, so the filter that initViews installs is extended, not replaced, by later maxLength
 * and numeric-type filters. Numeric input types are never passed to the text view: they install
 * filters and set the custom number keyboard flag, and openInput then clicks the value view
 * instead of showing the soft keyboard. Focus changes on the value view go to onFocusStateChanged
 * first and to the external listener afterwards.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.common.InputFilterFactory;
import app.common.ResourceLocale;
import app.resources.AttrIds;

import java.util.regex.Pattern;

/**
 * Base class for various views with input text field.
 * 
 * In addition to the functionality of {@link LabeledValueView}, optional support for error handling.
 * 
 */
public abstract class InputTextView extends LabeledValueView implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener, ErrorClearable {

    /**
     * Optional listener called after the internal focus handling; null means no one else is told.
     */
    protected OnFocusChangeListener externalFocusListener;
    protected boolean handleFocusChange = true;
    protected boolean clearErrorOnBlur = true;
    protected boolean allowEmpty;
    protected int maxLength;
    protected int decimalDigits;
    protected boolean skipValidation;

    /**
     * The single caller-supplied watcher currently attached to the value view, kept so it can be
     * removed when replaced.
     */
    protected TextWatcher textWatcher;
    protected boolean customNumberKeyboard;

    /**
     * Base constructor for a text input view.
     * 
     * @param context
     *            The context
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray sArray = context.obtainStyledAttributes(attrs, AttrIds.InputTextView, 0, 0);
        // IME options default to the subclass's getDefaultImeOption when the XML gives none.
        setImeOptions(sArray.getInt(AttrIds.InputTextView_android_imeOptions, getDefaultImeOption()));
        if (sArray.hasValue(AttrIds.InputTextView_android_enabled)) {
            setEnabled(sArray.getBoolean(AttrIds.InputTextView_android_enabled, false));
        }
        if (sArray.hasValue(AttrIds.InputTextView_allowEmpty)) {
            allowEmpty = sArray.getBoolean(AttrIds.InputTextView_allowEmpty, false);
        }
        if (sArray.hasValue(AttrIds.InputTextView_android_maxLength)) {
            // maxLength is read before decimalDigits and inputType because setInputType builds its
            // decimal and signed filters from these fields.
            setMaxLength(sArray.getInt(AttrIds.InputTextView_android_maxLength, 0));
        }
        if (sArray.hasValue(AttrIds.InputTextView_decimalDigits)) {
            // decimalDigits ends up as 2 whether or not the attribute is present with that value.
            decimalDigits = sArray.getInt(AttrIds.InputTextView_decimalDigits, 2);
        } else {
            decimalDigits = 2;
        }
        if (sArray.hasValue(AttrIds.InputTextView_skipValidation)) {
            skipValidation = sArray.getBoolean(AttrIds.InputTextView_skipValidation, false);
        }
        if (sArray.hasValue(AttrIds.InputTextView_android_inputType)) {
            // Only applied when declared, so the value view otherwise keeps whatever input type
            // its layout gave it.
            setInputType(sArray.getInt(AttrIds.InputTextView_android_inputType, InputType.TYPE_CLASS_TEXT));
        }
        if (sArray.hasValue(AttrIds.InputTextView_android_nextFocusDown)) {
            setNextFocusDownId(sArray.getInt(AttrIds.InputTextView_android_nextFocusDown, 0));
        }
        // The TypedArray must be recycled after use; no attribute may be read from it after this.
        sArray.recycle();
    }

    /**
     * Add an {@link InputFilter} to the filters for the view.
     * 
     * @param filter
     *            to add
     */
    public void appendFilter(final InputFilter filter) {
        addOrReplaceFilter(filter, false);
    }

    /**
     * Add an {@link InputFilter} to the filters for the view.
     * 
     * @param filter
     *            to add
     * @param replaceExisting
     *            replaces filter of the same class if true
     */
    public void addOrReplaceFilter(final InputFilter filter, final boolean replaceExisting) {
        // With replaceExisting, the first filter of exactly the same class is swapped in place and
        // nothing is appended. Otherwise a new array one slot longer is built with the new filter
        // last. Example: filters [F, LengthFilter(5)] and setMaxLength(8) give [F,
        // LengthFilter(8)].
        final InputFilter[] existingFilters = getValueTextView().getFilters();
        if (replaceExisting && existingFilters != null) {
            for (int i = 0; i < existingFilters.length; i++) {
                // Matching is by exact runtime class, so two different filters of the same class
                // count as duplicates and a subclass does not.
                if (existingFilters[i].getClass().equals(filter.getClass())) {
                    existingFilters[i] = filter;
                    getValueTextView().setFilters(existingFilters);
                    return;
                }
            }
        }
        final InputFilter[] inputFilters;
        // A null array is treated like an empty one, giving a single-element array.
        if (existingFilters == null) {
            inputFilters = new InputFilter[] { filter };
        } else {
            inputFilters = new InputFilter[existingFilters.length + 1];
            System.arraycopy(existingFilters, 0, inputFilters, 0, existingFilters.length);
            inputFilters[existingFilters.length] = filter;
        }
        getValueTextView().setFilters(inputFilters);
    }

    /**
     * Supplies the IME options used by the constructor when the XML does not set them.
     */
    public abstract int getDefaultImeOption();

    public Integer getValueTextAsInteger() {
        // Ordinary spaces and non-breaking spaces are removed so grouped text such as "1 234"
        // parses as 1234. Integer.valueOf throws NumberFormatException for empty text, non-digits
        // or values outside the int range.
        final String filteredStringValue = getValueTextView().getText().toString().replace(" ", "").replace("\u00a0", "").trim();
        return Integer.valueOf(filteredStringValue);
    }

    public Long getValueTextAsLong() {
        // Same cleanup as getValueTextAsInteger, but parsed as a long, so the range of accepted
        // values is larger.
        final String filteredStringValue = getValueTextView().getText().toString().replace(" ", "").replace("\u00a0", "").trim();
        return Long.valueOf(filteredStringValue);
    }

    @Override
    protected void initViews() {
        // Clicks and long clicks on the whole layout are forwarded to the value view by onClick
        // and onLongClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
        getValueTextView().setOnFocusChangeListener(this);
        ((SHBEditText) getValueTextView()).setOnDoneEditingListener(this);
        // This replaces any filters already on the value view, so every filter added later through
        // appendFilter or addOrReplaceFilter sits after this one.
        getValueTextView().setFilters(new InputFilter[] { InputFilterFactory.createInputFilter(3) });
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click on the container after passing it to the value
        // view.
        getValueTextView().performLongClick();
        return true;
    }

    /**
     * Set external onfocuschangelistener. The external will be called after the event is processed internally.
     * 
     * @param onFocusChangeListener
     *            implementation of onFocusChangeListener
     */
    public void setExternalOnFocusChangeListener(final OnFocusChangeListener onFocusChangeListener) {
        this.externalFocusListener = onFocusChangeListener;
    }

    /**
     * Make the view handle onFocusChange events so that for example the number keyboard will be displayed.
     */
    public void setHandleFocusChange(final boolean handleFocusChange) {
        this.handleFocusChange = handleFocusChange;
    }

    public void setImeOptions(final int imeOptions) {
        // The current input type is captured before being cleared to TYPE_NULL and is restored
        // after the IME options are set, so the value view keeps its type.
        final int currentInputType = getValueTextView().getInputType();
        getValueTextView().setInputType(InputType.TYPE_NULL);
        getValueTextView().setImeOptions(imeOptions);
        getValueTextView().setInputType(currentInputType);
    }

    /**
     * Set the input type for the view.
     * 
     * @param inputType
     *            for the view
     */
    public void setInputType(final int inputType) {
        // The three numeric cases match only these exact flag combinations. Any other value, for
        // example number with both the decimal and signed flags, is set directly on the value view
        // and leaves customNumberKeyboard unchanged.
        if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // One character is reserved for the decimal separator. Example: maxLength 10 and
            // decimalDigits 2 allow 7 integer digits and 2 fraction digits. An unset maxLength of
            // 0 only logs a warning, adds no decimal filter, and still switches to the custom
            // keyboard.
            if (maxLength < decimalDigits + 1) {
                Log.w("InputTextShortView", "Not possible to set IntegerDecimalsFilter if maxLength is undefined or less than "
                        + "nbrFractionDigits + decimalSeparator");
            } else {
                addDecimalFilter(maxLength - (decimalDigits + 1), decimalDigits);
            }

            customNumberKeyboard = true;
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)) {
            // The pattern accepts an optional leading minus and at most maxLength digits. With
            // maxLength still 0, it matches only an empty value or a lone minus.
            addOrReplaceFilter(InputFilterFactory.createRegexFilter("-?\\d{0," + maxLength + "}"), true);
            customNumberKeyboard = true;
        } else if (inputType == InputType.TYPE_CLASS_NUMBER) {
            // This appends instead of replacing, so calling it twice with this type adds a second
            // filter.
            appendFilter(InputFilterFactory.createInputFilter(1));
            customNumberKeyboard = true;
        } else {
            getValueTextView().setInputType(inputType);
        }
    }

    /**
     * Adds a decimal filter, replacing an existing one.
     * 
     * @param integerDecimals
     *            number of integer digits
     * @param fractionDecimals
     *            number of decimal digits
     */
    public void addDecimalFilter(int integerDecimals, int fractionDecimals) {
        // The separator comes from the resources' locale, so the accepted decimal mark follows the
        // app language.
        final InputFilter filter = InputFilterFactory.createDecimalFilter(integerDecimals, fractionDecimals, ResourceLocale.getDecimalSeparator(getResources()));
        addOrReplaceFilter(filter, true);
    }

    /**
     * Set the maximum allowed length of a value input to the field.
     * 
     * @param maxLength
     *            for the input
     */
    public void setMaxLength(final int maxLength) {
        // The field is stored for later setInputType calls. Decimal or signed filters already
        // built from the old length are not rebuilt here.
        this.maxLength = maxLength;
        addOrReplaceFilter(new InputFilter.LengthFilter(maxLength), true);
    }

    public void setOnTextChangedListener(final TextWatcher textWatcher) {
        // The previous watcher is removed first so at most one watcher set through this method is
        // attached; passing null only removes it.
        if (this.textWatcher != null) {
            getValueTextView().removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = textWatcher;
        if (textWatcher != null) {
            getValueTextView().addTextChangedListener(this.textWatcher);
        }
    }

    @Override
    public void onFocusChange(final View currentView, final boolean hasFocus) {
        // Internal handling (opening input, clearing the error) runs before the external listener
        // sees the event.
        onFocusStateChanged(hasFocus);
        if (externalFocusListener != null) {
            externalFocusListener.onFocusChange(currentView, hasFocus);
        }
    }

    /**
     * Delegate method for OnFocusChange
     */
    public void onFocusStateChanged(boolean hasFocus) {
        // Input is opened only on gaining focus while enabled and handling is on.
        if (isEnabled() && handleFocusChange) {
            if (hasFocus) {
                openInput();
            }
        }
        // The error is cleared on blur even when the view is disabled or focus handling is off.
        if (!hasFocus && clearErrorOnBlur) {
            setErrorText(null);
        }

    }

    @Override
    public void setFocusable(final boolean focusable) {
        // Focusability is mirrored onto the value view so that it, and not only the container, can
        // take focus.
        super.setFocusable(focusable);
        getValueTextView().setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(final boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        getValueTextView().setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void onClick(final View v) {
        if (isEnabled()) {
            // The first click focuses the value view, which opens input through onFocusChange when
            // handleFocusChange is set. A click while it already has focus opens input directly.
            if (!getValueTextView().hasFocus()) {
                getValueTextView().requestFocus(FOCUS_DOWN);
            } else {
                openInput();
            }
        }
    }

    private void openInput() {
        // Show the soft keyboard unless a custom number keyboard is used
        if (!customNumberKeyboard) {
            // SHOW_FORCED asks the input method to show even when it would not by default.
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getValueTextView(), InputMethodManager.SHOW_FORCED);
        } else {
            // The custom keyboard is opened by clicking the value view
            getValueTextView().performClick();
        }
    }

    @Override
    public void setNextFocusDownId(final int nextFocusDownId) {
        // Only the value view gets the id; the container's own next-focus-down target is left
        // unset.
        getValueTextView().setNextFocusDownId(nextFocusDownId);
    }

    /**
     * setInputType sets this flag to true again for the numeric types, overriding an earlier
     * false.
     */
    public void setUsingCustomNumberKeyboard(final boolean customNumberKeyboard) {
        this.customNumberKeyboard = customNumberKeyboard;
    }

    /**
     * Set a custom text input filter where the regular expression forces allowed values.
     */
    public void setRegexpInputFilter(final String filterPattern) {
        final InputFilter filter = new InputFilter() {
            // The pattern is compiled once per filter, not on every keystroke.
            final Pattern compiledPattern = Pattern.compile(filterPattern);

            @Override
            public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
                // Builds the text as it would read after the edit: dest before dstart, then
                // source, then dest from dend on. Example: dest "12" with "3" inserted at 2 gives
                // "123". The whole result must match, or the insertion is dropped by returning "".
                final String value = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
                final boolean valid = compiledPattern.matcher(value).matches();
                return valid ? source : "";
            }
        };

        // This replaces every existing filter, including the initial, length and decimal filters.
        setInputFilters(new InputFilter[] { filter });
    }

    public void setInputFilters(InputFilter[] inputFilters) {
        getValueTextView().setFilters(inputFilters);
    }

    @Override
    public void clearError() {
        setErrorText(null);

    }
}
