/*
 * Expander row that binds only the label, icon and onBind callback it inherits.
 */
package app.expander

import android.view.View

class PlaceholderViewHolder(view: View) : ExpanderViewHolder(view)
