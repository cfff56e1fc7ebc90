/*
 * Hosts the logged-in settings screen by inflating activity_logged_in_settings and making it fill
 * the window.
 */
package com.selvelor.mobile.android.fipriv.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import login.LoginSettingsListener

class LoggedInSettingsActivity : BaseActionBarActivity(), LoginSettingsListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent, so the layout root's own params are dropped; setContentView
        // is given MATCH_PARENT for both width and height instead.
        val view: View = LayoutInflater.from(this).inflate(R.layout.activity_logged_in_settings, null)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
