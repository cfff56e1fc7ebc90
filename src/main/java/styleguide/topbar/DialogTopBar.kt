/*
 * Draws a dialog's top app bar from a TopBarModel. The model's title goes in the title slot. A
 * close icon button wired to onClose fills the navigation slot, and the model's navigationAction
 * composable fills the actions slot at the bar's end. All of this sits on the top-bar background
 * colour.
 */
package styleguide.topbar

import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.actions.IconProps
import app.actions.IconSource
import icon.size.IconSize
import styleguide.R
import styleguide.appbar.TopBarStyle
import styleguide.atoms.SGAIconButton
import styleguide.atoms.SGAText
import typography.mediumTextStyle

/**
 * Carries what a dialog top bar shows. Despite its name, navigationAction is the composable drawn
 * in the bar's actions slot, not in its navigation slot.
 */
class TopBarModel(
    val title: String,
    val actions: TopBarStyle,
    val horizontalPaddingSymmetrical: Boolean,
    val navigationAction: @Composable () -> Unit
)

/**
 * A dialog's top bar: a close icon, the title, then the model's action (such as a confirm button).
 */
@Composable
fun DialogTopBar(topAppBar: TopBarModel, onClose: () -> Unit) {
    /**
     * With zero elevation the bar casts no shadow. The close button is the navigation icon, so it
     * sits at the bar's start, before the title.
     */
    TopAppBar(
        title = { SGAText(text = topAppBar.title, color = R.color.top_bar_title, style = mediumTextStyle()) },
        navigationIcon = {
            SGAIconButton(
                props = IconProps(IconSource.MaterialIcon(Icons.Filled.Close), tintColorRes = R.color.top_bar_icon, iconSize = IconSize.NAVIGATION),
                onIconClicked = onClose
            )
        },
        actions = { topAppBar.navigationAction() },
        backgroundColor = colorResource(R.color.top_bar_background),
        elevation = 0.dp
    )
}
