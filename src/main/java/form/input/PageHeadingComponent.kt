/*
 * Holds a page heading text and an optional favourite. The DTO constructor takes the favourite
 * from the DTO's button field.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.FavouriteDTO
import com.selvelor.android.resources.domain.PageHeadingDTO

class PageHeadingComponent(val headingText: String?, val favourite: FavouriteDTO?) : BaseItemModel() {
    constructor(dto: PageHeadingDTO) : this(dto.headingText, dto.button)

}
