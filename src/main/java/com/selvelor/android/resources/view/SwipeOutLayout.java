/*
 * Abstract FrameLayout holding a background group and a foreground group, where the foreground can
 * be slid back over the background. animateSlideBack animates the foreground x to 0 and, when
 * done, hides the background and clears swiped. Drawable state goes through one
 * BackgroundStateDelegate, created lazily and shared by onCreateDrawableState and
 * setBackgroundState.
 */
package com.selvelor.android.resources.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class SwipeOutLayout extends FrameLayout implements BackgroundStateAware {

    public static SwipeOutLayout instance;

    public interface SwipeOutListener {
    }

    private ViewGroup backgroundViewGroup;
    private ViewGroup foregroundViewGroup;
    private SwipeOutListener swipeOutListener;
    private boolean swiped;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideBackAnimator;
    private BackgroundStateDelegate backgroundStateDelegate;


    protected SwipeOutLayout() {
        super(null);
    }

    /**
     * Slides the foreground x back to 0 over 300 ms. Calls made while either animator is running
     * are ignored, so the animation is not restarted midway. Either animator may still be null
     * when this is called.
     */
    public void animateSlideBack() {
        if ((slideOutAnimator == null || !slideOutAnimator.isRunning())
                && (slideBackAnimator == null || !slideBackAnimator.isRunning())) {
            // Starts from the current x, so a foreground at -200 moves the full 200 px back in the
            // same 300 ms as a shorter slide.
            slideBackAnimator = ObjectAnimator.ofFloat(foregroundViewGroup, "x", foregroundViewGroup.getX(), 0);
            slideBackAnimator.setDuration(300);
            slideBackAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the slide ends, the background is hidden and swiped is cleared.
                    setBackgroundVisible(false);
                    swiped = false;
                }
            });
            slideBackAnimator.start();
            // Drops the pressed state as soon as the slide starts.
            setPressed(false);
        }
    }


    public BackgroundStateDelegate getBackgroundStateDelegate() {
        if (backgroundStateDelegate == null) {
            backgroundStateDelegate = new BackgroundStateDelegate(this);
        }
        return backgroundStateDelegate;
    }

    private void setBackgroundVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the background's place in layout while hiding it.
        backgroundViewGroup.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ViewGroup getBackgroundViewGroup() {
        return backgroundViewGroup;
    }

    public ViewGroup getForegroundViewGroup() {
        return foregroundViewGroup;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The array FrameLayout builds passes through the delegate's mergeState before it is used.
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
    };

    @Override
    public void setBackgroundState(BackgroundState state) {
        getBackgroundStateDelegate().setState(state);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    public void setOnSwipeOutListener(SwipeOutListener swipeOutListener) {
        this.swipeOutListener = swipeOutListener;
    }
}
