/*
 * NotificationCounter draws a notification badge at least 20 dp wide with small text in
 * notification colors. Before drawing, formatCount shortens the count string. If the props carry a
 * content description, it is attached to the badge for accessibility.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import se.selvelor.android.styleguide.lib.compose.models.data.SGANotificationCounterProps
import resources.ColorResources
import styleguide.tokens.TextStyles

/**
 * Caps the displayed count at 99+ for any value strictly greater than 99.
 */
private fun formatCount(count: String): String {
    // A string that does not parse as an Int yields null and is shown unchanged. For example,
    // "abc" stays "abc", and "12345678901" is too big for Int, so it is shown in full. "99" stays
    // "99" while "150" becomes "99+".
    val intValue = count.toIntOrNull()
    return if (intValue != null && intValue > 99) "99+" else count
}

@Composable
fun NotificationCounter(
    props: SGANotificationCounterProps,
    modifier: Modifier = Modifier
) {
    // defaultMinSize only raises the width when the incoming constraints do not already demand at
    // least 20 dp, so a single digit still gets a badge of that width.
    val counterModifier = modifier.defaultMinSize(minWidth = 20.dp)
    Badge(
        modifier = counterModifier.semantics(mergeDescendants = false) {
            // With a null description, no contentDescription is set at all rather than an empty
            // one.
            props.contentDescription?.let { description ->
                contentDescription = description
            }
        },
        backgroundColor = colorResource(id = ColorResources.notificationBackground)
    ) {
        SGAText(
            text = formatCount(props.count),
            color = ColorResources.notificationText,
            style = TextStyles.smallText()
        )
    }
}
