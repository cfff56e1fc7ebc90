package components

import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import props.ActionProps
import app.actions.ComponentProps

/**
 *  A section with a title, a subtitle and an icon.
 *  */
class Section protected constructor() : Block(null, null, null) {

    /**
     * All fields are fixed at null, and Block receives nulls for model class, elements and
     * padding.
     */
    val title: TextContent? = null
    val subtitle: TextContent? = null
    val icon: ComponentProps? = null

    val style: Header? = null

    class Header

    val detail: ActionProps? = null

    companion object {
        internal val defaultPadding = Padding.VerticalPadding()
    }
}
