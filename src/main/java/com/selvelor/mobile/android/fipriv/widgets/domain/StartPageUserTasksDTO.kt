/*
 * Holds the to-do task list and also extends LinkContainerDTO, like each task inside it.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class StartPageUserTasksDTO(
    val userTasks: List<StartPageUserTaskDTO>?
) : LinkContainerDTO()
