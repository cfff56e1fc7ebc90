/*
 * Stateless singleton mapper that wraps text from an SGInput2View in a Result.
 */
package app.funds.render

import app.keyboard.Result
import se.selvelor.android.styleguide.lib.view.SGInput2View

// Passes the entered text on unchanged
internal object InputTextMapper: (SGInput2View, String, Boolean) -> Result<String> {
    /**
     * The view and isEmptyDecimal are ignored, so no text, even empty, ever produces a failure.
     */
    override operator fun invoke(sgInput2View: SGInput2View, text: String, isEmptyDecimal: Boolean): Result<String> {
        return Result.success(text)
    }

}
