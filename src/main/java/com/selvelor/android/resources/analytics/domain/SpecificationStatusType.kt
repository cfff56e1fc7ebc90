package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * Enums depicting what status that should be assigned to specification status field
 */
@Keep
public enum class SpecificationStatusType {
    /** Specification is up to date */
    UP_TO_DATE,

    /** Specification needs an update */
    NEEDS_UPDATE,
}
