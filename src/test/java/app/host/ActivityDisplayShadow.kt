package app.host

import android.view.Display
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDisplay

/**
 * Robolectric's activities have a context with no display, where a device's activity has one: getDisplay answers
 * the default display, as an activity on the phone's screen does (ContentStateFragment measures the screen with it).
 */
@Implements(className = "android.app.ContextImpl")
class ActivityDisplayShadow : ShadowContextImpl() {
    @Implementation
    protected fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}
