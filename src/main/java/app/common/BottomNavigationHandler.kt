/*
 * Base class for bottom-navigation controllers. start only delegates to setup, attach does nothing
 * by default, and subclasses supply setup, refresh and navigate.
 */
package app.common

import android.content.Context
import com.selvelor.android.resources.bottomnavigation.MenuItemId

abstract class BottomNavigationHandler {

    open fun attach(view: androidx.appcompat.app.AppCompatActivity?) {}

    open fun start(context: Context?) {
        setup(context)

    }

    abstract fun setup(context: Context?)

    abstract fun refresh(context: Context?)

    abstract fun navigate(context: Context?, tag: String, menuItemId: MenuItemId?)

    companion object {
    }
}
