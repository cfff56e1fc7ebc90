/*
 * Sizes the splash image from the screen width in pixels and the drawable's intrinsic size. Width
 * and height are divided by the same factor, so the aspect ratio is kept.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.selvelor.android.resources.ResumeTrackingFragment
import se.selvelor.android.loginlib.R
import shared.R as SharedR

class SplashFragment : ResumeTrackingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

        val imageView = view.findViewById<ImageView>(SharedR.id.splash_image)

        // Both dimensions are divided by this value. When density equals scaledDensity, the width
        // in px works out to intrinsicWidth × widthPixels / (800 × scaledDensity). For example, a
        // 525 px drawable on a 1080 px screen at 2.625 gets 270 px.
        val targetWidthInDp = 800f / metrics.widthPixels * metrics.scaledDensity

        val drawable = ResourcesCompat.getDrawable(resources, SharedR.drawable.splash_image, null)
        // If the drawable cannot be loaded, both sizes fall back to 0 and the image gets zero
        // size.
        val originalWidthInDp = (drawable?.intrinsicWidth?:0) / metrics.scaledDensity
        val originalHeightInDp = (drawable?.intrinsicHeight?:0) / metrics.scaledDensity

        val layoutWidthInPx: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            originalWidthInDp / targetWidthInDp,
            metrics
        )
        val layoutHeightInPx: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            originalHeightInDp / targetWidthInDp,
            metrics
        )

        val layoutParams = LinearLayout.LayoutParams(
            layoutWidthInPx.toInt(),
            layoutHeightInPx.toInt()
        )
        // These LinearLayout params, including the gravity, take effect only when the image's
        // parent is a LinearLayout.
        layoutParams.gravity = Gravity.CENTER

        imageView.layoutParams = layoutParams
    }
}
