package utils

/** Web addresses as the browser opens them. */
object UrlUtils {
    /** An address without a scheme gets https, e.g. "bank.example/pay" becomes "https://bank.example/pay"; null stays null. */
    fun format(url: String?): String? =
        if (url == null || url.contains("://")) url else "https://$url"
}
