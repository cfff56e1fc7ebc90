/*
 * Callbacks from rendered rows for actions, links, documents, favourites and analytics; each has
 * an empty default body, so implementers override only the ones they need.
 */
package actions

import android.view.View
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.GeneralFormData

interface ActionListener {

    fun onAction(view: View, action: ActionDTO, data: GeneralFormData? = null){}
    fun onDocumentAction(action: ActionDTO){}
    fun onLink(action: ActionDTO){}
    fun onLinkAction(action: ActionDTO){}
    fun trackEvent(category:String?, action: String?, label: String?) {}
    fun onFavouriteAction(action: ActionDTO){}
}
