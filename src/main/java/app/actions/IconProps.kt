/*
 * Describes an icon: where its graphic comes from, an optional tint as a color resource or as a
 * Long value, accessibility text, and either a preset IconSize (MEDIUM by default) or a custom
 * size. A secondary constructor takes a drawable resource id and wraps it in
 * IconSource.ResourceIcon.
 */
package app.actions

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView

data class IconProps @JvmOverloads constructor(
    val iconGraphic: IconSource,
    /**
     * Assign to override color acquisition from Theme.
     */
    @ColorRes
    val tintColorRes: Int? = null,
    val tintColor: Long? = null,
    val contentDescription: String? = null,
    val iconSize: IconSize = IconSize.MEDIUM,
    val customSize: SGAIconView.CustomSize? = null
) : ComponentProps() {
    constructor(
        @DrawableRes resId: Int,
        @ColorRes
        tintColorRes: Int? = null,
        tintColor: Long? = null,
        contentDescription: String? = null,
        iconSize: IconSize = IconSize.MEDIUM,
        customSize: SGAIconView.CustomSize? = null
    ) : this(
        IconSource.ResourceIcon(resId),
        tintColorRes,
        tintColor,
        contentDescription,
        iconSize,
        customSize
    )

    /**
     * Replaces the generated toString so logs show an SGA-prefixed name.
     */
    override fun toString(): String =
        "SGAIconProps(iconGraphic=$iconGraphic, tintColorRes=$tintColorRes, tintColor=$tintColor, " +
            "contentDescription=$contentDescription, iconSize=$iconSize, customSize=$customSize)"
}
