/*
 * Draws style-guide icons from resource, drawable or vector sources and wraps them as buttons.
 * SGAIcon works out the size and tint, then picks Image or Icon by source type. SGAIconButton adds
 * an end inset, a minimum touch target and an unbounded ripple around a centred SGAIcon.
 * minimumTouchTargetSize reads the platform minimum touch target and passes it to CenterPolicy.
 * Null props draw nothing.
 */
package styleguide.atoms

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import app.actions.IconProps
import app.actions.IconSource.DrawableIcon
import app.actions.IconSource.MaterialIcon
import app.actions.IconSource.ResourceIcon
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.R

@Composable
fun SGAIcon(
    props: IconProps?,
    modifier: Modifier = Modifier
) {
    if (props == null) return

    // Each dimension falls back to the preset when customSize or its value is null; e.g. no
    // customSize and a 24x24 preset gives a 24x24 dp icon.
    val width: Int = props.customSize?.width ?: props.iconSize.width
    val height: Int = props.customSize?.height ?: props.iconSize.height

    // A colour resource wins over a raw ARGB int. With neither, no filter is applied and the
    // graphic keeps its own colours.
    val tint = when {
        props.tintColorRes != null -> ColorFilter.tint(colorResource(props.tintColorRes!!))
        props.tintColor != null -> ColorFilter.tint(Color(props.tintColor!!))
        else -> null
    }

    val sources = props.iconGraphic
    // icon modifier
    val iconModifier = modifier.size(width = width.dp, height = height.dp)
    // Vector icons use only tintColorRes and default to sga_blue, so a raw tintColor is ignored
    // there. Any other source type draws nothing.
    when (sources) {
        is ResourceIcon -> Image(
            painter = painterResource(sources.resId),
            contentDescription = props.contentDescription,
            modifier = iconModifier,
            colorFilter = tint
        )
        is DrawableIcon -> {
            // The conversion is cached per drawable instance, so toBitmap does not rerun on
            // recomposition. A null drawable or a failed conversion caches null and exits without
            // drawing.
            val bitmapPainter = remember(sources.drawable) {
                runCatching {
                    sources.drawable?.toBitmap()
                        ?.asImageBitmap()
                }.getOrNull()
            } ?: return
            Image(
                bitmap = bitmapPainter,
                contentDescription = props.contentDescription,
                modifier = iconModifier,
                colorFilter = tint
            )
        }
        is MaterialIcon -> Icon(
            imageVector = sources.imageVector,
            contentDescription = props.contentDescription,
            modifier = iconModifier,
            tint = props.tintColorRes?.let { colorResource(it) } ?: colorResource(R.color.sga_blue)
        )
        else -> Unit
    }
}

@Composable
fun SGAIconButton(
    props: IconProps?,
    modifier: Modifier = Modifier,
    ignoreWidth: Boolean = false,
    ignoreHeight: Boolean = false,
    enabled: Boolean = true,
    onIconClicked: () -> Unit
) {
    if (props == null) return

    val iconSize = props.iconSize

    // Because the padding sits outside the touch-target and clickable modifiers, the inset is not
    // part of the clickable area or the ripple.
    val buttonModifier = modifier
        .padding(end = IconSize.getInset(iconSize, LocalContext.current).dp)
        .minimumTouchTargetSize(ignoreWidth = ignoreWidth, ignoreHeight = ignoreHeight)
        .clickable(
            indication = ripple(bounded = false, radius = Dp.Unspecified, color = Color.Unspecified),
            interactionSource = remember { MutableInteractionSource() },
            enabled = enabled,
            onClick = onIconClicked,
            role = Role.Button
        )

    // The icon is centred inside the enlarged touch area.
    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.Center
    ) {
        CompositionLocalProvider(LocalContentAlpha provides LocalContentAlpha.current) {
            SGAIcon(props = props)
        }
    }
}

/**
 * composed lets the modifier read the view configuration of the composition it is applied in, so
 * each use gets that view's minimum touch target size.
 */
@Stable
fun Modifier.minimumTouchTargetSize(ignoreWidth: Boolean = false, ignoreHeight: Boolean = false): Modifier = composed {
    val size = LocalViewConfiguration.current.minimumTouchTargetSize
    CenterPolicy(size, matchWidth = ignoreWidth, matchHeight = ignoreHeight)
}
