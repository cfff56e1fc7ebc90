/*
 * Menu header item whose title comes from a string resource and whose two click callbacks drive
 * the activity's form navigation controller: the first navigates to the menu destination, the
 * second navigates up. Both ignore the view passed in.
 */
package app.auth.link

import android.view.View
import app.items.BaseItemModel
import app.resources.StringIds
import app.resources.ViewIds
import app.theme.OpenStartActivity

class OpenStartMenuModel(
    val title: String? = null,
    val onFirstClick: ((View?) -> Unit)? = null,
    val onSecondClick: ((View?) -> Unit)? = null
) : BaseItemModel() {

   companion object {


        fun create(ctx: OpenStartActivity): OpenStartMenuModel {

            return OpenStartMenuModel(
                title = ctx.getString(StringIds.openStartMenuTitle),
                onFirstClick = { _ ->
                    ctx.formNavigationController.navigate(ViewIds.menuDestination)
                },
                onSecondClick = { _ ->
                    ctx.formNavigationController.navigateUp()
                }
            )
        }
    }
}
