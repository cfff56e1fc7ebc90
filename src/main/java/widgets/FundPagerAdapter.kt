/*
 * Shows one image page for each page in the paging model. Each page built in instantiateItem is
 * registered under its image link, and the image is loaded asynchronously; onImageReady then finds
 * the image view by that same link. The page change listener writes the selected page back to the
 * model and focuses a page's image once scrolling settles.
 */
package widgets

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.ImageSaveListener
import app.viewutil.inflateLayout
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.ValueHolderDTO
import com.selvelor.android.resources.view.SHBTextView
import form.input.PagingInput
import funds.image.FundsImageLoader
import app.message.IdRes
import app.message.LayoutRes

/**
 * A PagerAdapter that shows one image page for each page component of the paging model.
 */
class FundPagerAdapter(val model: PagingInput) : PagerAdapter(), ImageSaveListener {

    /**
     * Keyed by the finished image link, so two pages with the same link share one entry and the
     * later view wins; insertion order is used by the page change listener.
     */
    private val imageViews = LinkedHashMap<String, ImageView>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // If pages is null this is null, which fails the type check below and throws.
        val imageDTO = model.dto.pages?.get(position)

        if (imageDTO !is ValueHolderDTO)
            throw NotImplementedError("GroupComponentDTO type in position $position is not implemented.")

        val view = container.inflateLayout(LayoutRes.image_page)
        val image = view.findViewById<ImageView>(IdRes.page_image)
        container.addView(view)

        // Throws a ClassCastException if the page value is not an image value.
        val imageValue = imageDTO.value as ImageValueDTO

        val title = view.findViewById<SHBTextView>(IdRes.page_title)
        title.text = imageValue.alt

        image.contentDescription = imageValue.contentDescription

        // The container must belong to an Activity, or this cast throws.
        val context: Activity = container.context as Activity
        val display: Display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Fill in the size placeholders of the image link
        val imageUrl: String = imageValue.link?.href
                ?.replace("{w}", size.x.toString())
                ?.replace("{h}", (size.x / 2).toString())
                ?.replace("{fs}", Math.min((((size.x / 2) * 12).toFloat() / 225.0f).toInt(), 16).toString())
                ?.replace("{lw}", "2")
                ?: ""

        // Registered before loading starts so the callback can find the view.
        imageViews[imageUrl] = image

        val baseActivity = container.context
        // Under any other context no load is started and the image keeps its layout default.
        if (baseActivity is BaseActionBarActivity) {
            FundsImageLoader.loadDrawable(baseActivity, imageUrl, this@FundPagerAdapter)
        }
        
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View?)
    }

    override fun getCount(): Int {
        // A null pages list counts as zero pages.
        return model?.dto?.pages?.size ?: 0
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    /**
     * Create a page changed listener for updating model.selectedIndex
     */
    fun createPageChangeListener(): ViewPager.SimpleOnPageChangeListener {
        return object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // An offset of zero means the pager has settled on the page at position.
                if(positionOffset == 0.0f) {
                    // Position indexes insertion order, so this relies on pages being added in
                    // position order. A page not added yet (a pager rebound on a later page) gets
                    // no focus.
                    imageViews.values.elementAtOrNull(position)?.requestFocus()
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                model.selectedIndex = position
            }

        }
    }

    override fun onImageReady(bitmap: Bitmap, imageUrl: String) {
        bitmap?.let {
            // A link with no registered view is ignored.
            imageViews[imageUrl]?.setImageBitmap(bitmap)
        }
    }

    override fun onError(imageUrl: String) {
        // Only logs; the page keeps its current image.
        Log.e("DTOPagerAdapter", "Failed to load image: $imageUrl")
    }

}
