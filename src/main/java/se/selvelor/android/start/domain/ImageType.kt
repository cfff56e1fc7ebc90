/*
 * Distinguishes light and dark variants when ImageBundleDTO filters by type.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
enum class ImageType {
    LIGHT,
    DARK;
}
