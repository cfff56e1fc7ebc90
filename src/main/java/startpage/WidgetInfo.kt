/*
 * Describes one start-page widget: its link label, payload class, refresh mode, and a builder of
 * items from data, error and loading state.
 */
package startpage

import app.items.BaseItemModel

class WidgetInfo(val id: String,
                 val label: String? = null,
                 val dataClass: Class<*>? = null,
                 val refreshable: Boolean = false,
                 val action: (data: Any?, error: String?, loading: Boolean) -> List<BaseItemModel>)
