package styleguide.atoms

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.actions.ActionItem
import app.actions.IconProps
import app.dialog.DialogButton
import app.dialog.showConfirmCancelDialog
import spacing.SpaceSize
import app.resources.DrawableResources
import res.NumpadStrings

/**
 * Runs the action when it has been triggered and shows its trailing icon, if it has one.
 * @param props the [ActionItem] to render.
 */
@Composable
fun TrailingAction(props: ActionItem) {
    val context = LocalContext.current
    // The action runs during composition while triggered is set. Its handlers clear triggered so
    // that recomposition does not repeat it.
    if (props.triggered) {
        RenderComposeAction(props)
    }
    trailingIconRes(props)?.let { iconRes ->
        Row {
            Space(size = SpaceSize.MEDIUM, orientation = Orientation.HORIZONTAL)
            SGAIcon(
                props = IconProps(
                    resId = iconRes,
                    tintColorRes = props.resId,
                    iconSize = props.size,
                ),
                modifier = Modifier.semantics(false,
                    // Describe the icon for accessibility
                    properties = {
                        contentDescription = getDescription(context, props)
                    },
                ),
            )
        }
    }
}

/**
 * Accessibility description of the trailing icon of [trailingAction].
 */
private fun getDescription(context: Context, trailingAction: ActionItem): String {
    // Only the checkmark icon gets a description; the other actions get an empty one.
    return when (trailingAction) {
        is ActionItem.ChevronAction -> ""
        is ActionItem.ExternalLinkAction -> ""
        is ActionItem.CopyAction -> ""
        is ActionItem.CheckmarkAction -> context.getString(NumpadStrings.checkmarkIconDescription)
    }
}

/**
 * Opens the url of the action in an external app; nothing happens if no app can handle it.
 * @param context The Android [Context] currently used
 * @param action the [ActionItem.ExternalLinkAction] to open
 */
private fun openLink(context: Context, action: ActionItem.ExternalLinkAction) {
    // Cleared before launching, so the link is not opened again on recomposition, even when no app
    // can handle it.
    action.triggered = false

    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(action.link),
            ),
        )
    } catch (ignored: ActivityNotFoundException) {
    }
}


private fun trailingIconRes(props: ActionItem): Int? {
    return when (props) {
        is ActionItem.ChevronAction -> DrawableResources.chevron
        is ActionItem.ExternalLinkAction -> DrawableResources.externalLink
        is ActionItem.CopyAction -> DrawableResources.copy
        is ActionItem.CheckmarkAction -> {
            // The checkmark shows only while checked. Unchecked returns null, so neither the
            // spacer nor an icon is drawn.
            if (props.checked.value) {
                DrawableResources.checkmark
            } else {
                null
            }
        }
    }
}

@Composable
private fun RenderComposeAction(props: ActionItem) {
    when (props) {
        is ActionItem.ExternalLinkAction -> {
            ExternalLinkAction(props = props)
        }
        is ActionItem.CheckmarkAction -> {
            CheckmarkAction(props = props)
        }
        else -> Unit
    }
}

@Composable
private fun CheckmarkAction(props: ActionItem.CheckmarkAction) {
    // remember keeps the same state across recompositions. The toggle and the cleared trigger
    // happen in composition, then the callback gets the new value: false becomes true and onToggle is
    // invoked with true.
    val checked = remember { props.checked }
    checked.value = !checked.value
    props.triggered = false
    props.onToggle.invoke(checked.value)
}

@Composable
private fun ExternalLinkAction(props: ActionItem.ExternalLinkAction) {
    val context = LocalContext.current
    when (props) {
        is ActionItem.ExternalLinkAction.ExternalDomain -> {
            // External domains ask for confirmation first. Confirm opens the link, and cancel only
            // clears triggered. A null message falls back to the default text.
            showConfirmCancelDialog(
                title = props.title,
                text = props.message ?: stringResource(NumpadStrings.externalLinkMessage),
                confirmButton = DialogButton(
                    title = stringResource(NumpadStrings.externalLinkConfirm),
                    action = { openLink(context, props) },
                ),
                dismissButton = DialogButton(
                    title = stringResource(NumpadStrings.externalLinkCancel),
                    action = { props.triggered = false },
                ),
            )
        }
        else -> {
            // Other external links open at once, without a dialog.
            openLink(context, props)
        }
    }
}
