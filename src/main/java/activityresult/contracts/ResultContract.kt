package activityresult.contracts

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

/**
 * An object capable of performing a particular action.
 */
public abstract class ResultContract<I, O> : androidx.activity.result.contract.ActivityResultContract<I, O>() {
    /**
     * Creates an intent for the given input.
     */
    abstract override fun createIntent(context: Context, input: I): Intent

    /**
     * Converts the result code and the returned intent into an output value.
     */
    @SuppressLint("UnknownNullness")
    abstract override fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Attempts to get a synchronous result from the contract.
     *
     * Return `null` from this method to indicate that a result could not be returned synchronously.
     */
    public open fun parseSynchronously(context: Context, input: I): SynchronousResult<O>? = null

    /**
     * Wrapper class for a synchronous result returned by [parseSynchronously].
     */
    public class SynchronousResult<T>(public val value: T)
}
