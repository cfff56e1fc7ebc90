package components

import se.selvelor.android.styleguide.lib.compose.utils.TextContent

/**
 * [Tile] is a type of Block
 * with an optional [content]
 * */
class Tile protected constructor() : Block(null, null, null) {

    /**
     * Always null, and Block receives nulls for all its arguments.
     */
    val content: TextContent? = null
}
