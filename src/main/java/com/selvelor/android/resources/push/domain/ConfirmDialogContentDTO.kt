/*
 * Optional title, message and negative and positive button labels for a confirmation dialog.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class ConfirmDialogContentDTO(
        val title: String?,
        val message: String?,
        val negativeActionLabel: String?,
        val positiveActionLabel: String?
)
