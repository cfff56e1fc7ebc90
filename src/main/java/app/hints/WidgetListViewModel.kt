/*
 * Holds the state of a widget list as LiveData: a WidgetsController, the adapter, item
 * decorations, a force action and a list of banner item factories. Factory.create fetches the
 * activity-scoped instance through ViewModelProvider and sets every value, so calling it again on
 * the same activity reuses that instance and overwrites all five values. The widgets and
 * actionsProvider callbacks receive the view model itself, so what they build can use its
 * LiveData.
 */
package app.hints

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.BaseActionBarActivity
import app.items.BannerItem
import startpage.WidgetInfo
import startpage.WidgetsController

class WidgetListViewModel : ViewModel() {

    /**
     * Each MutableLiveData is created on its first getter call, and every later call returns that
     * same instance.
     */
    private val widgetState = lazy { MutableLiveData<WidgetsController>() }
    private val adapter = lazy { MutableLiveData<ItemsAdapter>() }
    private val decorations = lazy { MutableLiveData<List<RecyclerView.ItemDecoration>>() }
    private val forceAction = lazy { MutableLiveData<() -> Unit>() }
    private val actions = lazy { MutableLiveData<List<() -> BannerItem>>() }

    fun getAdapter(): MutableLiveData<ItemsAdapter> = adapter.value
    fun getActions(): MutableLiveData<List<() -> BannerItem>> = actions.value
    fun getForceAction(): MutableLiveData<() -> Unit> = forceAction.value
    fun getDecorations(): MutableLiveData<List<RecyclerView.ItemDecoration>> = decorations.value
    fun getWidgetState(): MutableLiveData<WidgetsController> = widgetState.value

    companion object Factory {

        @Suppress("UPPER_BOUND_VIOLATED")
        fun create(activity: BaseActionBarActivity,
                   sortingOrder: List<String>,
                   widgets: (WidgetListViewModel) -> List<WidgetInfo>,
                   adapter: ItemsAdapter? = null,
                   decorations: List<RecyclerView.ItemDecoration>? = null,
                   forceAction: () -> Unit = NoOpAction,
                   actionsProvider: ((WidgetListViewModel) -> List<() -> BannerItem>)? = null): WidgetListViewModel {
            // ViewModelProvider scoped to the activity returns the same instance for that activity
            // and keeps it across configuration changes.
            val viewModel = ViewModelProvider(activity).get(WidgetListViewModel::class.java)
            // setValue must run on the main thread, so create must be called from it.
            viewModel.getWidgetState().setValue(WidgetsController(activity, sortingOrder, widgets(viewModel)))
            // A null adapter or decoration list is stored as null, not skipped.
            viewModel.getAdapter().setValue(adapter)
            viewModel.getDecorations().setValue(decorations)
            viewModel.getForceAction().setValue(forceAction)
            // With no provider the actions value is null; otherwise toList copies the provider's
            // result into a new list.
            viewModel.getActions().setValue(actionsProvider?.invoke(viewModel)?.toList())
            return viewModel
        }

        /**
         * Default force action; invoking it does nothing.
         */
        private object NoOpAction : () -> Unit {
            override fun invoke() {

            }
        }
    }
}
