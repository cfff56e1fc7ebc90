/*
 * Shows a shortcut section's content as a style-guide super heading inside a Compose-backed view.
 */
package app.startpage

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import styleguide.atoms.SGASuperHeading
import app.items.BaseItemModel
import app.shortcut.ShortcutSection

class CompanyHeadingView(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(
    context,
    attrs,
    defStyleAttr
) {

    @Composable
    override fun renderContent(item: BaseItemModel) {
        // Any item that is not a ShortcutSection renders nothing, and so does a section whose
        // content is null.
        if (item is ShortcutSection) {
            item.content?.let { SGASuperHeading(it) }
        }
    }
}
