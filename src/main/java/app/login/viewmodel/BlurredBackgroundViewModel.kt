/*
 * Captures a screenshot of an activity, blurs it with a RenderScript intrinsic and lays the result
 * over the whole window as an ImageView. blurBackground runs the steps on the main dispatcher:
 * screenshot, blurImage, addOverlay, then emit. The list keeps each added view until
 * removeOverlays detaches all of them and clears it.
 */
package app.login.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common.ScreenshotHandler
import kotlinx.coroutines.Dispatchers

class BlurredBackgroundViewModel : ViewModel() {

    /**
     * Overlays in the order they were added. overlay is the latest one, or null when none
     * are held.
     */
    private val imageViews = mutableListOf<ImageView>()

    val overlay get() = imageViews.lastOrNull()

    /**
     * The blur writes back into the bitmap that is passed in, so the screenshot is changed in
     * place and then wrapped in a BitmapDrawable. Radius 25 is the largest value
     * ScriptIntrinsicBlur accepts. One pass runs, reading from one allocation and writing to a
     * separate one.
     */
    private fun blurImage(activity: AppCompatActivity, bitmap: Bitmap): ImageView {
        val rs = RenderScript.create(activity)

        val maxIterations = 1
        for (i in 0 until maxIterations) {
            val overlayAlloc = Allocation.createFromBitmap(
                    rs,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
            )
            val overlayAlloc1 = Allocation.createTyped(rs, overlayAlloc.type)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(25.0f)
            script.setInput(overlayAlloc)
            script.forEach(overlayAlloc1)

            overlayAlloc1.copyTo(bitmap)
            script.destroy()
            overlayAlloc1.destroy()
            overlayAlloc.destroy()
        }
        // Every RenderScript object, including the context, is destroyed once the result is in the
        // bitmap, to free native resources.
        rs.destroy()
        ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(BitmapDrawable(resources, bitmap))
            return this
        }
    }

    /**
     * The view is recorded before it is attached, so removeOverlays can find it later.
     * MATCH_PARENT in both directions covers the full content area.
     */
    private fun addOverlay(activity: AppCompatActivity, view: ImageView) {
        imageViews.add(view)
        activity.window.addContentView(
                view,
                FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Views without a ViewGroup parent are skipped but still dropped from the list, so a second
     * call does nothing.
     */
    fun removeOverlays() {
        imageViews.forEach { view -> (view.parent as? ViewGroup)?.removeView(view) }
        imageViews.clear()
    }

    /**
     * The liveData block starts only when the returned LiveData gets an active observer, so the
     * screenshot and overlay happen then, not at this call. Each call adds one more overlay.
     */
    fun blurBackground(activity: AppCompatActivity): LiveData<ImageView> {
        return liveData(Dispatchers.Main) {
            val bitmap = ScreenshotHandler.takeScreenshot(activity, ignoreNavigationBar = true)
            val view = blurImage(activity, bitmap)
            addOverlay(activity, view)
            emit(view)
        }
    }

    companion object
}
