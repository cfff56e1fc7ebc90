/*
 * Three BankID page icons (renew, start page and select code), all wrapping the same
 * bankid_page_icon drawable as an IconSource.ResourceIcon.
 */
package app.resources

import app.actions.IconSource

/** The BankID flows' page icons. */
object IconResources {
    val renewIcon = IconSource.ResourceIcon(R.drawable.bankid_page_icon)
    val startPageIcon = IconSource.ResourceIcon(R.drawable.bankid_page_icon)
    val selectCodeIcon = IconSource.ResourceIcon(R.drawable.bankid_page_icon)
}
