/*
 * Pages through release info screens built from parallel resource arrays. setData stores the
 * arrays and sets the page count. instantiateItem inflates each page's layout, fills whatever
 * image, title, text and subtext views it has, and adds the page to the ViewPager container. The
 * page view itself is the key object, which isViewFromObject compares and destroyItem removes.
 */
package app.screen

import android.content.res.TypedArray
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.resources.LayoutIds
import app.resources.ViewIds

class ReleaseInfoPagerAdapter(private val inflater: LayoutInflater) : PagerAdapter() {

    /**
     * Stays 0 until setData runs, so the pager asks for no pages before the lateinit arrays below
     * are set.
     */
    private var count = 0
    private lateinit var texts: Array<String>
    private lateinit var subTexts: Array<String>
    private lateinit var titles: Array<String>
    private lateinit var imgArray: TypedArray
    private lateinit var layoutArray: TypedArray

    fun setData(layoutArray: TypedArray, imgArray: TypedArray, titles: Array<String>, texts: Array<String>, subTexts: Array<String>) {
        this.layoutArray = layoutArray
        this.imgArray = imgArray
        this.titles = titles
        this.texts = texts
        this.subTexts = subTexts
        // The fields and count are assigned before the size check, so on a mismatch they are
        // already replaced when the exception is thrown, and no notify happens.
        count = imgArray.length()
        if (imgArray.length() != titles.size || titles.size != texts.size || texts.size != layoutArray.length()) {
            throw RuntimeException("Resource Arrays for Release Info differs in size")
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return count
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Falls back to LayoutIds.defaultItem when the entry at position is not a resource.
        val layout = inflater.inflate(layoutArray.getResourceId(position, LayoutIds.defaultItem), container, false) as ViewGroup
        val icon = layout.findViewById<ImageView>(ViewIds.image)
        val title = layout.findViewById<TextView>(ViewIds.title)
        val text = layout.findViewById<LinearLayout>(ViewIds.textContainer)
        val subText = layout.findViewById<LinearLayout>(ViewIds.subTextContainer)

        // Each view is optional, so a layout may omit any of them.
        if (icon != null) {
            val resourceId = imgArray.getResourceId(position, -1)
            // Missing image entries read as -1 and are skipped, leaving the layout's own image.
            if (resourceId > 0) {
                icon.setImageResource(resourceId)
            }
        }

        if (title != null) {
            title.text = titles[position]
        }

        if (text != null) {
            // Splits on a literal pipe: "A|B" gives two bulleted rows, while "A" gives one row
            // with its bullet hidden.
            val strings = TextUtils.split(texts[position], "\\|")
            if (strings.size == 1) {
                val itemLayout = inflater.inflate(LayoutIds.releaseInfoItem, null, false) as ViewGroup
                val itemText = itemLayout.findViewById<TextView>(ViewIds.itemText)
                itemText.text = strings[0]
                itemLayout.findViewById<View>(ViewIds.itemBullet).visibility = View.GONE
                text.addView(itemLayout)
            } else {
                for (str in strings) {
                    val subLayout = inflater.inflate(LayoutIds.releaseInfoItem, null, false) as ViewGroup
                    val subTextView = subLayout.findViewById<TextView>(ViewIds.itemText)
                    subTextView.text = str
                    text.addView(subLayout)
                }
            }
        }

        // Adds one unbulleted row only when the subtext is non-empty.
        if (subText != null && !TextUtils.isEmpty(subTexts[position])) {
            val subLayout = inflater.inflate(LayoutIds.releaseInfoItem, null, false) as ViewGroup
            val subTextView = subLayout.findViewById<TextView>(ViewIds.itemText)
            subTextView.text = subTexts[position]
            subLayout.findViewById<View>(ViewIds.itemBullet).visibility = View.GONE
            subText.addView(subLayout)
        }

        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }
}
