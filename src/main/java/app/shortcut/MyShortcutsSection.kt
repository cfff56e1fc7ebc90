/*
 * List item model wrapping a nullable list of MyShortcutsDTO entries.
 */
package app.shortcut

import com.selvelor.mobile.android.startpage.domain.MyShortcutsDTO
import app.items.BaseItemModel

class MyShortcutsSection(val shortcuts: List<MyShortcutsDTO>?) :
    BaseItemModel()
