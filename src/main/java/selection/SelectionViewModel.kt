/*
 * Holds the item list and current selection as LiveData, shared between the dialog and the code
 * that shows it through one instance.
 */
package selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.items.BaseItemModel

class SelectionViewModel : ViewModel() {

    val items = MutableLiveData<List<BaseItemModel>?>()
    val selectedItem = MutableLiveData<BaseItemModel?>()

    fun setItems(items: List<BaseItemModel>) {
        this.items.value = items
    }

    fun setSelectedItem(item: BaseItemModel?) {
        selectedItem.value = item
    }
}
