package com.selvelor.android.resources.network.error

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * Class representing the structure of an error returned from the API.
 */
@Keep
data class HttpErrorDTO(
    /**
     * The error type
     */
    val type: String?,
    /**
     * Status code
     */
    val status: Int?,
    /**
     * Error title
     */
    val title: String?,
    /**
     * Error detail
     */
    val detail: String?,
    /**
     * Error code
     */
    val code: Int?,
    val messageTime: String?,
    /**
     * Error message
     */
    val message: String?,
    val severity: String?,
    val errors: ArrayList<ValidationErrorDTO>?
) : LinkContainerDTO()
