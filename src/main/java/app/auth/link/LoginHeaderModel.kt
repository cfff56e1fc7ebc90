/*
 * Item model carrying a single required header string for login lists.
 */
package app.auth.link

import app.items.BaseItemModel

class LoginHeaderModel(val header: String) : BaseItemModel()
