/*
 * Builds list item models for two login choices, each with a title, an optional icon, a method
 * preference string and a click handler. Tapping an item navigates the form controller to the
 * matching screen, stores the method string as the selected login method and sets the save-user-id
 * flag. `create` sets that flag to true and `createVerification` sets it to false.
 */
package app.auth.link

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.items.BaseItemModel
import app.login3.LoginPreferences
import app.resources.Colors
import app.resources.Drawables
import app.resources.StringIds
import app.resources.ViewIds
import app.theme.OpenStartActivity
import app.viewutil.navigateTo

/**
 * onClick receives the tapped view and this item, so a handler can read fields such as
 * methodPreferenceValue from the model.
 */
class SamlLinkItem(
    val title: String? = null,
    val icon: Drawable? = null,
    val methodPreferenceValue: String,
    val onClick: ((View, SamlLinkItem) -> Unit)? = null
) : BaseItemModel() {

    companion object {
        fun create(ctx: OpenStartActivity): SamlLinkItem {
            // The click handler passes the same literal that is stored in methodPreferenceValue,
            // rather than reading it from the clicked model.
            return SamlLinkItem(title = ctx.getString(StringIds.samlLinkTitle),
                icon = createIcon(ctx),
                methodPreferenceValue = "TFA_SAMLINK",
                onClick = { _, _ ->
                    ctx.formNavigationController.navigateTo(ViewIds.samlLinkScreen)
                    LoginPreferences.getOrSetSelectedLoginMethod(ctx, "TFA_SAMLINK")
                    LoginPreferences.getOrSetFilterSaveUserId(ctx, true)
                })
        }

        fun createVerification(ctx: OpenStartActivity): SamlLinkItem {
            return SamlLinkItem(title = ctx.getString(StringIds.verificationTitle),
                icon = ContextCompat.getDrawable(ctx, Drawables.verificationIcon),
                methodPreferenceValue = "MELLAVAN",
                onClick = { _, model ->
                    ctx.formNavigationController.navigateTo(ViewIds.verificationScreen)
                    LoginPreferences.getOrSetSelectedLoginMethod(ctx, model.methodPreferenceValue)
                    LoginPreferences.getOrSetFilterSaveUserId(ctx, false)
                })
        }

        private fun createIcon(context: Context): Drawable? {
            // The drawable is null when the resource can't be loaded, and then no tint is applied
            // and the icon stays null.
            return ContextCompat.getDrawable(context, Drawables.samlLinkIcon)?.apply {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                DrawableCompat.setTint(this.mutate(), ResourcesCompat.getColor(context.resources, Colors.samlLinkIconTint, null))
            }
        }
    }
}
