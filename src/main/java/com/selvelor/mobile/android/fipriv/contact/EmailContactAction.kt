/*
 * Click handler for email rows. It ignores the clicked view and model and passes the contact's
 * description, its contact value twice and the chooser message to UIManager.showInfoDialog.
 */
package com.selvelor.mobile.android.fipriv.contact

import app.items.ListItemModel
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.domain.ContactDTO
import progressdialog.UIManager
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

internal class EmailContactAction(private val dto: ContactDTO, private val fragment: ContactUsFragment) :
    ((SGList2ItemLightView?, ListItemModel) -> Unit) {
    /**
     * requireContext throws if the fragment is no longer attached when the row is clicked.
     */
    override fun invoke(p1: SGList2ItemLightView?, p2: ListItemModel) {
        UIManager.showInfoDialog(
            dto.description,
            dto.contact,
            fragment.getString(R.string.mail_chooser_message),
            dto.contact,
            fragment.requireContext()
        )
    }
}
