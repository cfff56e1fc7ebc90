/*
 * Step indicator holding a nullable total step count and current step, typed
 * PROGRESS_STEP_INDICATOR.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class ProgressStepIndicatorDTO(var totalSteps: Int?, var currentStep: Int?) : ComponentDTO(ComponentDTOType.PROGRESS_STEP_INDICATOR)
