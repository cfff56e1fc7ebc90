/*
 * Generic page of data with page number and size; clazz keeps T's runtime class, which type
 * erasure otherwise loses.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
open class PageDTO<T>

(
        clazz: Class<T>?,
        val data: List<T>?,

        val page: Int?,

        val pageSize: Int?) : LinkContainerDTO() {

    val clazz: Class<T>? = clazz
}
