/*
 * Maps action classifiers to handlers taking the clicked view and optional link.
 */
package actions

import android.view.View
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType

class ActionHandlerMap: HashMap<ActionDTOClassifierType, Function2<View, HalLinkDTO?, Unit>>()
