/*
 * Item model holding an optional list of child items and an optional weight.
 */
package app.items

class GroupItem2(
        val items: List<BaseItemModel>? = null,
        val weight: Float? = null
) : BaseItemModel()
