/*
 * Shows a key-card check that must pass before a PIN change: an optional heading about remaining
 * keys, a digits-only security-code field driven by the host activity's numpad, an instruction
 * text and Cancel/Next buttons, all rendered by one ListController. Key-card details come from a
 * KeyCardState view model scoped to the activity, so earlier screens in the same activity must
 * fill it in. Next reads the typed code back from the adapter's items, feeds it to SamlinkTfa on a
 * background thread and navigates only when verification returns without an exception.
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
import view.model.PrimaryButton
import view.model.SecondaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import app.common.InputFilterFactory
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.HeadingSection
import app.items.InputField
import app.items.TextItem
import app.keyboard.KeyboardType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapter.ListController
import progressdialog.UIManager
import recycler.RecyclerViewUtils
import app.resources.IntegerIds
import app.resources.LayoutIds2
import app.resources.StringIds
import app.resources.ViewIds
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import app.signing.viewmodel.KeyCardState

class TfaActivationMethodChangePinKeyCardFragment : ResumeTrackingFragment() {

    /**
     * The adapter is also where the typed code is read back from, since no separate reference to
     * the input field is kept.
     */
    private val adapter = ListController()

    private fun validateSecurityCode() {
        // Takes the text of the first InputField in the list, the only one onViewCreated adds; the
        // result is null if there are no items or the field has no value.
        val keyCardCode = adapter.items.orEmpty().filterIsInstance<InputField>()
            .map { it.value?.text }
            .firstOrNull()

        // isNullOrEmpty treats a missing field and an empty entry the same way, so both show the
        // missing-code dialog instead of calling the verifier.
        if(!keyCardCode.isNullOrEmpty()) {
            verifyKeyCardSecurityCode(keyCardCode)
        }
        else {
            UIManager.showErrorDialog(activity, getString(StringIds.securityCodeMissingTitle), getString(StringIds.securityCodeMissingMessage))
        }
    }

    private fun verifyKeyCardSecurityCode(keyCardCode: String) {
        // The finally block below dismisses this dialog whether verification succeeds, fails or
        // the coroutine is cancelled.
        val progressDialog = UIManager.showProgressDialog(requireActivity(), false)
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    // Clear, then enter each character, then verify: clearing first keeps
                    // characters left over from an earlier attempt from being prefixed to this
                    // code.
                    SamlinkTfa.clearChars()
                    keyCardCode.forEach { SamlinkTfa.inputChar(it) }
                    SamlinkTfa.verifySecurityCodeForUpdatePin()
                }
                // Runs back on the main dispatcher once withContext returns, and only if
                // verifySecurityCodeForUpdatePin did not throw.
                findNavController().navigate(ViewIds.actionKeyCardVerified)
            }
            catch (e: SamlinkTfa.SamlinkException) {
                UIManager.showGenericError(requireActivity())
            }
            finally {
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds2.changePinKeyCard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = view.findViewById(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        RecyclerViewUtils.configure(recyclerView)
        recyclerView.adapter = adapter

        // Activity scope makes this the same KeyCardState instance that other fragments of the
        // host activity see.
        val vm = ViewModelProvider(requireActivity()).get(KeyCardState::class.java)

        val items = mutableListOf<BaseItemModel>()

        val keyCountStr: String? = vm.keyCardInfo.keyCount
        if(keyCountStr != null) {
            // An empty string counts as 0, and "3" becomes 3; text that is not a number makes
            // toInt throw.
            val keyCount: Int = if(keyCountStr.isNotEmpty()) keyCountStr.toInt() else 0;
            if (keyCount < resources.getInteger(IntegerIds.maxKeyCount)) {
                val text: String = getString(StringIds.keysRemainingMessage,
                    keyCount,
                    vm.keyCardInfo.keyCardId)
                items.add(
                    HeadingSection(
                        paragraphs = listOf(
                            HeadingSection.Paragraph(
                                text = String.format(text)
                            )
                        )
                    )
                )
            }
            else if (keyCount == resources.getInteger(IntegerIds.lastKeyCount)) {
                val text: String = getString(StringIds.keyCardOnlyMessage,
                    vm.keyCardInfo.keyCardId)
                items.add(
                    HeadingSection(
                        paragraphs = listOf(
                            HeadingSection.Paragraph(
                                text = text
                            )
                        )
                    )
                )
            }
        }

        // These items go after any heading, so the heading stays at the top of the list.
        val list = listOf(
            InputField(
                key = "securityCode",
                label = String.format("%s %s", getString(StringIds.keyIndexLabel), vm.keyCardInfo.keyIndex),
                inputFilters = listOf(
                    InputFilter.LengthFilter(resources.getInteger(IntegerIds.maxInputLength)),
                    InputFilterFactory.createRegexFilter("[\\d]*")
                ),
                numpad = InputField.NumpadConfiguration(
                    activity = requireActivity(),
                    numpadView = (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                    type = KeyboardType.NUMBER_INPUT,
                    contentContainerView = (requireActivity() as OpenStartTfaActivationActivity).containerView
                )
            ),
            TextItem(
                text = getString(StringIds.enterKeyCardCodeMessage,
                    vm.keyCardInfo.keyIndex,
                    vm.keyCardInfo.keyCardId)
            ),
            CardListItem(
                listOf(
                    SecondaryButton(
                        text = getString(StringIds.cancel),
                        onClick = { _,_ -> requireActivity().finish() }
                    ),
                    PrimaryButton(
                        text = getString(StringIds.next),
                        onClick = { _,_ ->  validateSecurityCode() }
                    )
                )
            )
        )

        items.addAll(list)
        // The list is built again and set each time the view is created, so no earlier items or
        // typed text carry over.
        adapter.setItems(items)
    }
}
