package image.transition

import android.graphics.drawable.Drawable
import coil.target.Target

/** A [Target] that can have a [Drawable] displayed on it. */
interface TransitionTarget : Target {

    /** The drawable currently shown by this target. */
    val drawable: Drawable?
}
