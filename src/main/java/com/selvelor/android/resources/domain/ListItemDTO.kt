/*
 * One list entry; unlike List2ItemDTO rows, its labelValues list takes only plain label-value
 * pairs, not the base type.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class ListItemDTO(var type: String?,

                  var action: ActionDTO?,

                  var key: String?,

                  var specialText: String?,

                  var value: MobiTypedValueDTO?,

                  var labelValues: List<MobiTypedLabelValueDTO>?) : DTO
