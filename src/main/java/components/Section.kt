package components

import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import androidx.compose.runtime.Composable
import props.ActionProps
import app.actions.ComponentProps

/**
 *  A section with a title, a subtitle and an icon.
 *  */
class Section protected constructor(
    val title: TextContent,
    val subtitle: TextContent,
    val body: @Composable () -> Unit
) : Block(null, null, null) {

    /**
     * The other fields are fixed at null, and Block receives nulls for model class, elements and
     * padding.
     */
    val icon: ComponentProps? = null

    val style: Header? = null

    class Header

    val detail: ActionProps? = null

    companion object {
        internal val defaultPadding = Padding.VerticalPadding()
    }
}
