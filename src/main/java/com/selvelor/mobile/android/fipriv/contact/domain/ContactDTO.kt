/*
 * One contact entry whose nullable type is phone, email or web; link data comes from
 * LinkContainerDTO.
 */
package com.selvelor.mobile.android.fipriv.contact.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class ContactDTO(
    val type: Type?,
    val description: String?,
    val contact: String?,
    val specialText: String?
) : LinkContainerDTO() {

    @Keep
    enum class Type {
        PHONE, EMAIL, WEB
    }
}
