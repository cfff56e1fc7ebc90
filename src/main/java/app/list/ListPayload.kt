package app.list

/** A payload for RecyclerView.Adapter.notifyItemChanged, telling a holder what part of the item changed. */
interface ListPayload {
    companion object {
        val ERROR: ListPayload = ValidationState.ERROR
        val ERROR_AND_VALUE: ListPayload = ValidationState.ERROR_AND_VALUE
        val ITEM_SELECTED: ListPayload = ValidationState.ITEM_SELECTED
    }
}
