package app.format

import app.keyboard.Result

object TextResultFactory {

    /**
     * Text with only whitespace still succeeds. Empty text fails with nullErrorMessage, which may
     * be null.
     */
    fun toResult(text: String, nullErrorMessage: String? = null) =
            if (text.isNotEmpty()) Result.success(text) else Result.failure(Exception(nullErrorMessage))

    /** Fails for text that is empty or only whitespace. */
    fun checkNotBlank(text: String): Result<String> =
            if (text.isNotBlank()) Result.success(text) else Result.failure(Exception())
}
