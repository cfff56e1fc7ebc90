/*
 * Shows a password-entry step of activation as a list holding an input field, a description and
 * Cancel/Next buttons. Next reads the field back from the adapter, rejects an empty or too-short
 * password, then feeds the password to the native TFA library on an IO thread and begins
 * authentication against the pinned activation link for the user id kept in the activity-scoped
 * UserSigningState. On success the returned card info is stored in the activity-scoped
 * KeyCardState and navigation moves to the next step. A SamlinkException shows an invalid-password
 * dialog. A progress dialog covers the call and is dismissed whether the call succeeds or throws.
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
import view.model.ButtonModel
import view.model.PrimaryButton
import view.model.SecondaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import recycler.RecyclerViewUtils
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.InputField
import app.items.TextItem
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tfa.activation.getPinnedActivationLink
import app.adapter.ListController
import progressdialog.UIManager
import app.resources.IntegerIds
import app.resources.LayoutIds2
import app.resources.StringIds
import app.resources.ViewIds
import app.session2.SessionLinks
import app.common.InputFilterFactory
import app.signing.viewmodel.KeyCardState
import app.signing.viewmodel.UserSigningState
import app.viewutil.navigateTo
import se.selvelor.android.styleguide.lib.view.SGInput2View

class TfaActivationMethodUserCodePasswordFragment : ResumeTrackingFragment() {

    /**
     * Holds the rendered items. submitPassword reads the password back from these items, so they
     * must be set in onViewCreated before Next can find the field.
     */
    private val recyclerViewAdapter = ListController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds2.tfaActivationPassword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        activity?.title = getString(StringIds.activation_password_title)

        val list = view.findViewById<RecyclerView>(ViewIds.recycler_view)
        list.layoutManager = LinearLayoutManager(requireActivity())
        RecyclerViewUtils.configure(list)
        list.adapter = recyclerViewAdapter

        val title = getString(StringIds.activation_password)
        val hint = getString(StringIds.enter_password_description)
        // The length filter caps input at passwordMaxLength characters. The regex matches only
        // text with none of the characters @ # $ % < > &.
        val filters = listOf(
            InputFilter.LengthFilter(resources.getInteger(IntegerIds.passwordMaxLength)),
            InputFilterFactory.createRegexFilter("[^@#\$%<>&]*")
        )

        // onBind combines the password variation with the text class so typed characters are
        // masked. The validator accepts any text, so the minimum length is checked only in
        // verifyPassword.
        val inputField = InputField(
            key = "password",
            label = title,
            placeholder = hint,
            onBind = { input, _ -> (input as SGInput2View).textInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT },
            inputFilters = filters,
            validator = { _, _, _ -> Result.success("") }

        )

        val description = TextItem(getString(StringIds.enter_password_description))

        val buttons = listOf<ButtonModel>(
            SecondaryButton(
                getString(StringIds.cancel), onClick = { _, _ -> requireActivity().finish() }),
            PrimaryButton(
                getString(StringIds.next), onClick = { _, _ -> submitPassword() })
        )

        val item2 = CardListItem(buttons)

        recyclerViewAdapter.setItems(mutableListOf<BaseItemModel>(inputField, description, item2))
    }

    private fun submitPassword() {

        // Takes the first InputField among the items. If the items are null, orEmpty gives an
        // empty list, the password becomes null, and the missing-password dialog is shown.
        val field =
            recyclerViewAdapter.items.orEmpty().filterIsInstance<InputField>().firstOrNull()

        val password = field?.value?.text

        if (!password.isNullOrEmpty()) {
            verifyPassword(password)
        } else {
            UIManager.showErrorDialog(
                activity,
                getString(StringIds.error_title),
                getString(StringIds.password_missing)
            )
        }

    }

    private fun verifyPassword(password: String) {

        // A password shorter than passwordMinLength skips the native call and shows the invalid
        // dialog at once. For example, with a minimum of 8, a 7-character password goes straight
        // to the dialog.
        if (password.length >= resources.getInteger(IntegerIds.passwordMinLength)){

            val progressDialog = UIManager.showProgressDialog(requireActivity(), false)

            // The link and the view model are read on the main thread before the coroutine starts.
            val link = SessionLinks.getPinnedActivationLink()

            val mainVm = ViewModelProvider(requireActivity()).get(UserSigningState::class.java)

            // lifecycleScope cancels this work if the fragment's lifecycle is destroyed.
            lifecycleScope.launch {

                try {
                    // The native steps run in a fixed order off the main thread: clear, feed each
                    // character, then beginAuthenticate, whose result becomes codeCardInfo.
                    val codeCardInfo = withContext(Dispatchers.IO) {
                        // The native library takes the password one character at a time
                        SamlinkTfa.clearChars()
                        password.forEach {
                            SamlinkTfa.inputChar(it)
                        }
                        SamlinkTfa.beginAuthenticate(link, DefaultTfaUsername(mainVm.userId))
                    }
                    val tfaViewModel = ViewModelProvider(requireActivity()).get(KeyCardState::class.java)
                    // KeyCardState is scoped to the activity, so the card info outlives this
                    // fragment after navigation.
                    tfaViewModel.keyCardInfo = codeCardInfo
                    findNavController().navigateTo(ViewIds.action_next)
                } catch (e: SamlinkTfa.SamlinkException) {
                    UIManager.showErrorDialog(
                        activity,
                        getString(StringIds.error_title),
                        getString(StringIds.password_invalid),
                        null
                    )
                } finally {
                    // Runs after success, a caught failure or cancellation, so the progress dialog
                    // does not stay open.
                    UIManager.dismissProgressDialog(progressDialog)
                }

            }
        } else {
            UIManager.showErrorDialog(activity, getString(StringIds.error_title), getString(StringIds.password_invalid))
        }

    }
}
