package menu

import android.app.Activity
import android.view.Menu
import app.common.DeviceInfo
import res.R

/** Adds the developer items to a toolbar's menu, as BaseActionBarActivity does to its options menu. */
object MenuHelper {
    fun addMenuItems(menu: Menu, activity: Activity) {
        if (DeviceInfo.isFlagEnabled(activity)) {
            activity.menuInflater.inflate(R.menu.developer, menu)
        }
    }
}
