/*
 * Shows the funds screen and hands the link it was started with to FundsViewModel. newIntent wraps
 * the LinkDTO in a FundsIntent under linkExtraKey, and onCreate reads it back with the same key
 * and posts it to linkLiveData.
 */
package com.selvelor.mobile.invest.funds

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity.LinkActivityIntent
import com.selvelor.android.resources.domain.LinkDTO
import fundsresources.R
import app.funds.FundsViewModel

class FundsActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState)

        // Inflated without a parent, so setContentView is given explicit MATCH_PARENT layout
        // params.
        val container = LayoutInflater.from(this).inflate(R.layout.activity_funds, null)
        container.visibility = View.VISIBLE
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The ViewModel outlives configuration changes, and each recreation runs onCreate again,
        // which posts the link again.
        val fundMainVM = ViewModelProviders.of(this).get(FundsViewModel::class.java)
        val extras = intent.extras
        if (extras != null) {
            val link = extras.getParcelable<LinkDTO>(linkExtraKey)
            // A missing extra leaves linkLiveData as it was.
            link?.let {
                fundMainVM.linkLiveData.value = it
            }

        }
    }


    companion object Companion {
        private val linkExtraKey = "funds-link"

        fun newIntent(context : Context, link : LinkDTO) : LinkActivityIntent =
            FundsIntent(link, context, FundsActivity::class.java)

        // Intent that carries the link to open as an extra
        private class FundsIntent(dto: LinkDTO, context: Context, clazz: Class<FundsActivity>) : LinkActivityIntent(context, clazz, dto) {
            init {
                putExtra(linkExtraKey, dto)
            }
        }
    }
}
