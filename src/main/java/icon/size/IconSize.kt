package icon.size

import android.content.Context
import android.util.TypedValue
import resources.DimenResources

/**
 * Defines standard icon sizes.
 * Provides width, height, and a helper method for resource-based calculations.
 */
enum class IconSize(
    val width: Int,
    val height: Int
) {
    /**
     * Width always equals height, and getInset reads only width.
     */
    X_SMALL(16, 16),
    SMALL(20, 20),
    MEDIUM(30, 30),
    LARGE(48, 48),
    X_LARGE(72, 72),
    NAVIGATION(24, 24);

    companion object {
        /**
         * Calculates half the difference between the width of [iconSize]
         * and the reference size given by DimenResources.iconReferenceSize.
         *
         * @param iconSize The size of the icon.
         * @param context Context for resource access.
         * @return The inset amount, truncated to an integer.
         */
        fun getInset(iconSize: IconSize, context: Context): Int {
            val typedValue = TypedValue()
            context.resources.getValue(DimenResources.iconReferenceSize, typedValue, true)
            // Used as is, with no density conversion.
            val smallSize = TypedValue.complexToFloat(typedValue.data)
            // If the reference were 24, LARGE gives (48-24)*0.5 = 12. Icons smaller than the
            // reference give a negative inset, and toInt truncates toward zero.
            return ((iconSize.width - smallSize) * 0.5).toInt()
        }
    }
}
