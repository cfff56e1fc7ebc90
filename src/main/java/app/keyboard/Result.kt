package app.keyboard

/**
 * Holds either the success value or a Failure. success(null) still counts as success, and
 * value then returns null just as it does on failure.
 */
class Result<T>(private val content: Any?) {

    companion object ResultFactory {
        fun <T> failure(exception: Exception,
                        data: T? = null): Result<T> = Result(Failure(exception, data))

        fun <T> success(value: T): Result<T> = Result(value)
    }

    val isSuccess: Boolean
        get() = content !is Failure

    val isFailure: Boolean
        get() = content is Failure

    // Unchecked cast, so a mismatched T fails only where the caller uses the value.
    @Suppress("UNCHECKED_CAST")
    val value: T?
        get() = if (content is Failure) null else content as T

    val failure: Failure?
        get() = content as? Failure

    val exception: Exception?
        get() = (content as? Failure)?.exception

    class Failure(val exception: Exception, val data: Any?)

}
