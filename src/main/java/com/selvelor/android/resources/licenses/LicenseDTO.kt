/*
 * Holds one license entry's display name and link, which Gson fills from asset JSON.
 */
package com.selvelor.android.resources.licenses

import androidx.annotation.Keep

@Keep
class LicenseDTO(val name: String, val link: String)
