/*
 * Hosts the BankID activation navigation flow. createIntent packs an init-activation link and an
 * optional MRTD poll link into the intent. onCreate copies both into the activity-scoped
 * BankIdLinkState view model, then navigates to the bankIdStart destination. A back press or pause
 * first hides the numpad if it is showing, so it never stays over the navigation container.
 */
package se.selvelor.android.activation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.LinkDTO
import login.LoginScreen
import app.resources.LayoutIds
import resources.NavIds
import app.resources.StringIds
import app.resources.ViewIds
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import app.signing.viewmodel.BankIdLinkState

class OpenStartBankIdActivationActivity : BaseActionBarActivity2(), LoginScreen {

    /**
     * Assigned in onCreate and later read by onBackPressed and onPause.
     */
    lateinit var containerView: View
    lateinit var numpadView: SGNumpadView
    lateinit var mainNavigationController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.bankIdActivationActivity)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)

        setTitle(StringIds.bankIdActivationTitle)

        numpadView = findViewById(ViewIds.startActivationNumpad)
        containerView = findViewById(ViewIds.navigationHostFragment)
        val navHostFragment: Fragment? = supportFragmentManager.findFragmentById(ViewIds.navigationHostFragment)

        // mainNavigationController is assigned only when the layout contains the nav host
        // fragment, and the navigate call below needs it.
        navHostFragment?.also {
            NavHostFragment.findNavController(it)?.also {
                mainNavigationController = it
            }
        }

        val state = ViewModelProvider(this).get(BankIdLinkState::class.java)
        // An absent extra leaves that link in the state untouched, for example the MRTD poll link
        // when the intent carries none.
        intent.getParcelableExtra<LinkDTO>(EXTRA_INIT_ACTIVATION)?.apply {
                state.initActivationLink = this
            }

        intent.getParcelableExtra<LinkDTO>(EXTRA_POLL_MRTD_ACTIVATION)?.apply {
            state.pollLink = this
        }

        // Navigation runs after both links are in BankIdLinkState, so any destination reading that
        // state finds them set.
        mainNavigationController.navigate(NavIds.bankIdStart)
    }

    override fun onBackPressed() {
        // A visible numpad consumes the back press: the numpad is hidden and the activity stays
        // open.
        if(numpadView.visibility == View.VISIBLE) {
            numpadView.hide(this, containerView)
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        if(numpadView.visibility == View.VISIBLE) {
            numpadView.hide(this, containerView)
        }
    }

    class BankIdIntent(bankIdInitActivationLink: LinkDTO, mrtdActivationLink: LinkDTO?, context: Context, c: Class< OpenStartBankIdActivationActivity >) : BaseActionBarActivity2.BaseLinkIntent(context, c) {

        init {
            // The init link is always written. The MRTD extra is written only when that link is
            // non-null, so otherwise it is absent from the intent.
            putExtra(EXTRA_INIT_ACTIVATION, bankIdInitActivationLink)
            mrtdActivationLink?.apply {
                putExtra(EXTRA_POLL_MRTD_ACTIVATION, this)
            }
        }
    }

    companion object {

        private const val EXTRA_INIT_ACTIVATION = "activation_bank_id_activation_link"
        private const val EXTRA_POLL_MRTD_ACTIVATION = "activation_bank_id_mrtd_activation_link"

        fun createIntent(ctx: Context, bankIdInitActivationLink: LinkDTO, dto: LinkDTO?): BaseActionBarActivity2.BaseLinkIntent {
            return BankIdIntent(bankIdInitActivationLink, dto, ctx, OpenStartBankIdActivationActivity::class.java)
        }
    }
}
