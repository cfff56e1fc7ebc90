/*
 * A debug screen built on the dynamic components activity that turns every action into a signing
 * flow and opens HAL links as document links. handleAction builds a signing entry point from the
 * action's link, with a primary button that does nothing and a teaser handler that shows a toast,
 * then starts signing at once. createIntent makes a launch intent that carries the title and link
 * as extras.
 */
package se.selvelor.android.start.fragment.debug

import android.content.Context
import android.view.View
import android.widget.Toast
import actions.ActionHandlerMap
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import se.selvelor.android.sign.SigningEntryPoint

class DemoDynamicComponentsActivity: DynamicComponentsActivity() {

    override fun handleAction(action: ActionDTO, data: GeneralFormData?) {
        // The sign verb wraps action.link in a LinkDTO whose first argument is empty, and the form
        // data is never used.
        val builder = SigningEntryPoint.Builder()
                .setActivity(this)
                .setPrimaryActionAdapter(SignClickFactory)
                .setHeading("Signera")
                .setGaScreenName("signera")
                .setStartSignVerb(LinkDTO("", action.link))
                .disableFinishStartingActivity()

        val map = ActionHandlerMap()
        // Only the ongoing-order teaser classifier gets a handler, which ignores its view and link
        // and just shows a toast.
        map.put(ActionDTOClassifierType.TEASER_ONGOING_ORDER_ACTION, { _: View, _: HalLinkDTO? ->
            Toast.makeText(this, "Teaser!", Toast.LENGTH_LONG).show()
        })
        builder.setReceiptTeaserActionMap(map).build().sign()
    }

    override fun openHalLink(link: HalLinkDTO) {
        super.showDocumentLink(null, false, link)
    }

    // Primary action adapter whose click listener does nothing.
    object SignClickFactory : (Context, LinkDTO?) -> ((View?) -> Unit) {
        /**
         * Ignores both the context and the link, returning the same shared listener object on
         * every call.
         */
        override fun invoke(p1: Context, p2: LinkDTO?): (View?) -> Unit {
            return EmptyClickListener
        }

        object EmptyClickListener : (View?) -> Unit {
            override fun invoke(v: View?) {}
        }
    }

    companion object {

        fun createIntent(context: Context, title: String?, link: LinkDTO?): BaseActionBarActivity2.BaseLinkIntent {
            return LaunchIntent(title, link, context, DemoDynamicComponentsActivity::class.java)
        }

        private class LaunchIntent(title: String?, link: LinkDTO?, context: Context, c: Class<DemoDynamicComponentsActivity>) : BaseActionBarActivity2.BaseLinkIntent(context, c) {
            /**
             * A null title or link leaves that extra out of the intent rather than storing a null.
             */
            init {
                if (title != null) {
                    putExtra("extra_title", title)
                }
                if (link != null) {
                    putExtra("extra_link", link)
                }
            }
        }
    }
}
