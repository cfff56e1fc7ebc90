package app.jalvavex

/**
 * A view implements this to draw its own jalvavex background. Returning false lets
 * JalvaVexDecoration draw one for it.
 */
interface JalvaVexAware {

    // Which position in a group of jalvavex items is this so we know which background to draw
    enum class Position {
        TOP,
        MIDDLE,
        BOTTOM,
        SINGLE,
        /**
         * NO_JALVAVEX means the item is not in a jalvavex group and gets the default background.
         */
        NO_JALVAVEX
    }

    // called from JalvaVexDecoration to inform if this class (view) is jalvavex aware and willing to draw its own background for a certain position
    // if false JalvaVexDecoration will draw background based on the position
    fun drawsPosition(position: Position): Boolean
}
