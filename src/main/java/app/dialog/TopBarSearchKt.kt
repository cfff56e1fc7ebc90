/*
 * Draws a flat top app bar with a title, an optional back arrow, an animated search button and
 * then the caller's own actions. Everything it shows comes from TopBarSearchProps. The props'
 * state decides whether the search button is visible, and tapping that button calls
 * setExpanded(true) on the same state. The back arrow only forwards taps to onNavigateUp.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.actions.IconProps
import app.actions.IconSource
import icon.size.IconSize
import styleguide.R
import styleguide.atoms.SGAIconButton
import styleguide.atoms.SGAText
import typography.mediumTextStyle

@Composable
fun TopBarSearch(props: TopBarSearchProps, onNavigateUp: () -> Unit) {
    val backgroundBrush = colorResource(R.color.top_bar_background)
    // This is null rather than an empty lambda when showBackArrow is false, so TopAppBar lays out
    // the title with no navigation icon slot.
    val navigationIcon: (@Composable () -> Unit)? = if (props.showBackArrow) {
        @Composable {
            // Keyed on onNavigateUp, so the click lambda is rebuilt only when a different callback
            // is passed in.
            val onClickBack = remember(onNavigateUp) { { -> onNavigateUp() } }
            val icon = IconProps(
                iconGraphic = IconSource.MaterialIcon(Icons.Filled.ArrowBack),
                tintColorRes = R.color.top_bar_icon,
                iconSize = IconSize.NAVIGATION
            )

            SGAIconButton(
                props = icon,
                onIconClicked = onClickBack
            )
        }
    } else {
        null
    }
    // The search button comes before props.actions(), so it sits left of the caller's actions in
    // the row. It grows out of and shrinks toward its end edge over 200 ms while fading.
    val actions: @Composable RowScope.() -> Unit = {
        AnimatedVisibility(
            visible = props.state.isExpandButtonVisible(),
            enter = expandHorizontally(
                tween(
                    durationMillis = 200
                ),
                Alignment.End
            ) + fadeIn(),
            exit = shrinkHorizontally(
                tween(
                    durationMillis = 200
                ),
                Alignment.End
            ) + fadeOut()
        ) {
            // Keyed on props, and TopBarSearchProps is a data class, so a new but equal props
            // object keeps the same lambda.
            val onClickExpand = remember(props) {
                { ->
                    props.state.setExpanded(
                        true
                    )
                }
            }
            SGAIconButton(
                props = IconProps(
                    iconGraphic = IconSource.MaterialIcon(Icons.Default.Search),
                    tintColorRes = R.color.top_bar_icon,
                    iconSize = IconSize.NAVIGATION
                ),
                enabled = true,
                onIconClicked = onClickExpand
            )
        }
        props.actions()
    }

    // Elevation 0 removes the bar's shadow, and the background is a plain color read from
    // resources.
    TopAppBar(
        title = title@ {
            SGAText(
                text = props.title,
                color = R.color.top_bar_title,
                style = mediumTextStyle()
            )
        },
        navigationIcon = navigationIcon,
        actions = actions,
        backgroundColor = backgroundBrush,
        elevation = 0.dp
    )

}
