/*
 * A titled, annotated collection of contact lists; every field, including the list, is nullable.
 */
package com.selvelor.mobile.android.fipriv.contact.domain

import androidx.annotation.Keep

@Keep
class ContactGroupListDTO(
    val title: String?,
    val annotation: String?,
    val contactGroups: List<ContactListDTO>?
)
