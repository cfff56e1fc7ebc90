/*
 * Click handler for phone rows. It ignores its arguments and passes the contact's description and
 * contact value to UIManager.showCallDialog, using the fragment's context, which must still be
 * attached.
 */
package com.selvelor.mobile.android.fipriv.contact

import app.items.ListItemModel
import com.selvelor.mobile.android.fipriv.contact.domain.ContactDTO
import progressdialog.UIManager
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

internal class PhoneContactAction(private val dto: ContactDTO, private val fragment: ContactUsFragment) :
    ((SGList2ItemLightView?, ListItemModel) -> Unit) {
    override fun invoke(p1: SGList2ItemLightView?, p2: ListItemModel) {
        UIManager.showCallDialog(
            dto.description,
            dto.contact,
            dto.contact,
            fragment.requireContext()
        )
    }
}
