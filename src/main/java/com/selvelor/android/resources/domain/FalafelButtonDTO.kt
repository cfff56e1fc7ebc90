/*
 * Holds one button's type, text, image and action as a DTO.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class FalafelButtonDTO (
    var type: String?,
    var text: String?,
    var image: ImageValueDTO?,
    var action: ActionDTO?
): DTO
