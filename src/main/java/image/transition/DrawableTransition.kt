/*
 * Shows a loaded image with no animation by passing the result's own drawable straight to the
 * target's success or error callback. DrawableFactory builds one transition per request and backs
 * Transition.Factory.NONE.
 */
package image.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** The default [Transition] that only sets the [TransitionTarget]'s drawable. */
class DrawableTransition(
    private val target: TransitionTarget,
    private val result: ImageResult
) : Transition {

    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    class DrawableFactory : Transition.Factory {

        override fun create(target: TransitionTarget, result: ImageResult): Transition =
            DrawableTransition(target, result)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is DrawableFactory
        }

        /**
         * Every DrawableFactory equals every other, so the hash comes from the class alone to stay
         * consistent with equals.
         */
        override fun hashCode() = this::class.java.hashCode()
    }
}
