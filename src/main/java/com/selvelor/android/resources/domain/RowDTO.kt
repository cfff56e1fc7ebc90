/*
 * Open table row with typed column values; descriptor defaults to null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
open class RowDTO(var type: String?, var title: String?, var text: String?, var columns: List<MobiTypedValueDTO>?, var action: ActionDTO?, var descriptor: TableDescriptorDTO? = null): DTO
