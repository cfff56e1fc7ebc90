/*
 * Abstract base that fixes the delegate's item type to ExpanderItem and adds no members.
 */
package app.ralrotra

import app.ui.adapter.AbstractItemDelegate
import app.formcomponents.ExpanderItem

abstract class ItemDelegateBase : AbstractItemDelegate<ExpanderItem>()
