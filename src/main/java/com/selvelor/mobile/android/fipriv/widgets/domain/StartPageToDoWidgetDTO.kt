/*
 * Wraps the to-do widget's task container, which may be null.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
class StartPageToDoWidgetDTO(
    val notifications: StartPageUserTasksDTO?
)
