/*
 * Shows the start screen's mood image, with either a system-message banner or a second image, plus
 * an optional quick-balance widget whose swipe drives a blurred overlay. onViewCreated does all
 * setup: it positions guideline4 from window insets, pops one system message, starts theme-matched
 * image loading, and adds a widget for each AnalyticsEventTrigger the activity supplies. The
 * widget's touch listener feeds a gesture listener that fades in the activity-scoped overlay from
 * BlurredBackgroundViewModel as the finger moves down. Lifting the finger before the threshold
 * fades the overlay out through startFadeAnimation, which removes the overlays when it ends. The
 * view model and the animator field are the state shared between these steps.
 */
package se.selvelor.android.start.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.animation.ObjectAnimator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.BannerWidgetBinding
import app.jalvavex.JalvaVexData
import app.items.BannerItem
import app.items.BaseItemModel
import app.login.viewmodel.BlurredBackgroundViewModel
import app.login.viewmodel.StartPageImageViewModel
import app.message.SystemMessageManager
import progressdialog.UIManager
import app.resources.LayoutIds
import app.resources.StringIds
import app.screen.ImageLoader
import app.theme.ItemSource
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.SystemMessageDTO
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.utils.autoCleared
import content.AnalyticsEventTrigger
import content.ContentItem
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import ui.banking.QuickBalanceButton
import coil.Coil
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.start.domain.ImageType
import se.selvelor.android.styleguide.lib.view.SGBannerView

class MoodFragment : ResumeTrackingFragment() {

    /**
     * The binding is set in onCreateView and read by every later callback and coroutine, so none
     * of them may run before the view exists.
     */
    private val bindingDelegate = autoCleared<BannerWidgetBinding>()
    private var binding: BannerWidgetBinding by bindingDelegate
    /**
     * Holds the running fade so startFadeAnimation runs at most one at a time; only onAnimationEnd
     * clears it.
     */
    var animator: ObjectAnimator? = null

    /**
     * Scoped to the activity and created on first use, so the overlay it exposes is shared with
     * the activity rather than owned by this fragment.
     */
    private val viewModel: BlurredBackgroundViewModel by lazy {
        ViewModelProvider(requireActivity())[BlurredBackgroundViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BannerWidgetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guideline is positioned from the insets this listener receives, so it follows the
        // status bar height rather than a fixed offset.
        binding.guideline4.setOnApplyWindowInsetsListener { view, insets ->
            onApplyInsets(view, insets)
        }

        val bannerView = binding.banner
        val img2 = binding.image2
        val ctx = requireContext()
        // popMessage is called once per view creation; with a message the banner replaces image2,
        // otherwise showCurrentMessage is called and image2 stays visible.
        val systemMessage = SystemMessageManager.popMessage(ctx)
        if (systemMessage != null) {
            img2.visibility = View.GONE
            bindSystemMessage(bannerView, systemMessage)
        } else {
            bannerView.visibility = View.GONE
            img2.visibility = View.VISIBLE
            SystemMessageManager.showCurrentMessage(requireContext())
        }

        // Quick balance is set up only when the host activity implements ItemSource and returns a
        // non-null list.
        loadImage(binding.image)
        (activity as? ItemSource)?.items()?.let { items ->
            setupQuickBalance(items)
        }
    }

    /**
     * Converts a translation in pixels into milliseconds by dividing by BASE and truncating: a
     * translationY of 150 gives 300 ms, and 0 gives a zero-length fade.
     */
    private fun durationFor(value: Float): Long {
        val norm = value / BASE
        return (norm).toLong()
    }

    /**
     * Runs in lifecycleScope; the widget and swipe handling are added only when the session
     * manager exists and returns a background-login link, otherwise this trigger adds nothing.
     */
    private fun loadQuickBalanceWidget(item: AnalyticsEventTrigger) {
        lifecycleScope.launch {
            val link = SessionManagerImpl.getInstance()?.getLink2("background-login")
            if (link != null) {
                val widget = QuickBalanceButton(requireContext())
                widget.setProps(item)
                binding.widgetHolder.addWidget(widget)
                // Each widget with an onEvent callback installs a new touch listener on
                // binding.image, replacing any earlier one, so with several triggers the last one
                // handles swipes.
                item.onEvent?.let { setupSwipeGesture(it, binding.image) }
            }
        }
    }

    /**
     * Observes with viewLifecycleOwner so updates stop with the view; each emission loads the
     * first image whose type matches the current light or dark theme, and an emission with no
     * match leaves the image unchanged.
     */
    private fun loadImage(img: ImageView) {
        val viewModel = ViewModelProvider(requireActivity())[StartPageImageViewModel::class.java]
        viewModel.imagesLiveData.observe(viewLifecycleOwner) {
            val isDark = isDarkMode()
            val type = if (isDark) ImageType.DARK else ImageType.LIGHT
            val images = it.filter { img -> img.type == type }
            if (images.isNotEmpty()) {
                val href = images.first().getLink("image")
                lifecycleScope.launch {
                    // The app ImageLoader builds the request for this view and Coil's shared
                    // loader executes it; the result's drawable is then set on the view
                    // explicitly.
                    val imageLoader = ImageLoader(requireContext())
                    val req = imageLoader.loadImageInto(href.href, img)
                    val imageDrawable = Coil.imageLoader(requireContext()).execute(req)
                    img.setImageDrawable(imageDrawable.drawable)
                }
            }
        }
    }

    /**
     * Reads the night bits of the current configuration, so the choice follows the theme in effect
     * when each emission arrives.
     */
    private fun isDarkMode(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    private fun setupQuickBalance(items: List<ContentItem>) {
        // The holder becomes visible even when no item is a trigger or every link lookup returns
        // null, leaving it empty.
        binding.widgetHolder.visibility = View.VISIBLE
        items.forEach {
            when (it) {
                is AnalyticsEventTrigger -> loadQuickBalanceWidget(it)
            }
        }
    }

    /**
     * Maps INFO and WARNING to matching banner tones and any other severity to DEFAULT, builds the
     * action and close callbacks, and hands everything to the banner as a BannerItem.
     */
    private fun bindSystemMessage(banner: SGBannerView, systemMessage: SystemMessageDTO) {
        banner.visibility = View.VISIBLE
        val severity = when (systemMessage.severity) {
            SystemMessageDTO.SeverityDTO.INFO -> SGBannerView.BannerTone.INFO
            SystemMessageDTO.SeverityDTO.WARNING -> SGBannerView.BannerTone.WARNING
            else -> SGBannerView.BannerTone.DEFAULT
        }
        val text = systemMessage.header
        val body = systemMessage.message
        val label = systemMessage.link?.title
        val messageLink = systemMessage.link
        // The action exists only when the message has a link; it opens a dialog with the link
        // title, the localized button text and the href.
        val link: (() -> Unit)? = if (messageLink != null) {
            {
                UIManager.showLinkDialog(
                    requireActivity(),
                    messageLink.title,
                    getString(StringIds.linkDialogButton),
                    messageLink.href
                )
            }
        } else {
            null
        }
        val closable = systemMessage.dismissable
        // Closing dismisses the message permanently and shows image2 again, which was hidden while
        // the banner was up; takeIf below passes this callback only for dismissable messages.
        val onClose: ((Int) -> Unit)? = {
            SystemMessageManager.dismissPermanently(requireContext(), systemMessage)
            binding.image2.visibility = View.VISIBLE
        }
        val props: BaseItemModel = BannerItem(
            type = severity,
            title = text,
            message = body,
            closable = closable,
            onClose = onClose.takeIf { systemMessage.dismissable },
            actionLabel = label,
            onAction = link
        )
        // The trait is added before setProps so it is part of the props the banner receives.
        props.decorationTraits.add(JalvaVexData(true))
        banner.setProps(props)
    }

    private fun startFadeAnimation(toImageView: ImageView?) {
        // A null overlay or an already running fade makes this call do nothing.
        if (animator == null && toImageView != null) {
            val anim = createFadeAnimator(toImageView)
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Clearing the field here lets the next release start a new fade; the overlays are
                // removed only once the fade has finished.
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    viewModel.removeOverlays()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            anim.start()
            animator = anim
        }
    }

    /**
     * Animates alpha from its current value to 0 on an accelerating curve, so the fade starts
     * slowly and speeds up; the duration comes from the target's translationY through durationFor.
     */
    private fun createFadeAnimator(target: View): ObjectAnimator {
        val alpha = ObjectAnimator.ofFloat(target, "alpha", 0f)
        alpha.interpolator = AccelerateInterpolator()
        val duration = durationFor(target.translationY)
        alpha.duration = duration
        return alpha
    }

    /**
     * All events except the release go to the detector, which keeps receiving the gesture because
     * onDown returns true; the release is consumed here without reaching it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeGesture(onEvent: (SHBAnalyticsEvent) -> Unit, toImageView: View) {
        // used to track swipe progress and custom overlay show
        val gestureHandler = createGestureListener(onEvent, toImageView)

        // to track swipe gesture and call on our custom handler
        val gestures = GestureDetectorCompat(requireContext(), gestureHandler)

        // the touch listener is attached to base imageView
        toImageView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                // A release before the threshold fades the overlay back out; after a triggered
                // swipe the overlay is left at full alpha.
                if (!gestureHandler.isTriggered) {
                    startFadeAnimation(viewModel.overlay)
                }
                return@setOnTouchListener true
            }
            gestures.onTouchEvent(event)
        }
    }

    /**
     * Kept private so its inferred return type stays the anonymous object, which lets
     * setupSwipeGesture read isTriggered.
     */
    private fun createGestureListener(
        onEvent: (SHBAnalyticsEvent) -> Unit,
        toImageView: View
    ) =
        object : GestureDetector.OnGestureListener {

            private var totalSwipeProgress = 0f
            // Distance in pixels the finger must travel down to trigger, recomputed in onDown for
            // each gesture.
            private var swipeTrigger = 0f
            // Set once per gesture when the threshold is crossed, so the analytics event fires
            // only once.
            var isTriggered = false
            // Becomes true only after blurBackground emits, so scrolls that arrive before the
            // overlay exists are ignored.
            var isReady = false

            override fun onDown(event: MotionEvent): Boolean {
                totalSwipeProgress = 0f
                // The threshold is 20% of the display height: on a screen 2000 px tall it is 400
                // px.
                swipeTrigger = requireContext().resources.displayMetrics.heightPixels * 0.2f
                isTriggered = false
                isReady = false
                toImageView.translationY = 0f
                val v = activity
                if (v is AppCompatActivity) {
                    // Each press requests a blurred background observed with the activity as
                    // owner; the emitted value starts at alpha 0 and onScroll raises it.
                    viewModel.blurBackground(v).observe(v) {
                        isReady = true
                        // We want a 0 alpha when starting swipe gesture
                        it.alpha = 0f
                    }
                }
                return true
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // distanceY is the previous position minus the current one, so a negative value
                // means the finger moved down; upward moves never reduce the progress.
                if (isReady && distanceY < 0) {
                    totalSwipeProgress += -1 * distanceY
                    if (totalSwipeProgress < swipeTrigger) {
                        // With a 400 px threshold, 100 px of downward travel gives alpha 0.25.
                        val alpha = totalSwipeProgress / swipeTrigger
                        viewModel.overlay?.alpha = alpha
                    } else if (!isTriggered) {
                        isTriggered = true
                        viewModel.overlay?.alpha = 1f
                        val shbEvent = SHBAnalyticsEvent(
                            category = SHBAnalyticsEventCategory.NAVIGATION,
                            action = SHBAnalyticsEventAction.SWIPE,
                            label = SHBAnalyticsEventLabel.LABEL_QUICK_BALANCE_SHOW_BALANCE
                        )
                        onEvent.invoke(shbEvent)
                    }
                }
                return true
            }

            override fun onShowPress(p0: MotionEvent) {
            }

            // The remaining callbacks only report the event as handled and do nothing.
            override fun onSingleTapUp(p0: MotionEvent): Boolean = true

            override fun onLongPress(p0: MotionEvent) {
            }

            override fun onFling(
                p0: MotionEvent,
                p1: MotionEvent,
                p2: Float,
                p3: Float
            ): Boolean {
                return true
            }
        }

    /**
     * Places guideline4 at the top system inset plus the rounded mood margin, so a 24 px inset and
     * a 16.4 px margin give 40 px; the insets are returned unchanged.
     */
    private fun onApplyInsets(view: View?, insets: WindowInsets): WindowInsets {
        val spacing =
            resources.getDimension(LayoutIds.moodTopMargin).roundToInt()
        val top = insets.systemWindowInsetTop + spacing
        binding.guideline4.setGuidelineBegin(
            top
        )
        return insets
    }

    companion object {
        /**
         * Divisor for durationFor; at 0.5 the fade lasts twice the translation, in milliseconds.
         */
        const val BASE = 0.5f
    }

}
