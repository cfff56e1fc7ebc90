/*
 * Binds the start-menu model to its view. It shows a change-method button with the model's title
 * and second click handler, and adds a menu click listener that runs the first handler and logs a
 * navigation analytics event.
 */
package app.start.holder

import app.auth.link.OpenStartMenuModel
import app.ui.holder.BaseItemHolder
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.start.view.OpenStartMenuView

class OpenStartMenuViewHolder(itemView: OpenStartMenuView) : BaseItemHolder<OpenStartMenuModel>(itemView) {

	override fun bind(model: OpenStartMenuModel) {
		val startMenu = itemView as OpenStartMenuView
		startMenu.showChangeMethodButton(model.title, model.onSecondClick)
		startMenu.setMenuClickListener {
			model.onFirstClick?.invoke(it)
			// The analytics event is sent on every menu click, even when onFirstClick is null.
			SHBAnalyticsTracker.sendEvent(SHBAnalyticsEventCategory.NAVIGATION.rawValue, SHBAnalyticsEventAction.BOTTOM_NAVIGATION_ICON.rawValue, SHBAnalyticsEventLabel.LABEL_MENU.rawValue)
		}
		model.bindListener?.invoke(itemView, model)
	}

	override fun unbind() {
		(itemView as OpenStartMenuView).clear()
	}
}
