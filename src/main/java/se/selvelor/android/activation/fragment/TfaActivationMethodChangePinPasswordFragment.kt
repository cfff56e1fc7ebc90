/*
 * Shows a form for a user ID and password, checks both, and on success opens the PIN change
 * screen. onCreateView inflates the layout, and onViewCreated fills its RecyclerView through
 * ListController with a heading, two input fields, a description and cancel and next buttons.
 * Pressing next runs submitPassword, then validateUserId, then verifyPasswordAndUserId. Each stage
 * shows an error dialog and stops if its check fails. The last stage runs the native
 * authentication off the main thread and stores the key card info in an activity-scoped
 * KeyCardState before navigating.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.InputFilterFactory
import app.keyboard.Result
import app.resources.IntegerIds
import app.resources.LayoutIds2
import app.resources.StringIds
import app.resources.ViewIds
import app.session2.SessionLinks
import app.signing.viewmodel.KeyCardState
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import traits.DataKey
import traits.ItemFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapter.ListController
import progressdialog.UIManager
import app.items.CardListItem
import app.items.HeadingSection
import app.items.InputField
import se.selvelor.android.styleguide.lib.view.SGInput2View
import app.items.TextItem
import view.model.PrimaryButton
import view.model.SecondaryButton
import recycler.RecyclerViewUtils
import tfa.activation.getPinnedActivationLink

class TfaActivationMethodChangePinPasswordFragment() : ResumeTrackingFragment() {

    /**
     * The adapter feeds the RecyclerView and also holds the items that the submit steps search
     * with ItemFinder, so the keys "userId" and "password" given to the items must match the keys
     * used in those lookups.
     */
    private val recyclerViewAdapter = ListController()

    companion object {}

    /**
     * The title is set only when the host activity is a BaseActionBarActivity2; any other host
     * skips it without an error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? BaseActionBarActivity2)?.setTitle(getString(StringIds.changePinReceiptTitle))
        view.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(requireActivity())
            RecyclerViewUtils.configure(this)
            adapter = recyclerViewAdapter
        }

        // Both fields take their text as a password
        val passwordInputType = { input: View, _: app.items.BaseItemModel ->
            (input as SGInput2View).textInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Items are shown in list order. The user ID filter admits only digits and ASCII letters,
        // and the password filter rejects the characters @, #, $, %, <, > and &, so those
        // characters can never reach the checks below.
        val items = listOf(
            HeadingSection(
                paragraphs = listOf(
                    HeadingSection.Paragraph(
                        text = getString(StringIds.changePinPasswordIntro)
                    )
                )
            ),
            InputField(
                key = "userId",
                label = getString(StringIds.activationEnterUserName),
                inputFilters = listOf(
                    InputFilter.LengthFilter(resources.getInteger(IntegerIds.maxUserIdLength)),
                    InputFilterFactory.createRegexFilter("[\\da-zA-Z]*")
                ),
                // Any input is accepted here; the value is checked on submit
                validator = { _, _, _ -> Result.success("") },
                itemTraits = mutableSetOf(DataKey("userId")),
                onBind = passwordInputType
            ),
            InputField(
                key = "password",
                label = getString(StringIds.activationPassword),
                placeholder = getString(StringIds.passwordDescription),
                inputFilters = listOf(
                    InputFilter.LengthFilter(resources.getInteger(IntegerIds.maxPasswordLength)),
                    InputFilterFactory.createRegexFilter("[^@#\$%<>&]*")
                ),
                validator = { _, _, _ -> Result.success("") },
                itemTraits = mutableSetOf(DataKey("password")),
                onBind = passwordInputType
            ),
            TextItem(
                text = getString(StringIds.passwordDescription)
            ),
            CardListItem(
                listOf(
                    SecondaryButton(
                        text = getString(StringIds.cancel),
                        onClick = { _, _ ->
                            requireActivity().finish()
                        }
                    ),
                    PrimaryButton(
                        text = getString(StringIds.next),
                        onClick = { _, _ ->
                            submitPassword()
                        }
                    )
                )
            )
        )

        // Nothing is shown until this call, and submit reads its values back from these same item
        // objects.
        recyclerViewAdapter.setItems(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds2.changePinPasswordFragment, container, false)
    }

    /**
     * Checks run in a fixed order. A null or empty password shows passwordMissing. A password
     * shorter than the minPasswordLength resource shows invalidPassword; with a minimum of six,
     * "abcde" fails here. Only a long enough password moves on to the user ID check.
     */
    private fun submitPassword() {
        // firstOrNull with a nullable cast turns a missing item into null, so it is reported as a
        // missing password rather than throwing.
        val enterPassword =
            ItemFinder.findByKey(recyclerViewAdapter.items, "password")
                .firstOrNull() as InputField?
        val password = enterPassword?.value?.text
        if (!password.isNullOrEmpty()) {
            if (password.length >= resources.getInteger(IntegerIds.minPasswordLength)) {
                validateUserId(password)
            } else {
                UIManager.showErrorDialog(activity, getString(StringIds.errorTitle), getString(StringIds.invalidPassword))
            }
        } else {
            UIManager.showErrorDialog(activity, getString(StringIds.errorTitle), getString(StringIds.passwordMissing))
        }
    }

    /**
     * Here first() throws if no item has the key "userId". An empty ID short-circuits before the
     * native activation query, and an ID that is not activated gets the same invalidUserId dialog.
     */
    private fun validateUserId(password: String) {
        val userIdField =
            ItemFinder.findByKey(recyclerViewAdapter.items, "userId").first() as InputField
        val userId = userIdField.value.text
        if (userId.isNotEmpty() && isUserActivated(userId)) {
            verifyPasswordAndUserId(password, userId)
        } else {
            UIManager.showErrorDialog(activity, getString(StringIds.errorTitle), getString(StringIds.invalidUserId))
        }
    }

    private fun verifyPasswordAndUserId(password: String, userId: String) {
        val progressDialog =
            UIManager.showProgressDialog(requireActivity(), false)
        // The link is read on the main thread before the coroutine starts, and the background
        // block then uses it.
        val link = SessionLinks.getPinnedActivationLink()

        // lifecycleScope ties the work to the fragment's lifecycle, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val keyCardInfo = withContext(Dispatchers.IO) {
                    // The native TFA library receives the password one character at a time
                    SamlinkTfa.clearChars()
                    for (i in 0 until password.length) {
                        @Suppress("SpellCheckingInspection")
                        SamlinkTfa.inputChar(password[i])
                    }
                    SamlinkTfa.beginAuthenticate(link, DefaultTfaUsername(userId))
                }
                // The activity is the owner, so other fragments of the same activity get this
                // KeyCardState instance. The info is assigned before navigate, so the next
                // destination can read it.
                val keyCardState = ViewModelProvider(requireActivity()).get(KeyCardState::class.java)
                keyCardState.keyCardInfo = keyCardInfo
                findNavController().navigate(ViewIds.actionChangePin)
            } catch (ex: SamlinkTfa.SamlinkException) {
                UIManager.showErrorDialog(activity, getString(StringIds.errorTitle), getString(StringIds.invalidPassword))
            } finally {
                // Runs on success, failure and cancellation alike, so the dialog never stays open.
                progressDialog.run(UIManager::dismissProgressDialog)
            }
        }
    }


    /**
     * Any exception from the native check maps to false. A failing check therefore looks the same
     * as a user ID that is not activated. The call runs on the main thread.
     */
    private fun isUserActivated(userId: String): Boolean {
        return try {
            SamlinkTfa.isActivated(DefaultTfaUsername(userId))
        } catch (ex: Exception) {
            false
        }
    }
}
