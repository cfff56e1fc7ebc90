/*
 * Keeps three BankID values in a ViewModel; the lateinit ones throw if read before being set, and
 * pollLink starts null.
 */
package app.signing.viewmodel

import androidx.lifecycle.ViewModel
import com.selvelor.android.resources.domain.LinkDTO

class BankIdLinkState : ViewModel() {
    lateinit var initActivationLink: LinkDTO
    lateinit var initLink: LinkDTO
    lateinit var challenge: String
    var pollLink: LinkDTO? = null
}
