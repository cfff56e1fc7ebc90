/*
 * Supplies a remembered decay animation spec built from the spline-based float decay for the
 * current density, and reads the platform scroll friction.
 */
package ui.motion

import android.view.ViewConfiguration
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

/**
 * This is read once, when this file's top-level properties are first initialized.
 */
internal val scrollFriction = ViewConfiguration.getScrollFriction()

/**
 * Remembers a [DecayAnimationSpec] based on [SplineBasedFloatDecayAnimationSpec] for the current density.
 **/
@Composable
fun <T> rememberSplineBasedDecay(): DecayAnimationSpec<T> {
    val density = LocalDensity.current
    // The key is only the density factor, so a new spec is built when that factor changes.
    return remember(density.density) { SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec() }
}
