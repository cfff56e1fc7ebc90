/*
 * Holds either a value or a Failure wrapping a RestException in one untyped field, and tells the
 * two apart by a type check.
 */
package app.rest.error

class Result<out T>(private val result: Any?) {
    class Failure(val exception: RestException)

    companion object {
        fun <T> failure(exception: RestException): Result<T> = Result(Failure(exception))
        fun <T> success(value: T): Result<T> = Result(value)
    }

    val isFailure: Boolean get() = result is Failure
    /**
     * A success whose value is null still counts as a success.
     */
    val isSuccess: Boolean get() = result !is Failure

    fun exceptionOrNull(): RestException? = (result as? Failure)?.exception
    val exception: RestException? get() = exceptionOrNull()

    @Suppress("UNCHECKED_CAST")
    val value: T get() = (if(result is Failure) null else result) as T

    fun getOrNull(): T? = value
}
