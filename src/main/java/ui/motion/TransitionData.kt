/*
 * Holds four optional transition parts, each of which defaults to null.
 */
package ui.motion

data class TransitionData(
    val fade: Fade? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSize? = null,
    val scale: Scale? = null
)
