package com.selvelor.mobile.invest.funds

import android.content.Context
import androidx.appcompat.widget.SearchView
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.SearchQueryDTO
import app.network.RestClientWrapper.postWithPayload as postLink
import app.rest.error.Result
import progressdialog.UIManager.dismissProgressDialog
import progressdialog.UIManager.showError as showErrorOverload
import progressdialog.UIManager.showProgressDialog

/**
 * The results of a funds screen's search bar: its link posted with the query typed, shown as a stacked funds
 * screen. Typing on, when the results offer a search bar, posts the new query.
 */
class FundsSearchActivity : FundsLegacyActivity() {

    private var query: String? = null

    override fun loadData() {
        val link = link ?: return
        val progressDialog = showProgressDialog(this)
        postLink(link, ComponentContainerDTO::class.java, SearchQueryDTO(query ?: intent.getStringExtra("extra_query"))) { result: Result<ComponentContainerDTO> ->
            if (result.isSuccess) renderContent(result.value) else showErrorOverload(this, result.exceptionOrNull())
            dismissProgressDialog(progressDialog)
        }
    }

    override fun onSearchQueryChanged(query: String, view: SearchView?): Boolean {
        this.query = query
        loadData()
        return true
    }

    companion object {
        fun createIntent(context: Context, title: String?, link: LinkDTO, query: String): LinkActivityIntent {
            val intent = object : LinkActivityIntent(context, FundsSearchActivity::class.java, link) {}
            title?.let { intent.putExtra("extra_title", it) }
            intent.putExtra("extra_query", query)
            return intent
        }
    }
}
