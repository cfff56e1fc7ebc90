/*
 * Shows one popup hint beside a bottom-menu button, offering a later and a now button, and tracks
 * the open popup in activeHint. show posts to the button view's queue, and showHint then dismisses
 * any earlier popup, ties the new one to the activity's lifecycle, builds the HintView from the
 * button's measured bounds and shows it over the window's decor view. Both click handlers send an
 * analytics event, dismiss the popup and clear activeHint; the now handler first calls
 * router.start with the activity.
 */
package app.hints

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.BottomNavigationHandler
import app.common.getViewBounds
import app.hint.HintPopup
import app.hint.HintView
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.items.CardListItem
import view.model.ButtonModel
import view.model.PrimaryButton
import view.model.SecondaryButton

object HintGuide {
    /**
     * Shared by showHint, its lifecycle observer and both click handlers; null means no hint is
     * open.
     */
    private var activeHint: HintPopup? = null

    private fun showHint(activity: AppCompatActivity?, buttonMenuView: View, router: BottomNavigationHandler) {
        // With a null activity nothing happens, and an already open hint is left as it is.
        if (activity != null) {
            // Dismissing before replacing keeps at most one popup open at a time.
            activeHint?.dismiss()

            activeHint = HintPopup()
            // Captures this popup so the observer can tell whether a later call has since replaced
            // activeHint.
            val hint = activeHint
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removing itself on destroy keeps the observer from holding the popup
                        // after the activity is gone.
                        source.lifecycle.removeObserver(this)
                        if (activeHint === hint) {
                            hint?.dismiss()
                            activeHint = null
                        }
                    }
                }
            })
            val rectangle = buttonMenuView.getViewBounds()
            // Both fall back to 0 when bounds are unavailable.
            val anchorX: Int = rectangle?.centerX() ?: 0
            val buttonTop: Int = rectangle?.top ?: 0
            val popupView = HintView(activity).setAnchorX(anchorX)
                    .setDirection(HintView.Direction.DOWN)
                    .showText(activity.getString(SettingsGuideStrings.TEXT))
                    .setLabel(activity.getString(SettingsGuideStrings.LABEL))
                    .setButtonModel(CardListItem(listOf(SecondaryButton(activity.getString(SettingsGuideStrings.LATER_BUTTON), onClick = LaterClickHandler),
                                                        PrimaryButton(activity.getString(SettingsGuideStrings.NOW_BUTTON), onClick = NowClickHandler(router, activity)))))
                    .setTextPadding(HintDimensions.PADDING_HORIZONTAL, HintDimensions.PADDING_VERTICAL, HintDimensions.PADDING_HORIZONTAL, HintDimensions.PADDING_VERTICAL)
            activeHint?.show(activity, activity.window.decorView, popupView, anchorX, buttonTop, true, false, false, false, null)
        }

    }

    fun show(activity: AppCompatActivity?, router: BottomNavigationHandler, buttonMenuView: View) {
        // Posting runs showHint after pending layout passes, so getViewBounds has measured bounds
        // to read instead of falling back to 0.
        buttonMenuView.post {
            showHint(activity, buttonMenuView, router)
        }
    }

    /**
     * The two button handlers and the activity's destruction reset activeHint, so this stays true
     * from the first show until one of those happens.
     */
    fun isShowing(): Boolean = activeHint != null

    /**
     * A single object is enough because this handler captures no state and only works on the
     * shared activeHint.
     */
    private object LaterClickHandler : (View, ButtonModel) -> Unit {
        override fun invoke(view: View, button: ButtonModel) {
            SHBAnalyticsTracker.sendEvent(category = SHBAnalyticsEventCategory.INTERACTION,
                    action = SHBAnalyticsEventAction.HINT,
                    label = SHBAnalyticsEventLabel.LABEL_SETTINGS_GUIDE_LATER)
            activeHint?.dismiss()
            activeHint = null
        }
    }

    /**
     * A class rather than an object because each hint needs the router and activity it was shown
     * with.
     */
    private class NowClickHandler(val router: BottomNavigationHandler, val activity: AppCompatActivity?) : (View, ButtonModel) -> Unit {
        override fun invoke(view: View, button: ButtonModel) {
            SHBAnalyticsTracker.sendEvent(category = SHBAnalyticsEventCategory.INTERACTION,
                    action = SHBAnalyticsEventAction.HINT,
                    label = SHBAnalyticsEventLabel.LABEL_SETTINGS_GUIDE_NOW)
            // Navigation is started before the popup is dismissed and activeHint cleared.
            router.start(activity)
            activeHint?.dismiss()
            activeHint = null
        }
    }
}
