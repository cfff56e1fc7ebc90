package app.shortcut

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/**
 * A shortcut with a title, an optional image resource or background drawable, and an action
 * invoked with a ShortcutPair.
 */
data class AccountShortcut (
    val title: String,
    @DrawableRes
    val imageResource: Int? = null,
    val backgroundDrawable: Drawable? = null,
    val action: (shortcutPair: ShortcutPair) -> Unit
)
