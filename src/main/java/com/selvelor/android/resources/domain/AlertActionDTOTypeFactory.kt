package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

/**
 * Maps the "type" field of an alert action to its concrete DTO class.
 */
@Keep
class AlertActionDTOTypeFactory {

    companion object {
        @JvmStatic
        val alertActionDTOTypeFactory: RuntimeTypeAdapterFactory<AlertActionDTO> = RuntimeTypeAdapterFactory
            .of(AlertActionDTO::class.java, "type")
            .registerSubtype(AlertCancelActionDTO::class.java, "ALERT_CANCEL_ACTION")
            .registerSubtype(AlertActionDefaultDTO::class.java, "ALERT_DEFAULT_ACTION")
    }
}
