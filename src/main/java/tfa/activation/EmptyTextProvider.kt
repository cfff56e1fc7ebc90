package tfa.activation

import app.items.InputField
import app.keyboard.Result
import se.selvelor.android.styleguide.lib.view.SGInput2View

/**
 * Supplies an always empty special text for input fields.
 */
object EmptyTextProvider : (SGInput2View, InputField, Int) -> Result<String> {
    /**
     * Ignores the view, field and index, so every call gives the same empty result.
     */
    override fun invoke(p1: SGInput2View, p2: InputField, p3: Int): Result<String> {
        return Result.success("")
    }
}
