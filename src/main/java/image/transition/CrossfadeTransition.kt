/*
 * Animates a loaded image into place. CrossfadeFactory decides for each result whether to
 * crossfade. CrossfadeTransition builds a CrossfadeDrawable from the target's current drawable to
 * the loaded one and hands it to the target's success or error callback. Only successful loads
 * that did not come from the memory cache are crossfaded; every other result goes through
 * Transition.Factory.NONE.
 */
package image.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A [Transition] that crossfades between an [ImageResult]'s image and
 * the [TransitionTarget]'s drawable.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    private val durationMillis: Int,
    private val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        // A zero or negative duration throws IllegalArgumentException.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a SuccessResult whose placeholder was cached. An
        // ErrorResult, or a SuccessResult with isPlaceholderCached false, fades the start drawable
        // out.
        val transitionDrawable = CrossfadeDrawable(
            start = target.drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )

        when (result) {
            is SuccessResult -> target.onSuccess(transitionDrawable)
            is ErrorResult -> target.onError(transitionDrawable)
        }
    }

    class CrossfadeFactory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            // Checking here makes a bad duration fail when the factory is built rather than at the
            // first image load.
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            if (result !is SuccessResult) return Transition.Factory.NONE.create(target, result)
            return if (result.dataSource == DataSource.MEMORY_CACHE) {
                // Images loaded from the memory cache are shown without a crossfade.
                Transition.Factory.NONE.create(target, result)
            } else {
                CrossfadeTransition(
                    target = target,
                    result = result,
                    durationMillis = durationMillis,
                    preferExactIntrinsicSize = preferExactIntrinsicSize
                )
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeFactory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // With the defaults (100, false) the hash is 31 * 100 + 1237 = 4337, because false
            // hashes to 1237 on the JVM.
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
