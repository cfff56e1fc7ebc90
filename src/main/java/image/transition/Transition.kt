package image.transition

import coil.request.ImageResult

/** An animation to run between the [TransitionTarget]'s current drawable and an [ImageResult]'s image. */
interface Transition {

    /** Begin the transition. */
    fun transition()

    /** Constructs [Transition]s for individual requests. */
    fun interface Factory {

        // NONE is one shared DrawableFactory. CrossfadeFactory falls back to it for error results
        // and memory-cache hits.
        companion object {
            /** A [Transition.Factory] that does not apply any animations when an image loads. */
            @JvmField val NONE: Factory = DrawableTransition.DrawableFactory()
        }

        /** Creates and returns a [Transition] for the given ([target], [result]) pair. */
        fun create(target: TransitionTarget, result: ImageResult): Transition
    }
}
