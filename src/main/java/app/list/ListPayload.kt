package app.list

/** A payload for RecyclerView.Adapter.notifyItemChanged, telling a holder what part of the item changed. */
interface ListPayload {
    companion object {
        val ERROR = ValidationState.ERROR
    }
}
