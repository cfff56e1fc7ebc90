/*
 * Describes a stepper component by its total step count, current step and heading, all nullable.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class StepperDTO(var totalSteps: Int?, var currentStep: Int?, var heading: String?) : ComponentDTO(ComponentDTOType.STEPPER)
