package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * A dialog the server asks the client to show, with its buttons.
 */
@Keep
class AlertDTO(
    var heading: String?,
    var text: String?,
    var actions: List<AlertActionDTO>?
) : DTO
