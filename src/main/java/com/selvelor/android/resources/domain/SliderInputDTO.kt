/*
 * Describes a slider input component: its range, start value and step as nullable floats, with a
 * unit, form keys, labels and a validation object.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType
import com.selvelor.android.resources.domain.enums.ContentTypeDTO

/**
 * The validation object is the only non-nullable parameter, and the component type is always
 * SLIDER_INPUT.
 */
@Keep
class SliderInputDTO(
    var minValue: Float?,
    var maxValue: Float?,
    var startValue: Float?,
    var step: Float?,
    var contentType: ContentTypeDTO?,
    var validation: ShortTextValidationDTO,
    var unit: String?,
    var formId: String?,
    var formKey: String?,
    var androidLabel: String?,
    var androidHeading: String?
) : ComponentDTO(ComponentDTOType.SLIDER_INPUT)
