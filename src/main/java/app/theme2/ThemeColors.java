/*
 * Static helpers that resolve colors from theme attributes and mix ARGB colors. Attribute lookups
 * go through ThemeAttrs and end in resolveTypedValueColor. That method uses a referenced color
 * resource when the TypedValue carries a resource ID, and the raw data otherwise. Blending scales
 * the second color's alpha by the ratio and composites it over the first.
 */
package app.theme2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import w7.ThemeAttrs;

public class ThemeColors {
    public static int blendColors(int color1, int color2, float ratio) {
        // With an opaque color2 and a ratio of 0.5, the alpha becomes Math.round(255 * 0.5) = 128,
        // so color2 covers about half of color1.
        return compositeColors(color1, ColorUtils.setAlphaComponent(color2, Math.round(((float) Color.alpha(color2)) * ratio)));
    }

    public static int blendViewColors(View view, int attrId1, int attrId2, float ratio) {
        return blendColors(getViewThemeColor(view, attrId1), getViewThemeColor(view, attrId2), ratio);
    }

    public static int compositeColors(int background, int foreground) {
        // The arguments are swapped because ColorUtils takes the foreground first.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int getViewThemeColor(View view, int attrId) {
        return resolveTypedValueColor(view.getContext(), ThemeAttrs.resolveViewAttr(view, attrId));
    }

    public static boolean isLightColor(int color) {
        // A color of 0 (fully transparent) never counts as light; any other color counts as light
        // when its luminance is above 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    private static int resolveTypedValueColor(Context ctx, TypedValue typedValue) {
        int color = typedValue.resourceId;
        // A resourceId of 0 means the value is not a reference, so the color sits directly in
        // data.
        if (color != 0) {
            return ContextCompat.getColor(ctx, color);
        }
        return typedValue.data;
    }

    public static int resolveThemeColor(Context context, int attrId, int defaultColor) {
        TypedValue attr = ThemeAttrs.resolveAttr(context, attrId);
        // A null means the attribute did not resolve, so the caller's default is returned.
        if (attr != null) {
            return resolveTypedValueColor(context, attr);
        }
        return defaultColor;
    }

    public static int resolveViewThemeColor(View view, int attrId, int defaultColor) {
        return resolveThemeColor(view.getContext(), attrId, defaultColor);
    }

    public static int resolveNamedColor(Context ctx, int resId, String name) {
        return resolveTypedValueColor(ctx, ThemeAttrs.resolveNamedAttr(ctx, resId, name));
    }

    public static int withAlpha(int color, int alpha) {
        // The new alpha scales the existing one: an alpha of 255 with 128 gives 128, and an alpha
        // of 128 with 128 gives 16384 / 255 = 64 by integer division.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }
}
