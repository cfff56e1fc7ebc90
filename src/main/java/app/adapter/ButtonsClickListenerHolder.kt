package app.adapter

import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonValidationDTO
import com.selvelor.android.resources.domain.HalLinkDTO

/** What the rows' buttons and links of a funds screen report to. */
interface ButtonsClickListenerHolder {
    fun onActionSelected(action: ActionDTO?, actionTitle: String?, formId: String?, validationInfo: ButtonValidationDTO?)
    fun openLink(link: HalLinkDTO?)
    fun navigateTo(link: HalLinkDTO)
    fun loadTable(link: HalLinkDTO?, tableIndex: Int)
}
