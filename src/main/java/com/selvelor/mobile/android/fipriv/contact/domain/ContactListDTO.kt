/*
 * A titled, subtitled list of ContactDTO entries; all fields are nullable.
 */
package com.selvelor.mobile.android.fipriv.contact.domain

import androidx.annotation.Keep

@Keep
class ContactListDTO(
    val title: String?,
    val subtitle: String?,
    val contacts: List<ContactDTO>?
)
