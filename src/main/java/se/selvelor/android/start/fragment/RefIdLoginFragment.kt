/*
 * Builds a reference-number login screen as a RecyclerView list, shown only when the session is
 * Open and its embedded "test-users" resource is present. A test-user picker fills a numeric input
 * field, and the login button takes the input text, or falls back to the picker's item, and stores
 * it in AppPrefs. It then starts a LinkLoginFlow on the session's "reference-login" link. The
 * flow's callbacks post to the activity-scoped LoginViewModel, which this fragment observes. A
 * select result hands mandates to MandatesViewModel and navigates on; a failure shows a toast, and
 * both dismiss the progress shown at start.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import decorations.Decorations
import app.auth.link.OpenStartMenuModel
import app.common.AppPrefs
import app.databinding.RecyclerOnlyBinding
import app.ui.setupRecyclerView
import app.items.CardListItem
import app.items.InputField
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.StyledListItem
import app.items.TextListItem
import app.keyboard.KeyboardType
import app.keyboard.Result
import listing.ItemList
import app.login.flow.LinkLoginFlow
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.MandatesViewModel
import app.resources.R
import app.screen.EventObserver
import app.screen.FlatItemDecoration
import app.screen.dismissStartProgress
import app.screen.showStartProgress
import app.theme.OpenStartActivity
import traits.StyleConfig
import app.utils.ModelListBuilder
import app.viewutil.navigateTo
import card.shape.CardTheme
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.utils.autoCleared
import se.selvelor.android.start.domain.TestUserListDTO
import se.selvelor.android.styleguide.lib.view.SGInput2View
import view.model.PrimaryButton

/**
 * Fragment for logging in to OpenStart with a reference id.
 */
public class RefIdLoginFragment : ResumeTrackingFragment() {
    private val adapter = ItemList()
    /**
     * Models collect here and reach the adapter only through buildModels at the end of
     * showLoginScreen.
     */
    private val stateStore = ModelListBuilder(setOf(Decorations.defaultTrait()))

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity see the
     * state written here, such as the mandates set before navigating.
     */
    private val refIdViewModel by lazy { ViewModelProvider(requireActivity())[MandatesViewModel::class.java] }
    private val loginViewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }

    private var binding: RecyclerOnlyBinding by autoCleared()

    /**
     * A null session makes currentState null, so the when below falls to else and the list stays
     * empty.
     */
    private val session: SessionManager? by lazy {
        (requireActivity().applicationContext as SHBApplicationBase).sessionManager
    }


    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerOnlyBinding.inflate(inflater)
        return binding.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observer is removed with the view rather than the
        // fragment.
        loginViewModel.state.observe(viewLifecycleOwner, uiStateObserver)

        val list = binding.recyclerView

        list.layoutManager = LinearLayoutManager(activity).apply {
            // Stacking from the end keeps a short list of items anchored at the bottom of the
            // screen.
            setStackFromEnd(true)
            setReverseLayout(false)
        }
        list.setupRecyclerView()
        list.addItemDecoration(FlatItemDecoration())
        list.adapter = adapter

        // stateStore is a fragment field that outlives the view, so without clearing, a recreated
        // view would append a second copy of every item.
        stateStore.clearModels()

        // Only an Open session with a "test-users" entry builds the screen; any other state, or a
        // missing entry, leaves the list empty.
        when (val state = session?.currentState) {
            is SessionState2.Open -> {
                state.openEntryPoint.getFromEmbedded("test-users", TestUserListDTO::class.java)?.run {
                    showLoginScreen(state, this)
                }
            }

            else -> {}
        }
    }

    /**
     * Only SELECT and FAIL are handled here; every other result type is ignored.
     */
    private val uiStateObserver = EventObserver<LoginViewModel.LoginState> { loginState ->
        when (loginState.type) {
            LoginViewModel.LoginResultType.SELECT -> {
                val state = loginState as LoginViewModel.SelectMandateState
                // The mandates and login details are stored before navigating so the mandate
                // selection destination can read them from the shared view model.
                refIdViewModel.mandatesLiveData.setValue(state.mandatesDTO)
                refIdViewModel.loginMethod = state.loginMethod
                refIdViewModel.dataSource = state.dataSource

                dismissStartProgress(requireActivity())
                findNavController().navigateTo(R.id.action_select_mandate)
            }

            LoginViewModel.LoginResultType.FAIL -> {
                dismissStartProgress(requireActivity())
                Toast.makeText(
                    requireActivity(),
                    (loginState as LoginViewModel.FailureMessageState).message ?: getString(R.string.error_unknown),
                    Toast.LENGTH_LONG,
                ).show()
            }

            else -> {}
        }
    }

    private fun showLoginScreen(state: SessionState2.Open, users: TestUserListDTO) {
        // The order of addModel calls is the on-screen order: spacer, test-user picker, input
        // field, login button, menu.
        stateStore.addModel(SpacerItem())

        stateStore.addModel(
            TextListItem(
                background = CardTheme.TRANSPARENT,
                title = getString(R.string.ref_id_login_test_users),
                config = findTestUser(
                    AppPrefs.lastTestUserRefNbr(requireContext()),
                    users
                ),
                items = buildTestUsers(users),
                hint = getString(R.string.ref_id_login_test_users),
                selectable = true,
                expanded = true,
                padding = StyledListItem.DividerPlacement.NONE_ABOVE_OR_BELOW,
                onItemSelected = { selectedModel ->
                    updateInputText(selectedModel.items3?.firstOrNull()?.text.orEmpty())
                },

                )
        )

        stateStore.addModel(
            InputField(
                key = "refId",
                label = getString(R.string.ref_id_login_manual_enter),
                value = InputField.Value(AppPrefs.lastTestUserRefNbr(requireContext())),
                padding = InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW,
                maxLength = resources.getInteger(R.integer.ref_id_max_length),
                validator = EmptyInputFactory,
                numpad = InputField.NumpadConfiguration(
                    requireActivity(),
                    (requireActivity() as OpenStartActivity).numpadView,
                    KeyboardType.NUMBER_INPUT,
                    (requireActivity() as OpenStartActivity).formFragmentContainerView
                ),
            )
        )

        stateStore.addModel(
            CardListItem(
                cards = listOf(
                    PrimaryButton(
                        text = getString(R.string.button_login),
                        itemTraits = mutableSetOf(StyleConfig(getString(R.string.button_login).uppercase())),
                        onClick = { _, _ ->
                            loginWithLink(state.getLink("reference-login"))
                        },
                    ),
                ),
            )
        )
        stateStore.addModel(OpenStartMenuModel.create(requireActivity() as OpenStartActivity))


        adapter.setItems(stateStore.buildModels())
    }

    private fun findTestUser(referenceNumber: String, testUsers: TestUserListDTO?): ListItemModel? {
        // Returns the first user with an equal reference number, e.g. stored "123" with users A
        // "456" and B "123" gives B; a null list or no match gives null.
        return testUsers?.users?.find { it.referenceNumber == referenceNumber }?.let {
            ListItemModel(
                primaryText = ListItemModel.PrimaryText(it.name.orEmpty()),
                additionalTexts = listOf(ListItemModel.AdditionalText(it.referenceNumber.orEmpty())),
                additionalTextSmall = it.comment?.let { ListItemModel.AdditionalTextSmall(it) },
            )
        }
    }

    private fun buildTestUsers(it: TestUserListDTO?): List<ListItemModel>? {
        // Builds one model per user in list order, with the same fields as findTestUser; a null
        // user list gives null.
        return it?.users?.map { user ->
            ListItemModel(
                primaryText = ListItemModel.PrimaryText(user.name.orEmpty()),
                additionalTexts = listOf(
                    ListItemModel.AdditionalText(user.referenceNumber.orEmpty())
                ),
                additionalTextSmall = user.comment?.let { ListItemModel.AdditionalTextSmall(it) },
            )
        }
    }

    private fun updateInputText(referenceNumber: String) {
        // Edits the first InputField in place and refreshes only its row; if there is no input
        // field, nothing changes.
        adapter.items?.filterIsInstance<InputField>()?.run {
            if (isNotEmpty()) {
                val field = this[0]
                field.value.text = referenceNumber
                adapter.notifyItemChanged(adapter.items?.indexOf(field)!!)
            }
        }
    }

    private fun loginWithLink(loginLink: LinkDTO?) {
        // A non-empty input field wins; the return leaves loginWithLink after the first login so
        // no second attempt starts.
        adapter.items?.filterIsInstance<InputField>()
            ?.forEach {
                if (it.value.text.isNotEmpty()) {
                    performLogin(it.value.text, loginLink)
                    return
                }
            }


        // With every input empty, the first TextListItem whose item has an additional text, the
        // reference number, is used instead; if none does, no login starts.
        adapter.items?.filterIsInstance<TextListItem>()?.forEach {
            it.item?.additionalTexts?.firstOrNull()?.text?.let { refnbr ->
                performLogin(refnbr, loginLink)
                return
            }
        }
    }

    private fun performLogin(refnbr: String, link: LinkDTO?) {
        // The number is saved before the link check, so a null link still stores it but starts no
        // flow.
        AppPrefs.lastTestUserRefNbr(requireContext(), refnbr)
        link?.let {
            showStartProgress(requireActivity(), false)
            (LinkLoginFlow(
                referenceNumber = refnbr,
                context = requireContext(),
                onSuccess = {
                    loginViewModel.postSuccess()
                },
                onRequiredSelect = { options, methods, dataSource ->
                    loginViewModel.postSelect(options, methods, dataSource)
                },
                onError = { _, message ->
                    loginViewModel.postFailureMessage(message)
                },
            )).start(link)
        }
    }

    /**
     * Validator that accepts every input, always returning success with an empty string.
     */
    private object EmptyInputFactory :
            (SGInput2View, InputField, Int) -> app.keyboard.Result<String> {
        override fun invoke(p1: SGInput2View, p2: InputField, p3: Int): app.keyboard.Result<String> {
            return app.keyboard.Result.success("")
        }

    }

    companion object
}
