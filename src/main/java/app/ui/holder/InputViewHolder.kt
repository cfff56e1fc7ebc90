/*
 * Binds an InputField model to an SGInput2View in a list. It wires the view's text-change, focus,
 * done and max-length callbacks so that they write the typed text back into model.value.text and
 * run the model's optional formatter, validator, normalizer, transformer and action functions.
 * bind hands off to the companion's bindView, which can also be called without a holder; callbacks
 * then get position -1. The companion's sharedState is shared by every holder, and unbind clears
 * it.
 */
package app.ui.holder

import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import app.items.InputField
import app.keyboard.Result
import app.utils.InputFormatter
import se.selvelor.android.styleguide.lib.view.SGInput2View
import app.list.ListPayload

class InputViewHolder(view: View) : BaseItemHolder<InputField>(view) {
    /**
     * Clearing the shared sharedState here means a placement override stops applying to every
     * field bound after this one.
     */
    override fun unbind() = with(itemView) {
        this as SGInput2View
        sharedState = null
        reset()
    }

    override fun bindWithPayload(model: InputField, payload: ListPayload) = with(itemView) {
        this as SGInput2View
        when (payload) {
            ListPayload.ERROR -> {
                // The error shown comes from model.inputValue, which the lost-focus and done
                // callbacks fill with a failure message or null.
                setErrorText(model.inputValue)
            }
            ListPayload.ERROR_AND_VALUE -> {
                // This payload redraws the value and suffix before the error, for updates where
                // the value itself changed.
                setTextAndSuffix(model.value.text, model.value.currency, model.value.valueContentDescription)
                setErrorText(model.inputValue)
            }
            else -> {}
        }
    }

    override fun bind(model: InputField) {
        bindView(itemView as SGInput2View, model, this)
    }

    companion object binder {
        // While set, used instead of each field's own description placement
        var sharedState: InputField.DescriptionPlacement? = null

        /**
         * Runs the model's formatting filter over text and stores the outcome in model.value.text.
         * On success the filtered value is kept. On failure the failure's data is used if it is a
         * String, otherwise an empty string. With no formatting or no filter, the text is stored
         * unchanged and wrapped in a success. Passing false for setTextAndSelection leaves the
         * widget's shown text untouched.
         */
        fun validateInput(text: String, widget: SGInput2View, model: InputField, setTextAndSelection: Boolean = true): Result<String> {
            var res: Result<String>? = null
            var resText = text
            model.formatting?.let { formatting ->
                val filter = InputFormatter.createFilter(formatting.inputFormat, formatting.customInputFormat, true, formatting.inputFormatMaxLength, formatting.errorText, formatting.nbrOfDecimals, formatting.addDefaultDecimals)
                if (filter != null) {
                    // The filter is built with true as its third argument, and the whole text is
                    // applied with false, unlike the on-the-fly formatter, which forwards the
                    // view's own flags.
                    res = filter(widget, text, false)
                    resText = when (res!!.isSuccess) {
                        true -> res!!.value ?: ""
                        else -> (res?.failure?.data as? String) ?: ""
                    }

                    if (setTextAndSelection) widget.setTextAndSelection(resText)
                }
            }
            model.value.text = resText
            return res ?: Result.success(resText)
        }

        fun bindView(itemView: SGInput2View, model: InputField, holder: InputViewHolder?): Unit? = with(itemView) {
            isEnabled = model.enabled
            // A null model maxLength becomes -1, and at -1 no length filter is added below.
            maxLength = model.maxLength ?: -1
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            if (model.multiline) disableSoftKeyboard()
            val inputFilters = model.inputFilters?.toMutableList() ?: mutableListOf()
            // maxLength is read back from the view, and the LengthFilter is appended after the
            // model's own filters.
            if (maxLength != -1) inputFilters.add(InputFilter.LengthFilter(maxLength))
            textInputLayout.editText?.filters = inputFilters.toTypedArray()
            // The counter shows only when errorShown is true; null counts as false.
            textInputLayout.isCounterEnabled = model.errorShown ?: false
            setEndIconButton(model.accessory?.let { icon ->
                null
            })
            applyInputType(model.inputType, model.suffix)
            textInputLayout.editText?.imeOptions = model.imeOptions
            model.trailingIcon?.let { setRegexpInputFilter(it) }

            model.formatter?.let { formatterFun ->
                onTextChangedValidation = { widget, text ->
                    model.value.text = text
                    formatterFun(widget, model, holder?.adapterPosition ?: -1)
                }
            }
            model.validator?.let { validatorFun ->
                onGainFocusValidation = { widget, text ->
                    model.value.text = text
                    validatorFun(widget, model, holder?.adapterPosition ?: -1)
                }
            }
            // On losing focus, the text is formatted first, then the normalizer runs on the
            // updated model. A normalizer failure replaces the result and its message becomes the
            // error text. Otherwise the error is cleared, even if formatting itself failed.
            onLostFocusValidation = { widget, text ->
                var res = validateInput(text, widget, model)
                val validation = model.normalizer?.invoke(widget, model, holder?.adapterPosition ?: -1)
                if (validation != null && validation.isFailure) {
                    model.inputValue = validation.exception?.message
                    res = validation
                } else {
                    model.inputValue = null
                }
                res
            }
            // Same sequence as on lost focus, but on done and with the transformer instead of the
            // normalizer.
            onDoneValidation = { widget, text ->
                var res = validateInput(text, widget, model)
                val validation = model.transformer?.invoke(widget, model, holder?.adapterPosition ?: -1)
                if (validation != null && validation.isFailure) {
                    model.inputValue = validation.exception?.message
                    res = validation
                } else {
                    model.inputValue = null
                }
                res
            }
            // The filter is rebuilt on every call so the view's isUserInput flag reaches
            // createFilter. The resulting or failure text is written to the model but not set on
            // the widget here.
            model.formatting?.let { formatting ->
                inputFormatter = { widget, input, insertion, isUserInput ->
                    val inputFormatter = InputFormatter.createFilter(formatting.inputFormat, formatting.customInputFormat, isUserInput, formatting.inputFormatMaxLength, formatting.errorText, formatting.nbrOfDecimals, formatting.addDefaultDecimals)
                    val res = inputFormatter?.invoke(widget, input, insertion)

                    val resultText = when {
                        // Example: if no filter exists for the format, res is null, so this branch
                        // is skipped, the failure data is null, and "" is stored in
                        // model.value.text.
                        res?.isSuccess == true -> res.value ?: ""
                        else -> (res?.failure?.data as? String) ?: ""
                    }
                    model.value.text = resultText
                    res
                }
                // shouldFormatOnTheFly is only assigned when the model has formatting.
                shouldFormatOnTheFly = formatting.shouldFormatOnTheFly
            }

            model.onAction?.let { actionFun ->
                onMaxLengthReachedAction = { widget, _ ->
                    actionFun(widget, model, holder?.adapterPosition ?: -1)
                }
            }

            // When sharedState is set, it wins over the model's own placement for every field
            // bound.
            setPaddingMode(sharedState ?: model.descriptionPlacement)
            setLabel(model.key, model.label)
            setErrorText(model.inputValue)
            setTextAndSuffix(model.value.text, model.value.currency, model.value.valueContentDescription)
            setPlaceholderText(model.placeholder)
            setSpecialText(model.specialText)

            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setInfoIconButton(model.indicator?.let { icon ->
                null
            })

            // Inside this lambda, model is the numpad config, which shadows the outer field.
            // Without a numpad config, attachListeners runs instead.
            model.numpad?.let { model ->
                attachNumpad(model.activity, model.numpadView, model.type, model.contentContainerView, model.keyPressedAction)
            } ?: attachListeners()

            model.contentDescription?.let {
                // Only assigned when the model provides a description.
                keyboardContentDescription = it
            }

            // bindListener runs last, so it sees the fully configured view and can override any
            // setting above.
            model.bindListener?.invoke(this, model)
        }
    }
}
