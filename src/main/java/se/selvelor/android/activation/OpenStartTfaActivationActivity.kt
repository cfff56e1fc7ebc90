/*
 * Runs a two-factor activation screen. It reads the activation type and the user identity from the
 * launching intent and stores the identity in an activity-scoped UserSigningState. It then chooses
 * a navigation graph for the embedded nav host based on that type. The card-reader type first
 * fetches a challenge off the main thread and only then sets its graph, while the other types set
 * theirs at once. createIntent writes the same four extra keys that onCreate reads back.
 */
package se.selvelor.android.activation

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.BaseActionBarActivity2.BaseLinkIntent
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginScreen
import progressdialog.ProgressDialog
import progressdialog.UIManager
import resources.R
import se.selvelor.android.analytics.Screen
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import app.session2.SessionLinks
import app.signing.viewmodel.UserSigningState
import tfa.activation.getInfopagePinnedActivationDto
import tfa.activation.getPinnedActivationLink
import app.viewutil.getNavController

class OpenStartTfaActivationActivity : BaseActionBarActivity2(), LoginScreen {

    /**
     * Assigned in onCreate only when the nav host fragment exists and yields a controller, so
     * every setGraph call below depends on the layout providing it.
     */
    lateinit var mainNavigationController: NavController

    lateinit var activationType: ActivationType
    lateinit var numpadView: SGNumpadView
    lateinit var containerView: View

    /**
     * code is the integer carried in the intent extra, so it must stay unique per constant.
     */
    enum class ActivationType(val code: Int) {
        TFA_CARD_READER(1), TFA_CARD_READER_OR_ACTIVATION_CODE(2),
        TFA_CHANGE_PIN(3), TFA_USER_CODE(4);

        companion object {
            // Unknown codes fall back to the card reader flow
            fun fromCode(code: Int): ActivationType {
                // Linear search over the constants: fromCode(3) returns TFA_CHANGE_PIN, while
                // fromCode(0) matches nothing and falls through to TFA_CARD_READER.
                for (type in values()) {
                    if (type.code == code) {
                        return type
                    }
                }
                return TFA_CARD_READER
            }
        }

    }

    override fun onBackPressed() {
        // A visible numpad consumes the back press by hiding itself, so the user leaves the screen
        // only on a later press.
        if (numpadView.visibility == View.VISIBLE) {
            numpadView.hide(this, findViewById(R.id.activation_root_view))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_tfa_activation)
        setSupportActionBar(findViewById(R.id.toolbar))
        setTitle(R.string.activation_title)

        numpadView = findViewById(R.id.start_activation_numpad)
        val navigationHostId = R.id.navigation_host_fragment
        containerView = findViewById(navigationHostId)


        (supportFragmentManager.findFragmentById(navigationHostId))?.also { frag -> frag.getNavController()?.also { mainNavigationController = it } }

        // ViewModelProvider(this) returns the same activity-scoped instance that fetchChallenge
        // later looks up and fills with the challenge.
        val userSigningState = ViewModelProvider(this).get(UserSigningState::class.java)
        userSigningState.apply {
            // Missing string extras become empty strings and the missing boolean becomes false, so
            // the state never holds null here.
            userId = intent.getStringExtra("activation_user_id_extra") ?: ""
            userIdFormatted = intent.getStringExtra("activation_user_id_formatted_extra") ?: ""
            isGenericTfa = intent.getBooleanExtra("activation_is_generic_tfa", false)
        }

        // The default is code 1, so an intent without this extra starts the card-reader flow.
        activationType = ActivationType.fromCode(
            intent.getIntExtra("activation_type_extra", ActivationType.TFA_CARD_READER.code)
        )

        // Only TFA_CHANGE_PIN hands arguments to its graph, and the card-reader branch sets no
        // graph until its challenge arrives.
        when (activationType) {
            ActivationType.TFA_CARD_READER -> fetchChallenge()
            ActivationType.TFA_CARD_READER_OR_ACTIVATION_CODE -> mainNavigationController.setGraph(R.navigation.card_reader_or_activation_code)
            ActivationType.TFA_CHANGE_PIN -> {
                mainNavigationController.setGraph(R.navigation.change_pin, Bundle().apply {
                    putBoolean("activation_is_generic_tfa", intent.getBooleanExtra("activation_is_generic_tfa", false))
                })
            }
            ActivationType.TFA_USER_CODE -> mainNavigationController.setGraph(R.navigation.user_code)
        }
    }

    private fun fetchChallenge() {
        // The dialog is shown on the main thread before the coroutine starts and is dismissed in
        // the finally block on both success and failure.
        val dialog: ProgressDialog? = UIManager.showProgressDialog(this)
        Tfa.clearPinChars()
        val activationLink = SessionLinks.getPinnedActivationLink()
        val userSigningState = ViewModelProvider(this).get(UserSigningState::class.java)
        // Dispatchers.Default keeps the activation call off the main thread, and switching back to
        // Main is needed before touching the navigation controller.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val activationProcess = Tfa.beginActivationWithCap(activationLink)
                val challenge = activationProcess.challenge
                // The challenge is stored before the challenge graph is set.
                userSigningState.challenge = challenge

                withContext(Dispatchers.Main) {
                    mainNavigationController.setGraph(R.navigation.challenge)
                }
            } catch (e: Tfa.ActivationInitException) {
                UIManager.showGenericError(this@OpenStartTfaActivationActivity)
            } finally {
                UIManager.dismissProgressDialog(dialog)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (activationType) {
            // The about-activation menu is offered only for the two card-reader types.
            ActivationType.TFA_CARD_READER, ActivationType.TFA_CARD_READER_OR_ACTIVATION_CODE -> {
                menuInflater.inflate(R.menu.activation_menu, menu)
            }
            else -> {}
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_about_activation) {
            // When no info page is available nothing opens, yet the item is still reported as
            // handled by returning true; the item's title becomes the page title.
            SessionLinks.getInfopagePinnedActivationDto()?.apply {
                startActivity(
                    DynamicComponentsActivity.createIntent(
                        this@OpenStartTfaActivationActivity, item.title.toString(), this,
                        analyticsId = Screen.ABOUT_ACTIVATION
                    )
                )
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun createIntent(
            ctx: Context, type: ActivationType, userId: String?, userIdFormatted: String?,
            isGenericTfa: Boolean = false
        ): BaseLinkIntent {
            // An anonymous subclass adds the extras in its init block, and a null userId is read
            // back in onCreate as an empty string.
            return object : BaseLinkIntent(ctx, OpenStartTfaActivationActivity::class.java) {
                init {
                    this.putExtra("activation_type_extra", type.code)
                    this.putExtra("activation_user_id_extra", userId)
                    this.putExtra("activation_user_id_formatted_extra", userIdFormatted)
                    this.putExtra("activation_is_generic_tfa", isGenericTfa)
                }
            }
        }
    }
}
