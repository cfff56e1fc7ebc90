/*
 * Login button item: optional title, icon and description, plus a click callback given the view
 * and this model.
 */
package app.auth.link

import android.graphics.drawable.Drawable
import android.view.View
import app.items.BaseItemModel

class LoginButtonModel(
    val title: String? = null,
    val icon: Drawable? = null,
    val description: String? = null,
    val onClick: ((View, LoginButtonModel) -> Unit)? = null,
) : BaseItemModel()
