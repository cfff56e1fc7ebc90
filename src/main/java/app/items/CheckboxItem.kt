package app.items

/** A box the user ticks (a confirm page's terms), with its label and the error shown while it is unticked. */
class CheckboxItem(checked: Boolean, val label: String?, onChecked: (Boolean) -> Unit) :
    CheckboxItemBase(checked, label, null, null, onChecked) {
    fun setError(error: String?) { errorText = error }
}
