/*
 * Material toolbar preset with the style guide's title appearance, content colour and popup theme,
 * plus a flat, dark background. applyBackgroundTheme can later switch to the light background.
 * setNavigationCloseAction installs a sized, tinted close icon that calls the given callback.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import drawables.IconDrawables
import icon.size.IconSize
import resources.ColorResources
import app.resources.DrawableResources
import res.NumpadStrings
import res.StyleResources

class SGAMaterialToolbar(
    context: Context,
    attrs: AttributeSet?
) : MaterialToolbar(context, attrs) {

    init {
        elevation = 0f
        setTitleTextAppearance(context, StyleResources.toolbarTextAppearance)
        setTitleTextColor(ContextCompat.getColor(context, ColorResources.toolbarContent))
        setPopupTheme(StyleResources.toolbarPopupTheme)
        applyBackgroundTheme(darkTheme = true)
    }

    fun applyBackgroundTheme(darkTheme: Boolean) {
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (darkTheme) ColorResources.toolbarBackgroundDark else ColorResources.toolbarBackgroundLight
            )
        )
    }

    fun setNavigationCloseAction(
        action: () -> Unit
    ) {
        // mutate() lets the resize and tint below change this copy without affecting other users
        // of the same icon. If the drawable can't be loaded, the navigation icon is set to null.
        val icon = ContextCompat.getDrawable(context, DrawableResources.iconClose)
        setNavigationIcon(
            icon?.mutate()
                ?.apply {
                    IconDrawables.setSize(
                        this,
                        IconSize.NAVIGATION
                    )
                    setTint(ContextCompat.getColor(context, ColorResources.toolbarContent))
                })

        setNavigationOnClickListener { action() }
        // The spoken description joins the close description and the button description, separated
        // by a comma and a space.
        navigationContentDescription =
            String.format("%s, %s", context.getString(NumpadStrings.closeDescription), context.getString(NumpadStrings.buttonDescription))
    }
}
