/*
 * Declares what a funds screen provides: loading DTO items with a per-item filter callback,
 * showing components with a view type, displaying a HAL link, exposing its SelectionViewModel,
 * building a numpad configuration for a keyboard type, and updating a fund's following state.
 */
package funds

import app.adapter.ButtonsClickListenerHolder
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import app.items.BaseItemModel
import app.items.InputField
import app.keyboard.KeyboardType
import selection.SelectionViewModel

interface FundsView: ButtonsClickListenerHolder {
    fun loadItems(items: List<DTO>, type: String?, filter: (BaseItemModel) -> Unit)
    fun showComponents(items: List<ComponentDTO>?, isComponent: Boolean, listItemViewType: Int): Unit?
    fun displayLink(link: HalLinkDTO)
    fun getAdapterHelper(): SelectionViewModel
    fun createDataSource(keyboard: KeyboardType): InputField.NumpadConfiguration?
    fun updateFollowing(entity: FollowingFundEntity, isFollowing: Boolean)
}
