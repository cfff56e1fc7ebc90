/*
 * Nullable order and session references plus an initial sleep time, carried with inherited link
 * data.
 */
package se.selvelor.android.activation.move.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class MoveBankIdEnrollDTO(
    val clientOrderRef: String?,
    val sessionRef: String?,
    val initialSleepTime: Long?
) : LinkContainerDTO()
