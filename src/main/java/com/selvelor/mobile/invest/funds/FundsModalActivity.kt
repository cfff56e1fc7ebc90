package com.selvelor.mobile.invest.funds

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity.LinkActivityIntent
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import fundsresources.R

/**
 * Hosts the steps of a funds modal or workflow: the first FundsModalFragment loads the intent's
 * link, each PUSH replaces it with the next step, and back returns to the previous one.
 */
class FundsModalActivity : BaseActionBarActivity() {

    /** The search link a step's search bar offers, with its transition; cleared by each new step. */
    private var pendingLink: Pair<HalLinkDTO?, ActionDTOTransitionType?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linear_frame)
        // On recreation the fragment manager restores the steps itself.
        if (savedInstanceState == null) {
            val fragment = FundsModalFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("link_param", link)
                putString("title_param", intent.getStringExtra("extra_title"))
                putString("classifier_param", intent.getStringExtra("extra_classifier"))
                putString("ga_screen_param", intent.getStringExtra("extra_ga_screen_name"))
            }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun hideKeyboard() {
        dismissKeyboard()
        currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /** Turns the search menu on for the step's search link. */
    fun setPendingLink(link: HalLinkDTO?, transition: ActionDTOTransitionType?) {
        pendingLink = Pair(link, transition)
        searchEnabled = true
        invalidateOptionsMenu()
    }

    /** A query typed into the search menu opens the search results of a PUSH search link. */
    override fun onSearchQueryChanged(newText: String, view: SearchView?): Boolean {
        val (link, transition) = pendingLink ?: return false
        if (link == null || transition != ActionDTOTransitionType.PUSH) return false
        startActivity(FundsSearchActivity.createIntent(this, link.title, LinkDTO("", link), newText))
        return true
    }

    fun resetPendingLink() {
        pendingLink = null
        searchEnabled = false
        invalidateOptionsMenu()
    }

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
