/*
 * Runs a code-card signing screen. On view creation it sends a confirm-sign request for the link
 * passed in the arguments. The success override stores the returned card id and link and labels
 * the input with the key index. The user types a code on a RANDOM_PIN_INPUT numpad, and submitting
 * sends a confirm-execute request with that link, card id and text. Either failure override shows
 * an alert whose OK resets the shared SigningContext and closes the activity. Confirmed signing
 * notifies the context and finishes. Only one loadingDialog reference is kept, so each response
 * dismisses whichever progress dialog was shown last.
 */
package se.selvelor.android.sign.method.codecard

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.utils.autoCleared
import dialogs.alert
import app.items.LabelValueSection
import app.keyboard.KeyboardType
import app.keyboard.Result
import kotlin.collections.listOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.rows.LabelTextValue
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentSigningCodeCardBinding
import se.selvelor.android.sign.SigningContext

class SigningCodeCardFragment : SigningCodeCardFragmentBase() {
    companion object { }

    /**
     * Assigned in onCreateView, so every binding access in this class must come after that call.
     */
    private var binding: FragmentSigningCodeCardBinding by autoCleared()
    /**
     * Lazy, so the SigningContext is fetched on first use with this fragment's lifecycleScope.
     */
    private val viewModel: SigningContext by lazy {
        SigningContext.getInstance(lifecycleScope)
    }
    private var loadingDialog: ProgressDialog? = null
    /**
     * Stays null until onConfirmSignSucceeded sets it, and submitSigningCode does nothing while it
     * is null.
     */
    private var link: LinkDTO? = null
    private var keyCardId : String? = null

    // Hides the numpad if it is showing and returns whether it was showing.
    private fun showNumpadIfVisible(): Boolean {
        val numpadView = binding.signingCodeCardNumpadView
        val isNumpadVisible = numpadView.visibility == View.VISIBLE
        if (isNumpadVisible) {
            numpadView.hide(requireActivity(), binding.scrollView)
        }
        return isNumpadVisible
    }

    private fun submitSigningCode() {
        // The local copy of the mutable field lets the null check smart-cast it for the call
        // below.
        val link = link
        if (link != null) {
            loadingDialog = UIManager.showProgressDialog(requireActivity(), false, null)
            sendConfirmExecuteRequest(link, keyCardId, binding.input.getText(true))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open numpad is hidden on rotation or another configuration change, and the returned
        // flag is ignored.
        showNumpadIfVisible()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSigningCodeCardBinding.inflate(inflater)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first back press only closes an open numpad. When no numpad is showing, the context
        // reset is launched and the activity is finished right away, without waiting for the
        // reset.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (!showNumpadIfVisible()) {
                lifecycleScope.launch {
                    viewModel.reset()
                }
                activity?.finish()
            }
        }

        binding.infoItem.setProps(
            LabelValueSection(
                listOf(LabelTextValue(null, decodeStoredText()))
            )
        )

        val minSigningCodeLength = resources.getInteger(R.integer.signing_code_min_length)
        // Done is rejected with the too-short message below the minimum length; with a minimum of
        // 6, a 5-character code fails and a 6-character one passes.
        binding.input.onDoneValidation = { _, text ->
            when {
                text.length < minSigningCodeLength -> Result.failure(
                    Exception(
                        getString(
                            R.string.signing_code_too_short
                        )
                    )
                )
                else -> Result.success(text)
            }
        }
        binding.input.textInputEditText.isLongClickable = false


        // The key callback submits only for id -2 and only when the text meets the same minimum
        // length, which is read again from resources here.
        binding.input.attachNumpad(
            requireActivity(),
            binding.signingCodeCardNumpadView,
            KeyboardType.RANDOM_PIN_INPUT,
            binding.scrollView
        ) { id: Int ->
            if (id == -2 && binding.input.getText(true).length >= resources.getInteger(
                    R.integer.signing_code_min_length
                )
            ) {
                submitSigningCode()
            }
        }
        // Without a "param_link" argument, no request is sent and no progress dialog appears, so
        // the key label is never set.
        val link = arguments?.getParcelable<LinkDTO>("param_link")

        if (link != null) {
            loadingDialog = UIManager.showProgressDialog(requireActivity(), false, null)
            sendConfirmSignRequest(link)
        }
    }

    override fun onConfirmSignRequestFailed(message: String?) {
        // A null message falls back to the generic signing error text.
        val fallbackErrorMessage = message ?: resources.getString(R.string.signing_error)
        // Dialog and alert work is run on the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            UIManager.dismissProgressDialog(loadingDialog)
            activity?.alert(fallbackErrorMessage) {
                positiveButton(android.R.string.ok) {
                    lifecycleScope.launch {
                        viewModel.reset()
                    }
                    activity?.finish()
                }
            }?.show()
        }
    }

    override fun onConfirmSignSucceeded(keyIndex: String?, keyCardId: String?, link: LinkDTO?) {
        // These two fields are what a later submitSigningCode sends with the entered code.
        this.keyCardId = keyCardId
        this.link = link
        lifecycleScope.launch(Dispatchers.Main) {
            UIManager.dismissProgressDialog(loadingDialog)
            // A keyIndex of "3" gives the key label followed by " 3"; a null keyIndex is rendered
            // as "null".
            val label = resources.getString(R.string.signing_code_card_key_label) + " $keyIndex"
            binding.input.setLabel(label, label)
            // The description format gets keyIndex as its first argument and keyCardId as its
            // second.
            binding.additionalInfo.setProps(
                props = LabelValueSection(
                    listOf(LabelTextValue(null, String.format(resources.getString(R.string.signing_code_card_security_code_description), keyIndex, keyCardId)))
                )
            )
        }
    }

    override fun onSigningConfirmed() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The context is notified before the dialog is dismissed and the activity finishes.
            viewModel.notifySigningDone()
            UIManager.dismissProgressDialog(loadingDialog)
            activity?.finish()
        }
    }

    /**
     * Handled the same way as a failed confirm-sign request: fallback message, then reset and
     * finish on OK.
     */
    override fun onConfirmExecuteRequestFailed(message: String?) {
        val fallbackErrorMessage = message ?: resources.getString(R.string.signing_error)
        lifecycleScope.launch(Dispatchers.Main) {
            UIManager.dismissProgressDialog(loadingDialog)
            activity?.alert(fallbackErrorMessage) {
                positiveButton(android.R.string.ok) {
                    lifecycleScope.launch {
                        viewModel.reset()
                    }
                    activity?.finish()
                }
            }?.show()
        }
    }
}
