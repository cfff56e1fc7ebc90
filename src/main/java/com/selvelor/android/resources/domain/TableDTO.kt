/*
 * A table component made of a descriptor, an optional description component, a title, a header,
 * rows and a show-more button. All of these are nullable, and contentDescription defaults to null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class TableDTO(var tableDescriptor: TableDescriptorDTO?, var description: ComponentDTO?, var title: String?, var header: HeaderColumnsDTO?,
                    var rows: List<RowDTO>?, var showMoreButton: ShowMoreButtonDTO?, var contentDescription: String? = null) : ComponentDTO(ComponentDTOType.TABLE)
