/*
 * Binds an InputField model to an SGInput2View, taking its state, filters, input type, label,
 * texts and listeners from the model. On each text change the text is copied into model.value.text
 * before the optional validator runs. Either a numpad or the view's own listeners are attached.
 */
package app.start.holder

import android.text.InputFilter
import android.view.ViewGroup
import app.items.InputField
import app.keyboard.Result
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGInput2View

/**
 * Binds an InputField to an SGInput2View and writes every change of the text back into
 * model.value.text, where the screens read it.
 */
class InputFieldViewHolder(itemView: SGInput2View) : BaseItemHolder<InputField>(itemView) {

	override fun bind(model: InputField) {
		with(itemView as SGInput2View) {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			isEnabled = model.enabled
			// A value of -1 means no limit, and then no LengthFilter is added.
			maxLength = model.maxLength ?: -1
			val filters = model.inputFilters.orEmpty().toMutableList()
			if (maxLength != -1) filters.add(InputFilter.LengthFilter(maxLength))
			// This replaces any filters the EditText already had, so the model's filters plus the
			// length limit form the full set.
			textInputLayout.editText?.filters = filters.toTypedArray()
			applyInputType(model.inputType, model.suffix)
			textInputLayout.editText?.imeOptions = model.imeOptions
			model.trailingIcon?.let { setRegexpInputFilter(it) }
			setPaddingMode(model.descriptionPlacement)
			setLabel(model.label ?: model.key, model.contentDescription)
			setErrorText(model.inputValue)
			setTextAndSuffix(model.value.text, model.suffix)
			setPlaceholderText(model.placeholder)
			setSpecialText(model.specialText)
			var validating = false
			onTextChangedValidation = { widget, text ->
				model.value.text = text
				// A validator that rewrites the text (the payment reference's grouping) is not run again for its own change.
				if (validating) Result.success(text) else try {
					validating = true
					// Without a validator the text is accepted as it is.
					model.validator?.invoke(widget, model, bindingAdapterPosition) ?: Result.success(text)
				} finally {
					// The flag is reset in finally so that a validator that throws does not leave
					// later changes unvalidated.
					validating = false
				}
			}
			model.onAction?.let { action ->
				onMaxLengthReachedAction = { widget, _ -> action(widget, model, bindingAdapterPosition) }
			}
			// A numpad model attaches the custom numpad instead of the view's default listeners.
			model.numpad?.let { numpad ->
				attachNumpad(numpad.activity, numpad.numpadView, numpad.type, numpad.contentContainerView, numpad.keyPressedAction)
			} ?: attachListeners()
			model.bindListener?.invoke(this, model)
		}
	}

	override fun unbind() {
		(itemView as SGInput2View).reset()
	}
}
