/*
 * Item model that holds one required heading string, fixed at construction.
 */
package content

import app.items.BaseItemModel

class HeadingSection(val heading: String) : BaseItemModel()
