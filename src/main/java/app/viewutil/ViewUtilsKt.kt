/*
 * Shared view helpers for Android views. They apply text styles, look up a NavController and
 * report failed lookups, inflate layouts, read strings, reset text and image views to defaults,
 * and put a tinted navigation icon above a label.
 */
package app.viewutil

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.message.ColorIds
import com.selvelor.android.resources.domain.enums.StringStyle
import icon.layer.createIconLayerDrawable
import icon.size.IconSize
import se.selvelor.android.analytics.CrashlyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

/**
 * Returns null when no styles are given and Unit otherwise. Styles are applied in list order, so
 * with both NEGATIVE and POSITIVE the later one's colour wins.
 */
fun applyStringStyles(view: TextView, stringStyles: List<StringStyle>?): Unit? {

    if (stringStyles == null) {
        return null
    }

    stringStyles.forEach {
        when (it) {
            StringStyle.STRONG -> view.typeface = Typeface.DEFAULT_BOLD
            StringStyle.NEGATIVE -> view.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    ColorIds.negativeText
                )
            )
            StringStyle.POSITIVE -> view.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    ColorIds.positiveText
                )
            )
            StringStyle.LARGE -> TODO("Style $it not implemented")
            StringStyle.SMALL -> TODO("Style $it not implemented")
            StringStyle.NUMERIC -> TODO("Style $it not implemented")
            else -> Unit
        }
    }
    return Unit
}

/**
 * Returns the view's navigation controller, or null if it can't be found.
 * A failed lookup is reported to analytics.
 */
fun captureViewState(view: View): NavController? {
    // findNavController throws when the view has no navigation controller, and runCatching turns
    // that into a failure, which is reported to analytics.
    val navController = runCatching {
        view.findNavController()
    }.onFailure {
        SHBAnalyticsTracker.sendNonFatalException(it)
        SHBAnalyticsTracker.sendMessageToCrashlytics(
            CrashlyticsEvent.ACTIVE_NAVCONTROLLER_TRIGGERED,
            view.javaClass
        )
    }
    return if (navController.isFailure) null else navController.getOrNull()
}

fun inflateLayout(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(parent.context)
        .inflate(layoutId, parent, attachToRoot)
}

/**
 * Both inflateLayout functions compile to the same JVM signature (ViewGroup, int, boolean), so
 * this one needs its own JVM name.
 */
@JvmName("inflateLayoutInto")
fun ViewGroup.inflateLayout(layoutId: Int, attachToRoot: Boolean = false): View = inflateLayout(this, layoutId, attachToRoot)

fun getStringResource(view: View, stringId: Int): String = view.context.getString(stringId)

/**
 * The defaults give visible, regular-weight text in the default colour, with no text.
 */
fun resetTextView(
    view: TextView,
    visibility: Int = View.VISIBLE,
    typeface: Typeface = Typeface.DEFAULT,
    colorId: Int = ColorIds.defaultText
) {
    view.text = ""
    view.visibility = visibility
    view.typeface = typeface
    view.setTextColor(ContextCompat.getColor(view.context, colorId))
}

/**
 * TextView and ImageView are checked before View so that they get their full reset and not just a
 * visibility change.
 */
fun resetChildrenVisibility(view: ViewGroup, visibility: Int) {
    (0 until view.childCount).forEach {
        when (val child = view.getChildAt(it)) {
            is TextView -> resetTextView(child, visibility)
            is ImageView -> resetImageView(child, visibility)
            is View -> child.visibility = visibility
        }
    }
}

/**
 * Clears the drawable so no earlier image is still shown.
 */
fun resetImageView(
    view: ImageView,
    visibility: Int
) {
    view.visibility = visibility
    view.setImageDrawable(null)
}

/**
 * The icon is placed in the top slot, above the text. If the drawable cannot be loaded, or no
 * layer drawable is created, null is passed and the top drawable is cleared.
 */
fun setNavigationIcon(view: SGATextView, context: Context, iconRes: Int) {
    ContextCompat.getDrawable(context, iconRes)
        ?.let { drawable ->
            createIconLayerDrawable(drawable, IconSize.NAVIGATION)?.apply {
                setTint(ContextCompat.getColor(context, ColorIds.navigationIcon))
            }
        }.also {
            view.setCompoundDrawablesWithIntrinsicBounds(
                null,
                it,
                null,
                null
            )
        }
}
