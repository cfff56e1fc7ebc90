/*
 * Adapts the three-argument function interface to getText, so callers can use the object directly
 * as a function from an input view, its field and an index to a string Result.
 */
package se.selvelor.android.activation.fragment

import app.items.InputField
import app.keyboard.Result
import se.selvelor.android.styleguide.lib.view.SGInput2View

internal object InputTextProvider: Function3<SGInput2View, InputField, Int, Result<String>> {
    override fun invoke(view: SGInput2View, field: InputField, index: Int): Result<String> {
        return getText(view = view, field = field, index = index)
    }

    fun getText(
        view: SGInput2View,
        field: InputField,
        index: Int
    ): Result<String> {
        return Result.success(
            value = ""
        )
    }
}
