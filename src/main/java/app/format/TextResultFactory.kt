package app.format

import app.keyboard.Result

object TextResultFactory {

    /**
     * Text with only whitespace still succeeds. Empty text fails with nullErrorMessage, which may
     * be null.
     */
    fun toResult(text: String, nullErrorMessage: String? = null) =
            if (text.isNotEmpty()) Result.success(text) else Result.failure(Exception(nullErrorMessage))
}
