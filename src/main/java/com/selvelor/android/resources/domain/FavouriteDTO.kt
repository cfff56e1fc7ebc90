package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Represents information about a button's behaviour
 */
@Keep
class FavouriteDTO(
    var type: String?,
    var activationMessage: String?,
    var inactivationMessage: String?,
    var activeDescription: String?,
    var inactiveDescription: String?,
    var action: ActionDTO?
) : DTO
