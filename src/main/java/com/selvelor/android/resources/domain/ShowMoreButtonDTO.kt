/*
 * Show more button with raw type string, text and an action.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class ShowMoreButtonDTO(var type: String?, var text: String?, var action: ActionDTO?): DTO
