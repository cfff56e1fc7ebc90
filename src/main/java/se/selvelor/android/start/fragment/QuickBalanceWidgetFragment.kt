/*
 * Shows the quick balance in a dialog whose only RecyclerView holds one of four contents: an
 * intro, a loading heading, a balance with an optional ticket-expiry note, or an error.
 * onCreateView builds the list. onStart sizes the window for the current orientation, sets its
 * background and plays an entrance animation. onViewCreated either closes the dialog when the
 * session's MobiType is NONE or collects the shared fetcher's state flow and sends each state to
 * one render method. Each render method replaces the whole adapter content. onDestroy clears the
 * overlays held in the activity-scoped BlurredBackgroundViewModel.
 */
package se.selvelor.android.start.fragment

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.IconProps
import app.common.AppPrefs
import app.items.CenteredContentModel
import app.login.viewmodel.BlurredBackgroundViewModel
import app.resources.DrawableIds
import app.resources.IntegerIds
import app.resources.PluralIds
import app.resources.StringIds
import app.screen.FlatItemDecoration
import app.screen.QuickBalanceRepository
import app.screen.QuickBalanceFetcherImpl
import app.viewutil.getNavController
import app.viewutil.navigateUpSafely
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.currentSession
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.android.resources.utils.autoCleared
import content.HeadingSection
import content.TitledSection
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.selvelor.android.analytics.Interaction
import app.databinding.RecyclerOnlyBinding
import se.selvelor.android.start.domain.QuickBalanceResponseDTO
import se.selvelor.android.start.method.domain.LongLivedTicketLifetimeDTO
import app.ui.setupRecyclerView

class QuickBalanceWidgetFragment : DialogFragment() {

	/**
	 * Scoped to the activity, so the overlay state outlives this dialog and is shared with the
	 * screen behind it.
	 */
	private val viewModel by lazy {
		ViewModelProvider(requireActivity()).get(BlurredBackgroundViewModel::class.java)
	}
	private var binding: RecyclerOnlyBinding by autoCleared()
	private val preferences by lazy {
		EncryptedPreference(requireContext())
	}
	private val balanceAdapter = QuickBalanceAdapter()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = RecyclerOnlyBinding.inflate(inflater)
		binding.recyclerView.apply {
			layoutManager = LinearLayoutManager(requireActivity())
			setupRecyclerView()
			addItemDecoration(FlatItemDecoration())
			adapter = balanceAdapter
		}
		return binding.root
	}

	override fun onDestroy() {
		super.onDestroy()
		viewModel.removeOverlays()
	}

	override fun onStart() {
		super.onStart()
		// Runs on every start, so the size is recomputed from the orientation current at that
		// moment.
		resizeDialog()
		dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.quickBalanceDialogBackground))
		animateEntrance()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// With no MobiType the dialog closes at once and nothing is fetched.
		if (currentSession().currentState.type == SessionState2.MobiType.NONE) {
			getNavController()?.navigateUpSafely()
		} else {
			// The fetcher is built on the application's scope, but collection runs in this
			// fragment's lifecycleScope and is cancelled when the fragment is destroyed.
			QuickBalanceFetcherImpl.getInstance((requireActivity().applicationContext as SHBApplicationBase).scope)
				.fetchState(requireContext(), preferences)
				.onEach {
					// Any state other than the four listed leaves the current list unchanged.
					when (it) {
						is QuickBalanceRepository.QuickBalanceState.Unauthorized -> showIntroMessage()
						is QuickBalanceRepository.QuickBalanceState.Loading -> showLoading()
						is QuickBalanceRepository.QuickBalanceState.Success -> handleBalanceResponse(it.amountDTO, it.lifetime)
						is QuickBalanceRepository.QuickBalanceState.Error -> showErrorMessage(it.msg)
						else -> {}
					}
				}
				.launchIn(lifecycleScope)
		}
	}

	/**
	 * Portrait sets only the width: a 1080 px wide screen gives 1080 × 0.85 = 918 px. Landscape
	 * sets both dimensions: on a 2400 × 1080 screen the width is 1080 and the height is 648. Any
	 * other orientation leaves the window attributes as they are.
	 */
	private fun resizeDialog() {
		val metrics = resources.displayMetrics
		val configuration = resources.configuration
		val orientation = configuration.orientation
		val params = dialog?.window?.attributes ?: return
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			val width = (metrics.widthPixels.toDouble() * 0.85f).toInt()
			params.width = width
			dialog?.window?.attributes = params
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			val width = (metrics.widthPixels.toDouble() * 0.45f).toInt()
			val height = (metrics.heightPixels.toDouble() * 0.6f).toInt()
			params.width = width
			params.height = height
			dialog?.window?.attributes = params
		}
	}

	/**
	 * Over 300 ms the window fades in, slides down from 120 px above its place and grows from 85%
	 * to full size.
	 */
	private fun animateEntrance() {
		val view = dialog?.window?.decorView
		ObjectAnimator.ofPropertyValuesHolder(
			view,
			PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
			PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -120f, 0f),
			PropertyValuesHolder.ofFloat(View.SCALE_X, 0.85f, 1f),
			PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.85f, 1f)
		).apply {
			duration = 300
			start()
		}
	}

	private fun showIntroMessage() {
		balanceAdapter.setItems(
			listOf(
				CenteredContentModel(
					item = IconProps(DrawableIds.quickBalanceIntroIcon),
					label = getString(StringIds.quickBalanceIntroHeading),
					hint = getString(StringIds.quickBalanceIntroText)
				)
			),
			true
		)
		// Records in AppPrefs that the activation teaser should be shown.
		AppPrefs.showActivateQuickBalanceTeaser(context, true)
	}

	private fun handleBalanceResponse(
		quickBalance: QuickBalanceResponseDTO,
		lifetime: LongLivedTicketLifetimeDTO?
	) {
		// A response without a balance is treated as an error, using the server's message when one
		// is present.
		if (quickBalance.balance != null) {
			reportFragmentAnalytics(
				Interaction.SHOW_QUICK_BALANCE
			)
			updateBalance(quickBalance, lifetime)
		} else {
			showErrorMessage(quickBalance.balanceNotAvailableMessage ?: "")
		}
	}

	private fun showErrorMessage(message: String) {
		// An empty message, including the empty string passed for a missing server message, falls
		// back to the generic error text.
		val errorMessage = message.ifEmpty { getString(StringIds.quickBalanceErrorText) }
		balanceAdapter.setItems(
			listOf(
				CenteredContentModel(
					item = IconProps(DrawableIds.quickBalanceErrorIcon),
					label = getString(StringIds.quickBalanceErrorHeading),
					hint = errorMessage
				)
			),
			true
		)
	}

	private fun showLoading() {
		balanceAdapter.setItems(listOf(HeadingSection(getString(StringIds.quickBalanceLoadingHeading))), true)
	}

	companion object

	/**
	 * Missing names or amounts become empty strings. The body appears only when daysLeft is at or
	 * below the configured warning limit: with a limit of 7, 3 days left gives the plural text for
	 * 3, while 10 days left gives a null body.
	 */
	private fun updateBalance(quickBalance: QuickBalanceResponseDTO, lifetime: LongLivedTicketLifetimeDTO?) {
		val item = listOf(
			TitledSection(
				title = quickBalance.balance?.name ?: "",
				subtitle = quickBalance.balance?.balance?.amountFormatted ?: "",
				// Only warn about the ticket when few days are left.
				body = lifetime?.daysLeft?.takeIf { it <= resources.getInteger(IntegerIds.ticketExpiryWarningDays) }
					?.let { daysLeft ->
						resources.getQuantityString(PluralIds.ticketDaysLeft, (daysLeft), (daysLeft))
					}
			)
		)
		balanceAdapter.setItems(item, true)
	}
}
