/*
 * Shows a swipeable pager of info pages built from parallel resource arrays, with one indicator
 * dot per page and a sideways shift of each page's image while it is swiped. onCreateView inflates
 * the binding, and onViewCreated then fills it: it builds the adapter, adds the dots and wires
 * page changes, back presses and clicks on the image. Page changes go through onPageSelected into
 * selectPage, which keeps the dots in step with the pager. Back presses and clicks on the image
 * both end in onContinue.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.viewpager.widget.ViewPager
import app.databinding.PagerBinding
import app.resources.CommonTypeAdapterFactories
import app.resources.DotDrawables
import app.resources.LayoutIds2
import app.resources.ViewIds
import app.screen.ReleaseInfoPagerAdapter
import app.theme.OpenStartActivity
import app.viewutil.navigateTo
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import kotlin.math.abs

/**
 * Presents a series of fullscreen info pages whose content is loaded from xml resources.
 */
class InfoLayerFragment : ResumeTrackingFragment() {

    /**
     * The binding is auto-cleared, so it is valid only while the view exists; onViewCreated
     * captures it once and passes it to the helpers.
     */
    private var binding: PagerBinding by autoCleared()
    private var currentPage: Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View{
        val bind = PagerBinding.inflate(inflater);
        binding = bind
        return (binding.getRoot())
    }

    // Moves the page content sideways while the page is being swiped.
    private fun applyPageTransform(binding: PagerBinding, view: View, position: Float) {
        val image: View? = view.findViewById<View>(ViewIds.parallaxContent);
        if (image != null) {
            // The offset grows with the square of the position and drops its sign. For example,
            // with a footer width of 100 and a position of 0.5, the offset is 0.25 * 100 * 2 = 50.
            val offset = abs(position * position * binding.footer.getWidth() * 2).toInt()
            // This restores the sign that squaring removed, so a position of -0.5 gives -50.
            val offsetP = if (position < 0) { -offset} else { offset }
            image.translationX = offsetP.toFloat()
        }
    }

    override public fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is tied to the view's lifecycle, and a back press continues forward instead
        // of doing the default back action.
        activity?.onBackPressedDispatcher?.addCallback(getViewLifecycleOwner()) {
            handleBackPressed()
        }

        val typedArray = getResources().obtainTypedArray(CommonTypeAdapterFactories.releaseInfoLayouts)
        val typedArrayImg = getResources().obtainTypedArray(CommonTypeAdapterFactories.releaseInfoImages)
        val titlesArr = getResources().getStringArray(CommonTypeAdapterFactories.releaseInfoTitles)
        val textsArr = getResources().getStringArray(CommonTypeAdapterFactories.releaseInfoTexts)
        val subTextsArr = getResources().getStringArray(CommonTypeAdapterFactories.releaseInfoSubTexts)

        val inflater: LayoutInflater = requireActivity().getLayoutInflater()
        val binding = this.binding
        with(binding.pager) {
            // The limit equals the page count, so the pager keeps every page attached.
            setOffscreenPageLimit(typedArray.length())
            val demoImagePagerAdapter = ReleaseInfoPagerAdapter(inflater)

            demoImagePagerAdapter.setData(typedArray, typedArrayImg, titlesArr, textsArr, subTextsArr)
            adapter = demoImagePagerAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = onPageSelected(binding, position)
            })

            setPageTransformer(false) { view, position ->
                applyPageTransform(binding, view, position)
            }
        }

        // This adds one indicator per adapter page. If there is no adapter, the count is 0 and no
        // indicators are added.
        for (ignored in 1..(binding.pager.adapter?.count ?: 0)) {
            inflater.inflate(LayoutIds2.pageIndicator, binding.content, true)
        }

        if (binding.pager.adapter?.count == 1) {
            // INVISIBLE hides the single dot but keeps its space in the layout.
            binding.content.setVisibility(View.INVISIBLE)
        }

        binding.image.setOnClickListener { onNextClicked() }


        // This marks the first dot active when the view starts.
        selectPage(binding, 0)

    }

    private fun handleBackPressed()  {
        onContinue()
    }

    private fun onPageSelected(binding: PagerBinding, position: Int) {
        currentPage = position
        selectPage(binding, position)
    }

    /**
     * Every ImageView child is reset to inactive, and then only the child at index is marked
     * active.
     */
    private fun selectPage(binding: PagerBinding, index: Int) {
        binding.pager.setCurrentItem(index)
        for (i in 0 until binding.content.childCount) {
            val child = binding.content.getChildAt(i)
            (child as? ImageView)?.setImageResource(DotDrawables.dotInactive)
        }
        (binding.content.getChildAt(index) as ImageView).setImageResource(DotDrawables.dotActive)
    }

    private fun onNextClicked() {
        onContinue()
    }

    private fun onContinue() {
        // If the host activity is not an OpenStartActivity, nothing happens.
        val startActivity = activity as? OpenStartActivity
        if (startActivity != null) {
            startActivity.formFragmentContainerView.visibility = View.VISIBLE
            val mainNavigationController = startActivity.mainNavigationController
            mainNavigationController.navigateTo(ViewIds.continueDestination)
        }
    }
}
