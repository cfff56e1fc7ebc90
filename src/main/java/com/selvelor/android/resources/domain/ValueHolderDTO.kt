/*
 * A component that wraps a single nullable typed value, such as a styled string or an amount.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class ValueHolderDTO(var value: MobiTypedValueDTO?) : ComponentDTO(ComponentDTOType.VALUE_HOLDER) {}
