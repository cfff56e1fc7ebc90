/*
 * Item model with an optional title, subtitle and body, each defaulting to null.
 */
package content

import app.items.BaseItemModel

class TitledSection(val title: String? = null, val subtitle: String? = null, val body: String? = null) : BaseItemModel()
