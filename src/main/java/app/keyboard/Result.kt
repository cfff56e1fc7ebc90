package app.keyboard

/**
 * Holds either the success value or a Failure. success(null) still counts as success, and
 * getValue() then returns null just as it does on failure.
 */
class Result<T>(private val value: Any?) {

    companion object ResultFactory {
        fun <T> failure(exception: Exception,
                        data: T? = null): Result<T> = Result(Failure(exception, data))

        fun <T> success(value: T): Result<T> = Result(value)
    }

    fun isSuccess(): Boolean {
        return value !is Failure
    }

    fun isFailure(): Boolean {
        return value is Failure
    }

    fun getValue(): T? {
        // Unchecked cast, so a mismatched T fails only where the caller uses the value.
        return if (value is Failure) null else value as T
    }

    fun getFailure(): Failure? {
        return value as? Failure
    }

    fun getException(): Exception? {
        return (value as? Failure)?.exception
    }

    class Failure(val exception: Exception, val data: Any?)

}
