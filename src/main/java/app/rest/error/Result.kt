package app.rest.error

/**
 * A success stores the value itself, while a failure wraps the exception in Failure, so a null
 * value still counts as success.
 */
class Result<T>(private val value: Any?) {
    class Failure(val exception: RestException)

    companion object {
        fun <T> failure(exception: RestException): Result<T> = Result(Failure(exception))
        fun <T> success(value: T): Result<T> = Result(value)
    }

    fun isFailure(): Boolean = value is Failure
    fun isSuccess(): Boolean = value !is Failure

    fun exceptionOrNull(): RestException? = (value as? Failure)?.exception

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T = (if(value is Failure) null else value) as T
}
