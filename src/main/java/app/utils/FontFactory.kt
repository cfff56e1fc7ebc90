/*
 * Loads app typefaces from font resources through ResourcesCompat.getFont and returns its nullable
 * result as is. Three resources back the seven getters: condensed, regular, semi-bold and italic
 * load FontResources.regular, medium and bold load FontResources.medium, and light loads
 * FontResources.light.
 */
package app.utils

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import resources.FontResources

object FontFactory {
    @JvmStatic
    fun getCondensedTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.regular)
    }

    @JvmStatic
    fun getMediumTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.medium)
    }

    @JvmStatic
    fun getLightTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.light)
    }

    @JvmStatic
    fun getRegularTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.regular)
    }

    @JvmStatic
    fun getSemiBoldTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.regular)
    }

    @JvmStatic
    fun getBoldTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.medium)
    }

    @JvmStatic
    fun getItalicTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.regular)
    }
}
