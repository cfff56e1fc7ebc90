/*
 * The default isLargeScreen reads the featureEnabled boolean from the given Resources.
 */
package app.theme

import android.content.res.Resources
import app.resources.IntegerIds

interface FeatureFlags {

	fun isLargeScreen(resources: Resources): Boolean =
		resources.getBoolean(IntegerIds.featureEnabled)
}
