/*
 * Runs the card-reader activation step: a list shows a read-only user id, the challenge, an answer
 * code input with a numpad, and an activate button. Pressing activate finds the answer code field,
 * strips its spaces and checks its length against a resource value. A valid code is fed into Tfa
 * one character at a time before activation continues off the main thread. On success the receipt
 * screen opens and the host activity finishes; on failure an error dialog appears. All user data
 * comes from a UserSigningState held in the activity's store, so this fragment shares it with its
 * host.
 */
package se.selvelor.android.activation.fragment

import activationitems.ActivationItemFactory
import activationitems.AnswerCodeValidator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.InputField
import app.keyboard.KeyboardType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listing.ItemList
import progressdialog.UIManager
import recycler.RecyclerViewUtils
import app.resources.IntegerIds
import app.resources.LayoutIds2
import app.resources.StringIds
import app.resources.ViewIds
import app.screen.TfaHelper
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.signing.viewmodel.UserSigningState
import app.adapter.ListController
import app.viewutil.reportFragmentAnalytics

class TfaActivationMethodCardReaderFragment : ResumeTrackingFragment() {

	/**
	 * Uses the activity's store and factory, so the fragment gets the same UserSigningState the
	 * host activity holds. It resolves on first access through model, which must come after the
	 * fragment is attached.
	 */
	private val viewModelLazy: Lazy<UserSigningState> = createViewModelLazy(
		UserSigningState::class,
		{
			requireActivity().viewModelStore
		},
		factoryProducer = {
			requireActivity().defaultViewModelProviderFactory
		}
	)

	private val recyclerViewAdapter = ListController()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(LayoutIds2.fragmentCardReader, container, false)
	}

	override fun onResume() {
		super.onResume()
		SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ACTIVATION_CARD_READER)
		reportFragmentAnalytics(Screen.ACTIVATION_CARD_AND_READER)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
			layoutManager = LinearLayoutManager(activity)
			RecyclerViewUtils.configure(this)
			adapter = recyclerViewAdapter
		}

		// The user id field is disabled; the user only reads it here.
		val userIdFormatted = model.userIdFormatted
		val items = mutableListOf<BaseItemModel>().apply {
			add(
				InputField(
					key = "userId",
					label = if (model.isGenericTfa) {
						getString(StringIds.genericTfaTitle)
					} else {
						getString(StringIds.cardReaderTitle)
					},
					value = InputField.Value(userIdFormatted),
					enabled = false
				)
			)

			add(ActivationItemFactory.createChallengeItem(requireContext(), model.challenge))

			// The casts throw a ClassCastException unless the host is
			// OpenStartTfaActivationActivity, which supplies the numpad and container views.
			add(
				ActivationItemFactory.createAnswerCodeField(
				requireContext(),
				getString(StringIds.activateAnswerCode),
				resources.getInteger(IntegerIds.answerCodeInputLength),
				3, InputField.NumpadConfiguration(
				requireActivity(),
				(requireActivity() as OpenStartTfaActivationActivity).numpadView,
				KeyboardType.NUMBER_INPUT,
				(requireActivity() as OpenStartTfaActivationActivity).containerView
			))
			)

			// The button's click is the only path into validatePin and activation.
			add(
				CardListItem(
					listOf(
						PrimaryButton(
							text = getString(StringIds.activate),
							onClick = { _, _ -> validatePin() }
						)
					)
				)
			)
		}

		// Sets the adapter's items, which validatePin later reads back to find the answer code
		// field.
		recyclerViewAdapter.setItems(items)

		// Clears any focus the new items took, so no field starts out focused.
		view.rootView.clearFocus()
	}

	private fun navigateToReceipt() {
		val intent = OpenStartActivationReceiptActivity.createIntent(
			requireContext(),
			getString(StringIds.activationReceiptTitle),
			getString(StringIds.activationReceiptHeading),
			getString(StringIds.activationReceiptMessage),
			SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ACTIVATION_RECEIPT.rawValue
		)
		startActivity(intent)
		// Finishing the host activity means going back from the receipt does not return to this
		// step.
		activity?.finish()
	}

	private fun validatePin() {

		val items = recyclerViewAdapter.items
		// The answer code field is the input field validated by an AnswerCodeValidator
		val field = items!!.find {
			it is InputField && it.itemTraits.asSequence()
				.filterIsInstance(AnswerCodeValidator::class.java).firstOrNull() != null
		}

		(field as? InputField?)?.let {
			// For example, "12 34 56" becomes "123456", six characters, which passes only if
			// answerCodeLength is 6.
			val pin = it.value.text.replace(" ", "")
			// If no answer code field is found, the let block is skipped and nothing happens.
			if (pin.length == resources.getInteger(IntegerIds.answerCodeLength)) {
				performActivate(pin)
			} else {
				UIManager.showErrorDialog(
					activity,
					getString(StringIds.errorTitle),
					getString(StringIds.invalidAnswerCodeMessage)
				)
			}
		}
	}

	private fun performActivate(pin: String) {
		val activity = requireActivity()
		val dialog = UIManager.showProgressDialog(activity, false)
		// Clearing first keeps characters left from an earlier attempt out of this code.
		Tfa.clearPinChars()
		for (element in pin) {
			Tfa.inputPinChar(element)
		}
		// Same activity-scoped instance that model returns.
		val signingModel = ViewModelProvider(requireActivity()).get(UserSigningState::class.java)

		// lifecycleScope ties the work to the fragment's lifecycle; the native call runs on the IO
		// dispatcher so the UI thread stays free.
		lifecycleScope.launch(Dispatchers.Main) {
			try {
				withContext(Dispatchers.IO) {
					Tfa.continueActivationWithCap(DefaultTfaUsername(signingModel.userId))
				}
				navigateToReceipt()
				UIManager.dismissProgressDialog(dialog)
			} catch (e: Tfa.ActivationContinueException) {
				UIManager.showDismissableError(
					requireActivity(), getString(StringIds.activationFailedTitle),
					TfaHelper.getErrorMessage(this@TfaActivationMethodCardReaderFragment.activity)
				)
				UIManager.dismissProgressDialog(dialog)
			}
		}
	}

	private val model: UserSigningState
		get() {
			return viewModelLazy.value
		}
}
