package app.resources

import app.actions.IconSource

/** The BankID flows' page icons. */
object IconResources {
    val renewIcon = IconSource.ResourceIcon(R.drawable.ic_bankid)
    val startPageIcon = IconSource.ResourceIcon(R.drawable.ic_bankid)
    val selectCodeIcon = IconSource.ResourceIcon(R.drawable.ic_bankid)
}
