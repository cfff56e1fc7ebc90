package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.AlertActionDTOType

/**
 * A button of an AlertDTO; the type tells cancel and default buttons apart.
 */
@Keep
open class AlertActionDTO(
    var type: AlertActionDTOType?,
    var text: String?,
    var action: ActionDTO?
) : DTO

@Keep
class AlertCancelActionDTO(text: String?, action: ActionDTO?) :
    AlertActionDTO(AlertActionDTOType.ALERT_CANCEL_ACTION, text, action)

@Keep
class AlertActionDefaultDTO(text: String?, action: ActionDTO?) :
    AlertActionDTO(AlertActionDTOType.ALERT_DEFAULT_ACTION, text, action)
