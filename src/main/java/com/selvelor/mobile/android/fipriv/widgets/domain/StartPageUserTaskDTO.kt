/*
 * Describes one to-do task by its type, title and badge text, plus whatever LinkContainerDTO adds.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class StartPageUserTaskDTO(
    val type: StartPageUserTaskType?,
    val title: String?,
    val badge: String?
) : LinkContainerDTO()
