/*
 * Shows the license screen by running the base activity's creation step, then inflating the
 * activity_license layout.
 */
package com.selvelor.android.resources.licenses

import android.os.Bundle
import app.message.LayoutRes
import com.selvelor.android.resources.BaseActionBarActivity2

class LicenseActivity : BaseActionBarActivity2() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutRes.activity_license)
  }
}
