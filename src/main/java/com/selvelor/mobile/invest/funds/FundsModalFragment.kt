/*
 * Renders a server-driven screen of components from the link stored in its arguments and reacts to
 * the actions the user picks on it. onViewCreated wires two list presenters, builds the Room
 * database and fetches an activity-scoped FormDataViewModel, then calls loadData. loadData picks a
 * request by classifier: followed funds posted as a payload, saved form data posted, or a plain
 * fetch. Every response goes through renderContainer, which builds the screen with ComponentMapper
 * and then writes saved form values back into the inputs. onActionSelected validates the form,
 * tracks analytics and dispatches on the transition type, while the arguments bundle holds the
 * link, title, classifier, reload flag and screen name that later reloads read.
 */
package com.selvelor.mobile.invest.funds

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room

import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonValidationDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.GaEventDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.InstrumentDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.OrValidationDTO
import com.selvelor.android.resources.domain.PickerItemDTO
import com.selvelor.android.resources.domain.TableDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType.FUND_GENERAL_FORM
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType.FUND_USER_LIST
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType.TEASER_ONGOING_ORDER_ACTION
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.MODAL
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.PUSH
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.SIGN
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.STAY
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.WORKFLOW_BEGIN
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType.WORKFLOW_END
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.invest.databinding.FragmentFundsBinding
import com.selvelor.mobile.invest.funds.database.SHBDatabase
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity

import app.keyboard.KeyboardType
import app.network.RestClientWrapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import res.FundsStrings
import funds.DaoProvider
import funds.FundsView
import funds.ComponentListPresenter
import funds.InterceptingListPresenter
import app.funds.render.ComponentMapper
import app.funds.render.SearchBarListener
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.sign.SigningEntryPoint
import progressdialog.UIManager.dismissProgressDialog
import progressdialog.UIManager.showError
import progressdialog.UIManager.showProgressDialog
import app.funds.FollowingFundDao
import app.items.BaseItemModel
import app.items.InputField
import app.list.ListPayload
import selection.SelectionDialogFragment
import selection.SelectionViewModel
import actions.ActionHandlerMap
import form.input.FormInput
import form.input.HiddenInput
import funds.image.FormDataViewModel
import funds.image.FundsItemDecoration
import app.common.DeviceUtils

/**
 * Bundle keys shared by every instance: a PUSH writes them into the next fragment's arguments, and
 * onViewCreated, onStart and onResume read them back.
 */
private const val LINK_PARAM = "link_param"
private const val TITLE_PARAM = "title_param"
private const val CLASSIFIER_PARAM = "classifier_param"
/**
 * Pushed fragments start with false; renderContainer overwrites it with the response's volatile
 * flag.
 */
private const val RELOAD_PARAM = "reload_param"
private const val GA_SCREEN_PARAM = "ga_screen_param"

class FundsModalFragment : ResumeTrackingFragment(), FundsView, DaoProvider, SearchBarListener {

    /**
     * Built in onViewCreated only when not yet initialized and closed in onDestroy; getDao and
     * updateFollowing throw if called before it exists.
     */
    lateinit var database: SHBDatabase
    /**
     * Scoped to the activity, so form values saved here before a PUSH are still there for the next
     * fragment in the same activity.
     */
    private var viewModel: FormDataViewModel? = null
    /**
     * When true, onStart reloads from the stored link, so the screen is fetched again each time
     * the fragment starts.
     */
    private var reload = false
    private lateinit var renderer: ComponentMapper
    private var items: MutableList<BaseItemModel> = mutableListOf()
    /**
     * validateForm, collectFormValues and trackFormEvents read itemAdapter.items: the renderer
     * replaces the list handed to this presenter.
     */
    private var itemAdapter: ComponentListPresenter = ComponentListPresenter(items)
    private var documents: MutableList<BaseItemModel> = mutableListOf()
    /**
     * Bound to binding.documents and filled by buildScreen alongside the main list.
     */
    private val documentAdapter: InterceptingListPresenter = InterceptingListPresenter(documents)
    private var binding by autoCleared<FragmentFundsBinding>()

    /**
     * doCount true adds the fund and false removes it. The work runs in GlobalScope, so
     * leaving the screen does not cancel it.
     */
    override fun updateFollowing(followingFundEntity: FollowingFundEntity, doCount: Boolean) {
        // The DAO is fetched on the calling thread; only the insert or delete runs inside the
        // coroutine.
        val dao = database.followingFundDao()
        GlobalScope.launch {
            if (doCount) {
                dao.add(followingFundEntity)
            } else {
                dao.remove(followingFundEntity)
            }
        }
    }

    /**
     * A null link does nothing; otherwise the container is fetched and its link stored, so a later
     * reload in onStart uses it.
     */
    override fun openLink(link: HalLinkDTO?) {
        link?.let {
            loadContainer(LinkDTO("", it), ComponentContainerDTO::class.java)
            storeHalLink(it)
        }
    }

    /**
     * Ties the binding's numpad view and coordinator to the requested keyboard type.
     */
    override fun createDataSource(numpadType: KeyboardType): InputField.NumpadConfiguration {
        return InputField.NumpadConfiguration(requireActivity(), binding.numpad, numpadType, binding.coordinator)
    }

    /**
     * A null action is ignored; the order is form validation, button validation, form tracking,
     * the action's own event, then the transition.
     */
    override fun onActionSelected(
        action: ActionDTO?, title: String?, formId: String?, buttonValidation: ButtonValidationDTO?
    ) {
        action?.let {
            if (formId != null) {
                (activity as FundsModalActivity).hideKeyboard()
                // Invalid inputs are redrawn with the ERROR payload and the action stops before
                // any tracking or navigation.
                val invalidItems = validateForm(formId)
                if (invalidItems.isNotEmpty()) {
                    invalidItems.forEach { item ->
                        itemAdapter.notifyItemChanged(itemAdapter.items.indexOf(item), ListPayload.ERROR)
                    }
                    return
                }
                if (buttonValidation != null) {
                    // buttonValidation must be an OrValidationDTO; any other subtype makes this
                    // cast throw.
                    val orValidation = buttonValidation as OrValidationDTO
                    if (!hasFormKeys(formId, orValidation.formKeys)) {
                        val builder = AlertDialog.Builder(activity)
                        val alertDialog = builder.setTitle(FundsStrings.ERROR_TITLE)
                            .setMessage(orValidation.errorMessage)
                            .setPositiveButton(FundsStrings.ok) { dialog: DialogInterface, which: Int ->
                                onErrorDismissed(dialog, which)
                            }.create()
                        alertDialog?.show()
                        return
                    }
                }
                // Form events are sent only after both checks have passed.
                trackFormEvents(formId)
            }
            trackGaEvent(it.gaEvent)

            when (it.transition) {
                PUSH -> {
                    val modalActivity = activity as FundsModalActivity
                    // The new fragment reads these arguments in its own onViewCreated and
                    // loadData.
                    var fragment = FundsModalFragment()
                    val args = Bundle()
                    args.putParcelable(LINK_PARAM, LinkDTO("", it.link))
                    args.putString(TITLE_PARAM, title ?: it.link?.title)
                    args.putString(CLASSIFIER_PARAM, it.classifier?.name)
                    args.putBoolean(RELOAD_PARAM, false)
                    args.putString(GA_SCREEN_PARAM, it.link?.gaScreenName)

                    // The new fragment gets the same classifier, so its loadData posts the values
                    // saved here from the activity-scoped viewModel.
                    if (it.classifier?.equals(ActionDTOClassifierType.FUND_GENERAL_FORM) == true && formId != null) {
                        viewModel?.saveForm(formId, collectFormValues(formId))
                    }

                    fragment.arguments = args
                    modalActivity.replaceFragment(fragment)
                }
                // These transitions open a new FundsModalActivity carrying the whole action,
                // instead of replacing the fragment in this activity.
                MODAL, WORKFLOW_BEGIN -> activity?.let { activity ->
                    startActivity(
                        FundsModalActivity.createIntent(
                            activity,
                            title ?: it.link?.title,
                            it
                        )
                    )
                }
                // Closing the activity ends the workflow and removes every fragment pushed inside
                // it.
                WORKFLOW_END -> activity?.finish()
                STAY -> {
                    // The screen is rebuilt in place and the new link is stored, so a reload in
                    // onStart fetches this screen and not the first one.
                    loadContainer(LinkDTO("", it.link), ComponentContainerDTO::class.java)
                    it.link?.let { it1 -> storeHalLink(it1) }
                }
                SIGN -> {
                    // A receipt teaser for an ongoing order is handled by the shared
                    // LegacyStarter, which opens FundsLegacyActivity.
                    val handlerMap = ActionHandlerMap()
                    handlerMap[TEASER_ONGOING_ORDER_ACTION] = LegacyStarter.instance
                    // The sign flow posts to the action's link, and its primary receipt button
                    // finishes this activity; context must be a BaseActionBarActivity or the cast
                    // throws.
                    val signit = SigningEntryPoint.Builder()
                        .setActivity(context as BaseActionBarActivity)
                        .setStartSignVerb(LinkDTO("", it.link), SigningEntryPoint.HttpMethod.POST)
                        .setPrimaryActionAdapter { _, _ ->
                            { _: View? ->
                                activity?.finish()
                            }
                        }
                        .setReceiptTeaserActionMap(handlerMap)
                        .setHeading(title ?: "")
                        .setGaScreenName(it.link?.gaScreenName ?: "")
                    // Current values are saved first, so the data passed to the signer includes
                    // them.
                    formId?.let { id ->
                        val formData = collectFormValues(id)
                        viewModel?.saveForm(id, formData)
                        viewModel?.getFormData()?.let { form -> signit.setData(form) }
                    }
                    signit.build().sign()
                }
                else -> {}
            }
        }
    }

    /**
     * The classifier is stored as the enum's name and compared as a string; a missing or unknown
     * classifier falls back to a plain fetch.
     */
    private fun loadData(link: LinkDTO) {
        when (arguments?.get(CLASSIFIER_PARAM)) {
            // Followed funds are read from the database inside the coroutine and posted as an
            // InstrumentDTO payload.
            FUND_USER_LIST.name -> GlobalScope.launch {
                loadWithParams(
                    link, ComponentContainerDTO::class.java,
                    InstrumentDTO(database.followingFundDao().getFollowingFunds())
                )
            }

            FUND_GENERAL_FORM.name -> {
                // With no saved form data, no request is made for this classifier.
                viewModel?.getFormData()?.let {
                    GlobalScope.launch {
                        loadWithParams(link, ComponentContainerDTO::class.java, it)
                    }
                }
            }

            else -> loadContainer(
                link, ComponentContainerDTO::class.java
            )
        }
    }

    /**
     * For example, saved data for form f1 holding {amount: 100} sets 100 on input f1/amount and ""
     * on any other f1 input, and leaves other forms' inputs unchanged.
     */
    private fun applyFormData() {
        viewModel?.getFormData()?.let { data ->
            (itemAdapter.items as MutableList<BaseItemModel>).forEach { item ->
                if (item is FormInput) {
                    if (data.formId == item.formId)
                        item.setValue(data.data?.get(item.formKey) ?: "")
                }
            }
            itemAdapter.setItems(itemAdapter.items)
            itemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * cl must match the response. With prepend the result is cast to TableDTO and its rows take
     * the place of the row at position; otherwise it is cast to ComponentContainerDTO and rebuilds
     * the screen.
     */
    private fun <T : DTO> loadContainer(
        link: LinkDTO, cl: Class<T>, prepend: Boolean = false, position: Int = 0,
    ) {
        // The progress dialog is dismissed in the callback whether the request succeeds or fails.
        val pd = showProgressDialog(activity)
        RestClientWrapper.getGeneric(link, cl) { result ->
            if (result.isSuccess) {
                if (prepend) {
                    // loadTable passes the position of the row that asked for the table.
                    renderer.insertDto(result.value as TableDTO, itemAdapter, position)
                } else {
                    renderContainer(result.value as ComponentContainerDTO)
                }
            } else {
                showError(activity, result.exceptionOrNull())
            }
            dismissProgressDialog(pd)
        }
    }

    /**
     * The response is always cast to ComponentContainerDTO, so cl must name that type.
     */
    private fun <T : DTO, P> loadWithParams(
        link: LinkDTO, cl: Class<T>, params: P
    ) {
        val pd = showProgressDialog(activity)
        // On failure the dialog is closed and the error is shown.
        RestClientWrapper.postWithPayload(link, cl, params) { result ->
            if (result.isSuccess) {
                renderContainer(
                    result.value as ComponentContainerDTO
                )
            } else {
                showError(activity, result.exceptionOrNull())
            }
            dismissProgressDialog(pd)
        }
    }

    /**
     * Shared end of every container load, reached from both loadContainer and loadWithParams.
     */
    private fun renderContainer(it: ComponentContainerDTO) {
        renderer.buildScreen(it, itemAdapter, documentAdapter, this)
        // A null volatile flag leaves reload unchanged; a non-null one is also written into the
        // arguments.
        it.volatile?.let { it1 ->
            reload = it1
            arguments?.let { args ->
                args.putBoolean(RELOAD_PARAM, reload)
                arguments = args
            }
        }
        // Runs after buildScreen, so saved values land on the inputs just created rather than on
        // the old ones.
        applyFormData()
    }

    /**
     * Returns null when components is null and Unit otherwise.
     */
    override fun showComponents(components: List<ComponentDTO>?, expanded: Boolean, position: Int): Unit? {
        return components?.run {
            if (expanded) {
                renderer.insertDtos(components, itemAdapter, position)
            } else {
                // Collapsing removes the rows that an expand inserted after position; for example,
                // position 4 with 3 components removes rows 5 to 7.
                renderer.removeItemRange(IntRange(position + 1, position + size), itemAdapter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentFundsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The database is closed only if onViewCreated created it; the activity's pending search link
     * is cleared as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::database.isInitialized) database.close()
        (activity as? FundsModalActivity)?.resetPendingLink()
    }

    /**
     * The screen name is sent again on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(arguments?.get(GA_SCREEN_PARAM) as String?)
    }

    override fun onStart() {
        super.onStart()
        // LINK_PARAM must be set, since the cast to a non-null LinkDTO throws on null.
        if (reload) {
            val link = arguments?.get(LINK_PARAM) as LinkDTO
            loadData(link)
        }
    }

    /**
     * The setup order matters: renderer, database and viewModel must all exist before loadData,
     * because the response callbacks, FUND_USER_LIST and FUND_GENERAL_FORM use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.adapter = itemAdapter
        itemAdapter.setListener(this)
        itemAdapter.daoInterface = this
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.addItemDecoration(FundsItemDecoration())
        // Every response callback uses renderer, so it must be assigned before the loadData call
        // below.
        renderer = ComponentMapper(requireContext())
        binding.documents.adapter = documentAdapter
        documentAdapter.setListener(this)
        documentAdapter.daoInterface = this
        binding.documents.layoutManager = LinearLayoutManager(context)
        binding.documents.addItemDecoration(FundsItemDecoration())

        val actionBar = activity as? BaseActionBarActivity
        actionBar?.let {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.title = arguments?.get(TITLE_PARAM) as String?
        }

        (activity as FundsModalActivity).resetPendingLink()
        // With fallbackToDestructiveMigration, a schema change without a migration drops and
        // rebuilds the tables, so the followed funds are lost.
        if (!::database.isInitialized) context?.let {
            database =
                Room.databaseBuilder(it, SHBDatabase::class.java, "SHBDatabase").fallbackToDestructiveMigration().build()
        }

        viewModel = activity?.run {
            ViewModelProvider(this).get(FormDataViewModel::class.java)
        }

        // reload comes from the arguments, and the volatile flag of the response can overwrite it.
        arguments?.get(RELOAD_PARAM)?.let { reload = it as Boolean }
        val linkParam = arguments?.get(LINK_PARAM) as LinkDTO

        loadData(linkParam)
    }

    override fun displayLink(link: HalLinkDTO) {
    }

    override fun getDao(): FollowingFundDao {
        return database.followingFundDao()
    }

    /**
     * Scoped to this fragment, whereas loadItems gets its SelectionViewModel from the activity.
     */
    override fun getAdapterHelper(): SelectionViewModel {
        return ViewModelProvider(this).get(SelectionViewModel::class.java)
    }

    override fun navigateTo(link: HalLinkDTO) {
        // GlobalScope.launch with no dispatcher runs the call on Dispatchers.Default, not the main
        // thread.
        GlobalScope.launch {
            (activity as BaseActionBarActivity).openLinkDocument(LinkDTO("", link))
        }
    }

    override fun loadItems(
        dtos: List<DTO>, title: String?, itemSelected: (BaseItemModel) -> Unit
    ) {
        // Nothing happens without an activity; the dialog items are built from the DTOs and each
        // selection is forwarded to itemSelected.
        activity?.let {
            val helper = ViewModelProvider(it).get(SelectionViewModel::class.java)
            val items = ArrayList<BaseItemModel>()
            for (dto in dtos) {
                // A PickerItemDTO maps to at most one item, and a null result is skipped; a
                // ComponentGroupDTO adds items for every component; other DTO types are ignored.
                if (dto is PickerItemDTO) {
                    renderer.mapDto(dto, itemAdapter)?.let { it1 -> items.add(it1) }
                } else if (dto is ComponentGroupDTO) {
                    dto.components?.let { c ->
                        for (componentDTO in c) {
                            items.addAll(renderer.createItems(componentDTO, itemAdapter))
                        }
                    }
                }
            }
            it.supportFragmentManager?.let { fragmentManager ->
                FundSelectionDialog.newInstance(fragmentManager, items, helper, title)
                    .setOnItemSelectedListener(object : SelectionDialogFragment.OnItemSelectedListener {
                        override fun onItemSelected(selectedItem: BaseItemModel) {
                            itemSelected(selectedItem)
                        }
                    })
            }
        }
    }

    /**
     * Fetches a TableDTO and splices its rows in at position through loadContainer's prepend path.
     */
    override fun loadTable(link: HalLinkDTO?, position: Int) {
        loadContainer(LinkDTO("", link), TableDTO::class.java, true, position)
    }

    /**
     * Hands the link and transition to the activity as its pending link; onViewCreated and
     * onDestroy clear it.
     */
    override fun onSearch(it: HalLinkDTO?, transition: ActionDTOTransitionType?) {
        binding.toolbar.collapseContentDescription = getString(FundsStrings.search_collapse)
        (activity as FundsModalActivity).setPendingLink(it, transition)
    }

    // Returns the invalid inputs of the form; shows an error dialog when needed.
    private fun validateForm(formId: String): List<BaseItemModel> {
        val missing = mutableListOf<BaseItemModel>()
        // Set when an invalid input still holds text, meaning the user typed something rejected
        // rather than leaving the field empty.
        var canSign = false
        itemAdapter.items.forEach { item ->
            if (item is FormInput) {
                if (item.formId == formId && !item.validitySupplier()) {
                    if (item.valueSupplier().isNotEmpty()) canSign = true
                    item.errorRefresher()
                    missing.add(item)
                }
            }
        }

        // The dialog appears only if an invalid input holds text or accessibility is active; if
        // all invalid inputs are empty, only their error state is refreshed.
        if (missing.isNotEmpty() && (canSign || DeviceUtils.isAccessibilityActive(context))) {
            val builder = AlertDialog.Builder(activity)
            val alertDialog = builder.setTitle(FundsStrings.ERROR_TITLE).setMessage(FundsStrings.ERROR_MESSAGE)
                .setPositiveButton(FundsStrings.ok) { di: DialogInterface, i: Int ->
                    onValidationDismissed(di, i)
                }.create()
            alertDialog?.show()
        }
        return missing
    }

    private fun trackGaEvent(gaEventDTO: GaEventDTO?) {
        // An event is sent only when category, action and label are all non-empty.
        if (gaEventDTO != null && !gaEventDTO.category.isNullOrEmpty() && !gaEventDTO.action.isNullOrEmpty() && !gaEventDTO.label.isNullOrEmpty()) {
            SHBAnalyticsTracker.sendEvent(
                gaEventDTO.category, gaEventDTO.action, gaEventDTO.label
            )
        }
    }

    /**
     * Each HiddenInput of the form carries its own analytics event, sent when the form is
     * submitted.
     */
    private fun trackFormEvents(formId: String) {
        itemAdapter.items.forEach { item ->
            if (item is HiddenInput && item.formId == formId) {
                trackGaEvent(item.gaEvent)
            }
        }
    }

    private fun storeHalLink(link: HalLinkDTO) {
        storeLink(LinkDTO("", link))
    }

    /**
     * The link stored here is what a later reload in onStart fetches.
     */
    private fun storeLink(it: LinkDTO) {
        arguments?.let { args ->
            args.putParcelable(LINK_PARAM, it)
            arguments = args
        }
    }

    private fun onValidationDismissed(di: DialogInterface, i: Int) {
    }

    /**
     * Only inputs of formId that have a non-empty key and a non-empty value are kept; a later
     * input with the same key overwrites an earlier one.
     */
    private fun collectFormValues(formId: String): androidx.collection.ArrayMap<String, String> {
        val map = androidx.collection.ArrayMap<String, String>()
        (itemAdapter.items).forEach { item ->
            if (item is FormInput) {
                if (item.formId == formId && item.formKey.isNotEmpty()) {
                    if (item.valueSupplier.invoke().isNotEmpty()) {
                        map[item.formKey] = item.valueSupplier.invoke()
                    }
                }
            }
        }
        return map
    }

    private fun onErrorDismissed(dialog: DialogInterface, which: Int) {
    }

    // True when no keys are given or at least one of them has a value in the form.
    private fun hasFormKeys(formId: String, keys: List<String>?): Boolean {
        // Empty values are never put in the map, so a key counts only when its input is filled.
        val values = collectFormValues(formId)
        // Becomes true once any key is present. For example, keys [a, b] with only b filled gives
        // true. An empty or null list yields true.
        return keys?.takeIf { it.isNotEmpty() }?.fold(false) { b: Boolean, key: String ->
            b or values.keys.contains(key)
        } ?: true
    }

}
