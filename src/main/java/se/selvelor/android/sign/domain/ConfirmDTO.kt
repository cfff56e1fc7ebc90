/*
 * Confirmation payload that passes its component groups to the container base with the other three
 * base arguments null, and adds two optional actions and the current signing step.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO

@Keep
class ConfirmDTO(val startMelittaSign: ActionDTO?,
                 val approveSign: ActionDTO?,
                 val confirmStep: SigningStepType?,
                 initComponentGroups: List<ComponentGroupDTO>)
    :ComponentContainerDTO(initComponentGroups, null, null, null)
