/*
 * Opens the office detail screen for the office that the map's marker click stored in
 * SelectedOffice. If no office is stored, it shows an error dialog and finishes.
 */
package com.selvelor.android.resources.office

import android.os.Bundle
import app.message.R
import progressdialog.UIManager
import com.selvelor.android.resources.BaseActionBarActivity2
import selection.SelectedOffice

class OfficeTabActivity : BaseActionBarActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.office_tab_activity)

        SelectedOffice.apply {
            if (office == null) {
                UIManager.showErrorDialog(
                    this@OfficeTabActivity,
                    null,
                    getString(R.string.office_lib_office_not_found)
                )
                // The title below is still set after finish is called.
                finish()
            }
        }

        title = getString(R.string.office_lib_office)
    }
}
