/*
 * Hosts a barcode scanning screen for an invoice and hands the scanned result back to whichever
 * activity started it. onCreate adds the scanner fragment and presets a cancelled result, so
 * leaving without a scan reports RESULT_CANCELED. When the fragment calls onContinue through
 * BarcodeFragmentListener, the BarcodeDTO goes into the result intent and the activity finishes
 * with RESULT_OK. An info menu item opens a dynamic information page found among the session's
 * secure entry point links, and onResume reports the scanning screen to analytics. Callers build
 * the start intent through createBuilder.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.barcode.BarcodeFragment
import app.barcode.BarcodeFragmentListener
import com.selvelor.android.barcode.domain.BarcodeDTO
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.session2.SessionLinks

open class BarcodeScannerActivity : BaseActionBarActivity(), BarcodeFragmentListener {

    /**
     * Set only on a fresh start; after recreation the fragment manager restores the fragment
     * itself and this field stays null.
     */
    private var barcodeFragment: BarcodeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call is the initialization of the Activity
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_barcode_scanner)
        setTitle(R.string.scan_invoice)
        if (savedInstanceState == null) {
            barcodeFragment = BarcodeFragment()
            showFragment(barcodeFragment!!, "barcode_fragment")
        }
        // Default result, replaced only by onContinue, so back navigation or any other exit
        // returns cancelled.
        setResult(RESULT_CANCELED)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_scan_info) {
            // If there is no entry point or no matching link, this is null, the title falls back
            // to an empty string and the info page is still started.
            SessionLinks.getSecureEntryPoint()?.getLink(getString(R.string.rel_infopage_scanning_info))
                .also {
                    startActivity(
                        DynamicComponentsActivity.createIntent(
                            this,
                            it?.getTitle() ?: "",
                            it,
                            SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_SCAN_CODE_ABOUT
                        )
                    )
                }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Set current screen name
        SHBAnalyticsTracker.sendScreenWithTitle(
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_SCAN_CODE
        )
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.barcode_scanner_content, fragment, tag)
            .commit()
    }

    override fun onContinue(barcode: BarcodeDTO) {
        val resultIntent = Intent()
        resultIntent.putExtra("PAYMENT_QR_SCANNER_RESULT", barcode)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object {

        fun createBuilder(context: Context): BaseActionBarActivity.LinkActivityIntent {
            return BarcodeScannerBuilder(context, BarcodeScannerActivity::class.java)
        }

        class BarcodeScannerBuilder internal constructor(context: Context, clazz: Class<BarcodeScannerActivity>) :
            BaseActionBarActivity.LinkActivityIntent(context, clazz)
    }
}
