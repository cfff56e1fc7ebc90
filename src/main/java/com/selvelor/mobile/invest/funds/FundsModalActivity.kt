package com.selvelor.mobile.invest.funds

import android.content.Context
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity.LinkActivityIntent
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.LinkDTO

/** Hosts the steps of a funds modal or workflow (FundsModalFragment, not yet built). */
class FundsModalActivity : BaseActionBarActivity() {

    companion object {
        fun createIntent(context: Context, title: String?, action: ActionDTO): LinkActivityIntent {
            val intent = object : LinkActivityIntent(context, FundsModalActivity::class.java, LinkDTO("", action.link)) {}
            // The keys onCreate reads; extras are added only when non-null.
            title?.let { intent.putExtra("extra_title", it) }
            action.classifier?.let { intent.putExtra("extra_classifier", it.name) }
            action.link?.gaScreenName?.let { intent.putExtra("extra_ga_screen_name", it) }
            return intent
        }
    }
}
