/*
 * Keeps two nullable strings in a ViewModel; both stay null until a caller sets them.
 */
package app.signing.viewmodel

import androidx.lifecycle.ViewModel

class TextPairState : ViewModel() {
    var first: String? = null
    var second: String? = null
}
