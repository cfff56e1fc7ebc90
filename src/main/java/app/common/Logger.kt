/*
 * Writes debug and error messages to Logcat under the tag APP, only when the logging_enabled
 * string resource equals "true". Each message is prefixed with the caller's tag. Messages over
 * 3000 characters are split into consecutive chunks, and each chunk is logged on its own.
 */
package app.common

import android.content.Context
import android.util.Log
import app.message.StringResources
import kotlin.math.min

object Logger {

    @JvmStatic
    fun debug(context: Context, tag: String, message: String) {
        if (context.getString(StringResources.logging_enabled) == "true") {
            writeLog(context, "$tag:$message", Log.DEBUG)
        }
    }

    @JvmStatic
    fun error(context: Context, tag: String, msg: String?) {
        if (context.getString(StringResources.logging_enabled) == "true") {
            writeLog(context, "$tag:$msg", Log.ERROR)
        }
    }

    private fun writeLog(context: Context, msg: String?, level: Int) {
        if (context.getString(StringResources.logging_enabled) == "true") {
            // Long messages are logged in chunks of 3000 characters.
            if (msg != null && msg.length > 3000) {
                val chunkedMsg: List<String> = splitMessage(msg, 3000)
                for (msgPart in chunkedMsg) {
                    printLog(msgPart, level)
                }
            } else {
                printLog(msg, level)
            }
        }
    }

    private fun printLog(msg: String?, level: Int) {
        msg ?: return

        // Levels other than these four are dropped without logging.
        when (level) {
            Log.DEBUG -> Log.d("APP", msg)
            Log.INFO -> Log.i("APP", msg)
            Log.WARN -> Log.w("APP", msg)
            Log.ERROR -> Log.e("APP", msg)
            else -> {
            }
        }
    }

    private fun splitMessage(text: String, size: Int): List<String> {
        // The capacity is the ceiling of length over size. For example, 7001 characters at size
        // 3000 gives (7001+2999)/3000 = 3 chunks of 3000, 3000 and 1001.
        val ret: MutableList<String> = ArrayList((text.length + size - 1) / size)
        var start = 0
        while (start < text.length) {
            ret.add(text.substring(start, min(text.length, start + size)))
            // The final substring is cut at text.length, so the last chunk may be shorter than
            // size.
            start += size
        }
        return ret
    }
}
