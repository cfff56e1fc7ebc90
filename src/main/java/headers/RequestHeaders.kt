package headers

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import java.util.HashMap
import java.util.Locale

/**
 * Values for a repeated key are joined with a comma, so each add step should run only once per
 * instance.
 */
class RequestHeaders internal constructor(val mobiVersion: String,
                                          val appContextName: String,
                                          val appLocale: Locale,
                                          val packageName: String,
                                          val packageManager: PackageManager,
                                          val telephonyManager: TelephonyManager)
    : HashMap<String,String>() {

    companion object HeaderFactory {


        /**
         * Creates a new instance with the same device data and all headers of [headers].
         *
         * @param headers the headers to copy
         * @return RequestHeaders
         */
        fun copy(headers: RequestHeaders) : RequestHeaders {
            val copy = RequestHeaders(headers.mobiVersion,
                    headers.appContextName,
                    headers.appLocale,
                    headers.packageName,
                    headers.packageManager,
                    headers.telephonyManager)

            // The copy starts empty, so each put stores the value unchanged instead of appending.
            headers.forEach { (headerKey, headerValue) -> copy.put(headerKey, headerValue) }

            return copy
        }

        /**
         * Adds the device headers, the Accept and Accept-Charset headers
         * and a JSON Content-Type header.
         *
         * @param headerValues the headers to complete
         * @return headerValues after the headers were added
         */
        fun addJsonHeaders(headerValues: RequestHeaders) : RequestHeaders {

            headerValues.addDeviceHeaders()

            headerValues.addAcceptHeaders()

            // If Content-Type is already set, for example by addAllHeaders, this appends to it
            // instead of replacing it.
            headerValues.put(HeaderName.CONTENT_TYPE.value,
                    HeaderValue.RESPONSE_CONTENT_TYPE_JSON.value)

            return headerValues
        }


        /**
         * Adds the device headers and the Accept and Accept-Charset headers.
         *
         * @param headerValues the headers to complete
         * @return headerValues after the headers were added
         */
        fun addAcceptAndDeviceHeaders(headerValues: RequestHeaders) : RequestHeaders {

            headerValues.addDeviceHeaders()

            headerValues.addAcceptHeaders()

            return headerValues
        }


        /**
         * Adds the device, accept and content headers.
         *
         * @param headerValues the headers to complete
         * @return headerValues after the headers were added
         */
        fun addAllHeaders(headerValues: RequestHeaders) : RequestHeaders {

            headerValues.addDeviceHeaders()

            headerValues.addAcceptHeaders()

            headerValues.addContentHeaders()

            return headerValues
        }


        /**
         * Same as [addAllHeaders].
         *
         * @param headerValues the headers to complete
         * @return headerValues after the headers were added
         */
        fun addHeaders(headerValues: RequestHeaders) : RequestHeaders {
            return addAllHeaders(headerValues)
        }


    } // end of factory

    private fun addAcceptHeaders() {
        // The second put appends, giving Accept "application/problem+json;charset=UTF-8,
        // application/json;charset=UTF-8".
        this.put(HeaderName.ACCEPT.value, HeaderValue.ACCEPT_CONTENT_TYPE_JSON.value)
        this.put(HeaderName.ACCEPT.value, HeaderValue.RESPONSE_CONTENT_TYPE_JSON.value)
        this.put(HeaderName.ACCEPT_CHARSET.value, HeaderValue.ACCEPT_CHARSET.value)
    }

    private fun addContentHeaders() {
        this.put(HeaderName.CONTENT_ENCODING.value, HeaderValue.CONTENT_ENCODING_UTF8.value)
        this.put(HeaderName.CONTENT_TYPE.value, HeaderValue.RESPONSE_CONTENT_TYPE_JSON.value)
    }

    private fun addDeviceHeaders() {
        this.put(HeaderName.ACCEPT_LANGUAGE.value, getLocaleTag())
        this.put(HeaderName.CACHE_CONTROL.value, HeaderValue.CACHE_CONTROL.value)
        this.put(HeaderName.EXPIRES.value, HeaderValue.EXPIRES.value)
        this.put(HeaderName.PRAGMA.value, HeaderValue.PRAGMA.value)
        this.put(HeaderName.X_SHB_DEVICE_MODEL.value, getAppVersion())
        this.put(HeaderName.X_SHB_DEVICE_NAME.value, getDeviceName())
        // With simOperator "310260", MCC is "310" and MNC is "260".
        this.put(HeaderName.X_SHB_MCC.value, getMcc())
        this.put(HeaderName.X_SHB_MNC.value, getMnc())
        this.put(HeaderName.X_SHB_LC.value, getLanguage())
        this.put(HeaderName.X_SHB_APP_VERSION.value, mobiVersion)

    }

    private fun getLanguage():String {
        // Reads the device default locale rather than appLocale, so X-SHB-LC can differ from
        // Accept-Language.
        val configuration = Configuration()
        configuration.setToDefaults()
        configuration.locale = Locale.getDefault()
        val language: String =
                if (configuration.locale == null || configuration.locale.language == null)
                    ""
                else
                    configuration.locale.language

        return language
     }

    private fun getAppVersion():String {
        var sAppVersion = "UNKNOWN VERSION"
        try {
            // Flags 0 requests no extra package data; a missing package keeps "UNKNOWN VERSION".
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            sAppVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {

        }

        // prefix + OS version, app version, device model, app context name
        val model = String.format(
                "%s%s,%s,%s,%s",
                HeaderValue.X_SHB_DEVICE_MODEL.value,
                Build.VERSION.RELEASE,
                sAppVersion,
                Build.MODEL,
                appContextName
        )
        // For example "AND-14,2.3.1,ModelX,main": prefix and OS release, app version, model,
        // context name.
        return model
    }

    private fun getMcc():String {
        var mcc : String = telephonyManager.simOperator
        // A three-character operator is returned whole here, while getMnc then yields an empty
        // string.
        if(mcc != null && mcc.length > 3) {
            mcc = mcc.substring(0,3)
        }
        return mcc
    }

    private fun getMnc():String {
        var mnc : String = telephonyManager.simOperator
        // An operator shorter than three characters is returned unchanged, so an empty operator
        // gives an empty MNC.
        if(mnc != null && mnc.length >= 3) {
            mnc = mnc.substring(3)
        }
        return mnc
    }

    // a value for a key that is already present is appended after a comma
    override fun put(key: String, value: String): String? {
        var finalValue = value
        var checkedValue : String? = super.get(key)
        if(checkedValue != null) {
            // For example, an existing "no-cache" plus a new "no-cache" becomes "no-cache,
            // no-cache".
            finalValue = String.format("%s, %s", checkedValue, value)
        }
        return super.put(key, finalValue)
    }

    fun mergeFrom(headers :StringMap?)  {

        // A null map leaves the headers unchanged.
        if(headers != null) {
            headers.forEach { entry ->
                if (this[entry.key] != null) {
                    this.remove(entry.key) // remove old value before replacing with new value
                }
                // Assignment goes through the overriding put, so without the remove it would
                // append instead of replace.
                this[entry.key] = entry.value
            }
        }
    }

    private fun getDeviceName():String {
        return "Android;" + Build.MANUFACTURER + ";"  + Build.MODEL
    }

    private fun getLocaleTag(): String {
        // Locale.toString() separates language and country with an underscore; use a hyphen instead
        val tag = appLocale.toString()
        // For example, "en_US" becomes "en-US".
        return tag.replace("_","-")
    }

}
