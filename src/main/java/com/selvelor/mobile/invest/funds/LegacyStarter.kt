/*
 * Opens FundsLegacyActivity for a link as a PUSH action; because it is a function type, the shared
 * instance can sit in the signing flow's ActionHandlerMap.
 */
package com.selvelor.mobile.invest.funds

import android.view.View

import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType

class LegacyStarter : (View, HalLinkDTO?) -> Unit {

    override fun invoke(view: View, link: HalLinkDTO?) {
        start(view, link)
    }

    fun start(view: View, link: HalLinkDTO?) {

        // A null link yields a null title.
        val uc: ActionDTO = ActionDTO(link, ActionDTOTransitionType.PUSH, null, null, null)
        view.context
            .startActivity(FundsLegacyActivity.createIntent(view.context, link?.title, uc))
    }

    companion object {
        val instance: LegacyStarter = LegacyStarter()
    }
}
