/*
 * Shows a swipeable series of info pages built from parallel resource arrays, then moves on to a
 * follow-up screen. onCreate loads the layout, image, title, text and sub-text arrays through
 * getResources, which applies the chosen locale on first use. It hands them to the inner pager
 * adapter, which checks their lengths and inflates one page per index. A row of indicator dots,
 * one per page, is kept in step with the pager through the page-change listener and
 * updatePageIndicator. The next button, and the back key when a follow-up intent was passed in,
 * both end the activity by moving on to the next screen.
 */
package com.selvelor.android.resources

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import databinding.InfoLayerV2Binding
import app.utils.LanguageSelector
import res.R

/**
 * Open, with protected open getters for the five array ids, so a subclass can show other content
 * on the same screen.
 */
open class InfoLayerV2Activity : Activity() {

    private lateinit var binding : InfoLayerV2Binding

    /**
     * The two TypedArrays hold resource ids per page and must be recycled, which onDestroy does;
     * all five arrays are indexed by page position and filled once in onCreate.
     */
    private lateinit var layoutsArrayRes :TypedArray
    private lateinit var imagesArrayRes :TypedArray
    private lateinit var titlesArrayRes :Array<String>
    private lateinit var textsArrayRes :Array<String>
    private lateinit var subTextsArrayRes :Array<String>
    /**
     * Index of the page last reported by onPageSelected, starting at 0.
     */
    private var currentPage: Int = 0

    private var cachedResources: Resources? = null

    /**
     * Applies the locale configuration only while nothing is cached, which means on the first
     * call, so the arrays loaded in onCreate come out in the chosen language; later calls only
     * refresh the cache and return the framework's Resources.
     */
    override fun getResources(): Resources {
        if (cachedResources == null) {
            LanguageSelector.applyLocaleConfiguration(this)
        }
        cachedResources = super.getResources()
        return super.getResources()
    }

    /**
     * Taken from the nextActivityIntent extra; when set, it decides where both the next button and
     * the back key lead.
     */
    private var nextIntent: Intent? = null

    /**
     * With a next intent, starts it; otherwise casts the application to SHBApplicationBase and
     * lets its session repository navigate, passing the extra_navigation_id menu item, or null
     * when that extra is absent or of another type. Either way this activity finishes, so it does
     * not stay on the back stack.
     */
    protected open fun openNextScreen() {
        val next = nextIntent
        if (next != null) {
            startActivity(next)
        } else {
            val application = application as SHBApplicationBase
            val navigationId = intent.getSerializableExtra("extra_navigation_id") as? MenuItemId
            application.getSessionRepository().navigate(this, null, navigationId)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        nextIntent = intent.getParcelableExtra<Intent>("nextActivityIntent")

        super.onCreate(savedInstanceState)

        binding = InfoLayerV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reading through resources here runs the locale step in getResources before any string is
        // loaded.
        layoutsArrayRes = resources.obtainTypedArray(getLayoutsArrayRes())
        imagesArrayRes = resources.obtainTypedArray(getImagesArrayRes())
        titlesArrayRes = resources.getStringArray(getTitlesArrayRes())
        textsArrayRes = resources.getStringArray(getTextsArrayRes())
        subTextsArrayRes = resources.getStringArray(getSubTextsArrayRes())
        // The limit equals the page count, so once pages are built the pager keeps all of them
        // instead of destroying off-screen ones.
        binding.viewPager.setOffscreenPageLimit(layoutsArrayRes.length())
        val adapter: InfoPagerAdapter = InfoPagerAdapter()
        // Sets the adapter's count, which is 0 until this call, and throws a RuntimeException when
        // the arrays differ in length, so a mismatch fails as soon as the screen opens.
        adapter.validateArrays()

        binding.viewPager.setAdapter(adapter)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                currentPage = i
                updatePageIndicator(i)
            }
        })
        // With reverseDrawingOrder false, every page scroll step is passed to applyParallax.
        binding.viewPager.setPageTransformer(false, { view, f -> applyParallax(this, view, f) })
        val pageCount = binding.viewPager.adapter?.count ?: 0
        // adding pager indicators
        for (i in 0 until pageCount) {
            this.getLayoutInflater().inflate(R.layout.page_indicator_item, binding.pageIndicatorLayout, true)
        }
        // With a single page the dots are hidden; INVISIBLE keeps the row's space in the layout.
        if (binding.viewPager.adapter?.count == 1) {
            binding.pageIndicatorLayout.setVisibility(View.INVISIBLE)
        }

        binding.nextButton.setOnClickListener({ view -> onNextClick(this, view) })
        // Runs after the dots exist, so the first one is marked active.
        updatePageIndicator(0)
    }

    override fun onDestroy() {
        // Only the TypedArrays need recycling; the string arrays are plain arrays.
        layoutsArrayRes.recycle()
        imagesArrayRes.recycle()
        super.onDestroy()
    }

    /**
     * On back key down with a next intent, opens that screen and finishes, and the event still
     * reaches the default handling; without one, back behaves as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when {
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN -> {
                if (nextIntent != null) {
                    this@InfoLayerV2Activity.startActivity(nextIntent as Intent)
                    finish()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Moves the pager to position, clears every dot to inactive, then marks the one at position
     * active; with three pages and position 1, dots 0 and 2 end up inactive and dot 1 active.
     */
    protected open fun updatePageIndicator(position: Int) {
        binding.viewPager.setCurrentItem(position)
        val topCount = binding.pageIndicatorLayout.childCount
        for (i in 0 until topCount) {
            (binding.pageIndicatorLayout.getChildAt(i) as ImageView).setImageResource(R.drawable.page_indicator_inactive)
        }
        (binding.pageIndicatorLayout.getChildAt(position) as ImageView).setImageResource(R.drawable.page_indicator_active)
    }

    /**
     * These five getters supply the array ids read in onCreate; overrides must return image,
     * title, text and layout arrays of equal length, or validateArrays throws.
     */
    protected open fun getTitlesArrayRes(): Int {
        return R.array.info_layer_titles
    }

    protected open fun getSubTextsArrayRes(): Int {
        return R.array.info_layer_sub_texts
    }

    protected open fun getTextsArrayRes(): Int {
        return R.array.info_layer_texts
    }

    protected open fun getLayoutsArrayRes(): Int {
        return R.array.info_layer_layouts
    }

    protected open fun getImagesArrayRes(): Int {
        return R.array.info_layer_images
    }

    /**
     * Inner class so it can read the activity's arrays and layoutInflater.
     */
    private inner class InfoPagerAdapter : PagerAdapter() {
        private var pageCount: Int = 0
        fun validateArrays() {
            // The page count comes from the image array, and the check then compares the image,
            // title, text and layout lengths.
            pageCount = imagesArrayRes.length()
            if (imagesArrayRes.length() != titlesArrayRes.size
                    || titlesArrayRes.size != textsArrayRes.size
                    || textsArrayRes.size != layoutsArrayRes.length()) {
                throw RuntimeException("Resource Arrays for Release Info differs in size")
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return pageCount
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = layoutInflater
            // Uses the layout stored at this index, falling back to info_layer_page when the entry
            // holds no resource id.
            val page = inflater.inflate(layoutsArrayRes.getResourceId(position, R.layout.info_layer_page), container, false) as ViewGroup

            // Each view is looked up by id and may be missing, so a page layout only needs to
            // contain the parts it uses.
            val imageView = page.findViewById<ImageView>(R.id.image)
            val topTextView = page.findViewById<TextView>(R.id.topText)
            val bulletsContainer = page.findViewById<LinearLayout>(R.id.mainTextsLayout)
            val subTextsContainer = page.findViewById<LinearLayout>(R.id.subTextsLayout)

            if (imageView != null) {
                // -1 is returned when the entry is not a resource; only positive ids are set,
                // otherwise the layout's own image stays.
                val imgResId = imagesArrayRes.getResourceId(position, -1)
                if (imgResId > 0) {
                    imageView.setImageResource(imgResId)
                }
            }
            if (topTextView != null) {
                topTextView.setText(titlesArrayRes[position])
            }
            if (bulletsContainer != null) {

                val targetText = textsArrayRes[position]
                // Splits on a literal pipe, since the pattern is a regex. "A|B" gives two bullets
                // with titles shown, "A" gives one entry with its title hidden, and an empty
                // string gives no pieces, so the loop below adds nothing.
                val targetTextArray = TextUtils.split(targetText, "\\|")
                if (targetTextArray.size == 1) {
                    // add single text without a bullet title
                    val infoBulletText = inflater.inflate(R.layout.info_bullet_text, null, false) as ViewGroup
                    val childFieldTextView = infoBulletText.findViewById<TextView>(R.id.field_text)
                    childFieldTextView.setText(targetTextArray[0])
                    val fieldTitle = infoBulletText.findViewById<View>(R.id.field_title)
                    fieldTitle.setVisibility(View.GONE)
                    bulletsContainer.addView(infoBulletText)
                } else {
                    // add multiple texts for each bullet item
                    for (subText in targetTextArray) {
                        val infoBulletText = inflater.inflate(R.layout.info_bullet_text, null, false) as ViewGroup
                        val childFieldTextView = infoBulletText.findViewById<TextView>(R.id.field_text)
                        childFieldTextView.setText(subText)
                        bulletsContainer.addView(infoBulletText)
                    }
                }
            }
            // The sub-text is added only when non-empty, as one entry with its title hidden.
            if (subTextsContainer != null && subTextsArrayRes[position].isNotEmpty()) {
                val infoBulletText = inflater.inflate(R.layout.info_bullet_text, null, false) as ViewGroup
                val childFieldTextView = infoBulletText.findViewById<TextView>(R.id.field_text)
                childFieldTextView.setText(subTextsArrayRes[position])
                val fieldTitle = infoBulletText.findViewById<View>(R.id.field_title)
                fieldTitle.setVisibility(View.GONE)
                subTextsContainer.addView(infoBulletText)
            }

            // The page view itself is the key returned to the pager, which is why isViewFromObject
            // compares by identity and destroyItem can remove it directly.
            container.addView(page)
            return page
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj === view
        }
    }

    companion object {

        // moves the page image sideways while the page is scrolled
        private fun applyParallax(activity: InfoLayerV2Activity, page: View, position: Float) {
            val image = page.findViewById<View>(R.id.image)
            if (image != null) {
                // The offset grows with the square of the scroll position times twice the
                // container width, and its sign follows position; with width 1000 and position
                // -0.5 it is 0.25*1000*2 = 500, giving translationX -500, while a centred page at
                // 0 gets none.
                val offset = Math.abs(position * position * activity.binding.pagerContainer.getWidth() * 2).toInt()
                image.translationX = (if (position < 0f) -offset else offset).toFloat()
            }
        }

        /**
         * Ignores the clicked view and goes through openNextScreen, so a subclass override of that
         * method also changes what the button does.
         */
        private fun onNextClick(activity: InfoLayerV2Activity, view: View) {
            activity.openNextScreen()
        }
    }

}
