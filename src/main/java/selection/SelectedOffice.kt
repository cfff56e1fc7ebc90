package selection

import com.selvelor.android.resources.office.domain.OfficeDetailsDTO

/**
 * The branch picked on the map or in the list, kept here for the branch details screen.
 */
object SelectedOffice {
    var office: OfficeDetailsDTO? = null
}
