/*
 * Shows a screen described by the server as a ComponentContainerDTO: loadData fetches it from the
 * activity's link and renderContent hands it to ComponentMapper, which fills the main list and the
 * picker list. The adapters call back into this activity, which registers itself as their listener
 * and dao interface in onCreate. Those callbacks either fetch more content for this screen or
 * start another activity. Followed funds are stored in a local Room database; for the
 * FUND_USER_LIST classifier they are posted as the request body. onCreate must set binding and
 * renderer before loadData runs, because every response callback renders through them.
 */
package com.selvelor.mobile.invest.funds

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity.LinkActivityIntent
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonValidationDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.InstrumentDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.PickerItemDTO
import com.selvelor.android.resources.domain.TableDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import com.selvelor.mobile.invest.funds.database.SHBDatabase
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import app.funds.FollowingFundDao
import databinding.ActivityFundsBinding
import funds.image.FundsItemDecoration
import funds.ComponentListPresenter
import funds.DaoProvider
import funds.FundsView
import funds.InterceptingListPresenter
import app.items.BaseItemModel
import app.items.InputField
import app.keyboard.KeyboardType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.network.RestClientWrapper.postWithPayload as postLink
import app.network.RestClientWrapper.getGeneric as requestLink
import progressdialog.UIManager.dismissProgressDialog
import progressdialog.UIManager.showError as showErrorOverload
import progressdialog.UIManager.showProgressDialog
import app.funds.render.ComponentMapper
import app.funds.render.SearchBarListener
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsTracker
import selection.SelectionDialogFragment
import selection.SelectionViewModel
import res.FundsStrings

open class FundsLegacyActivity : BaseActionBarActivity(), FundsView, DaoProvider, SearchBarListener {

    /**
     * Written only by onSearch, and only when it gets a non-null transition. It stays null until
     * then, so onSearchQueryChanged returns false for every query typed before that.
     */
    protected var model: Pair<LinkDTO, ActionDTOTransitionType>? = null
        private set

    // Set when the last rendered content is volatile, so it is reloaded on start.
    private var reloadOnStart = false

    /**
     * Assigned in onCreate before loadData. A render callback that ran before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var renderer: ComponentMapper
    private lateinit var binding: ActivityFundsBinding

    /**
     * Backing list for the main list. Its presenter is the target that buildScreen, insertDto,
     * insertDtos and removeItemRange receive.
     */
    private val items = mutableListOf<BaseItemModel>()
    private val adapter = ComponentListPresenter(items)

    /**
     * Backing list for binding.pickerList. Only buildScreen receives pickerAdapter, so every other
     * update changes just the main list.
     */
    private val pickerItems = mutableListOf<BaseItemModel>()
    private val pickerAdapter = InterceptingListPresenter(pickerItems)

    /**
     * Built on first access of db and closed when this activity instance is destroyed.
     */
    private val database = lazy {
        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // and recreates the tables. Followed funds are lost rather than the open failing.
        Room.databaseBuilder(
            applicationContext, SHBDatabase::class.java,
            "SHBDatabase"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Reading db forces the lazy build. onDestroy checks isInitialized first, so a database that
     * was never used is not opened just to be closed.
     */
    val db: SHBDatabase get() = database.value

    override fun getDao(): FollowingFundDao =
        db.followingFundDao()

    /**
     * The classifier extra from createIntent chooses POST or GET. onStart calls this again when
     * reloadOnStart is true. searchEnabled is cleared here and stays off until onSearch sets it
     * again.
     */
    protected open fun loadData() {
        searchEnabled = false

        // If no classifier extra was put, this yields null and the GET branch in else runs.
        when (intent.getSerializableExtra("extra_classifier")) {
            ActionDTOClassifierType.FUND_USER_LIST -> {
                GlobalScope.launch {
                    // Reads link once, so the null check and the request use the same value. When
                    // it is null, nothing is requested and no dialog is shown.
                    val link = link
                    // The dao is read inside the coroutine, so the followed funds are loaded
                    // before the post starts.
                    val following = InstrumentDTO(
                        db.followingFundDao().getFollowingFunds()
                    )
                    if (link != null) {
                        val progressDialog = showProgressDialog(
                            this@FundsLegacyActivity
                        )
                        // The followed funds are sent as the request body. A failed post shows
                        // the error, as in the GET branch.
                        postLink(link, ComponentContainerDTO::class.java, following) { output: Result<ComponentContainerDTO> ->
                            if (output.isSuccess) renderContent(output.value as ComponentContainerDTO)
                            else showErrorOverload(this@FundsLegacyActivity, output.exceptionOrNull())
                            dismissProgressDialog(progressDialog)
                        }
                    }
                }
            }
            else -> {
                val link = link
                if (link != null) {
                    val progressDialog = showProgressDialog(
                        this@FundsLegacyActivity
                    )
                    // Runs for every classifier other than FUND_USER_LIST. On success it renders,
                    // otherwise it shows the error; the dialog is dismissed in both cases.
                    requestLink(
                        link,
                        ComponentContainerDTO::class.java
                    ) { output: Result<ComponentContainerDTO> ->
                        if (output.isSuccess) {
                            renderContent(output.value as ComponentContainerDTO)
                        } else {
                            showErrorOverload(
                                this,
                                output.exceptionOrNull()
                            )
                        }
                        dismissProgressDialog(progressDialog)
                    }
                }
            }
        }


    }

    /**
     * Returns without waiting for the write. add true inserts the entity, and false removes it.
     */
    override fun updateFollowing(followingFundEntity: FollowingFundEntity, add: Boolean) {
        val followingFundDao = db.followingFundDao()
        GlobalScope.launch {
            if (add) {
                followingFundDao.add(followingFundEntity)
            } else {
                followingFundDao.remove(followingFundEntity)
            }
        }
    }

    /**
     * Rebuilds both lists from the content. reloadOnStart keeps its previous value when volatile
     * is null. For example, a screen with volatile true followed by one with volatile null still
     * reloads on start.
     */
    protected fun renderContent(content: ComponentContainerDTO) {
        renderer.buildScreen(content, adapter, pickerAdapter, this)

        content.volatile?.let {
            reloadOnStart = it
        }
    }

    /**
     * A null link does nothing. Otherwise the HAL link is wrapped in a LinkDTO the same way as in
     * the other requests, and the response replaces the whole screen.
     */
    override fun openLink(link: HalLinkDTO?) {
        if (link != null) {
            val progressDialog = showProgressDialog(this)
            requestLink(
                LinkDTO("", link),
                ComponentContainerDTO::class.java
            ) { result: Result<ComponentContainerDTO> ->
                if (result.isSuccess) renderContent(result.value as ComponentContainerDTO) else showErrorOverload(
                    this,
                    result.exceptionOrNull()
                )
                dismissProgressDialog(progressDialog)
            }
        }
    }

    override fun createDataSource(numpadType: KeyboardType): InputField.NumpadConfiguration {
        return InputField.NumpadConfiguration(this, binding.numpad, numpadType, binding.coordinator)
    }

    /**
     * A null action is ignored. The transition decides whether the content is fetched in place,
     * logged, or opened in another activity.
     */
    override fun onActionSelected(
        action: ActionDTO?,
        modalTitle: String?,
        value: String?,
        validationDTO: ButtonValidationDTO?
    ) {
        if (action != null) {
            when (action.transition) {
                // Fetches the action's link and replaces this screen's content without leaving the
                // activity.
                ActionDTOTransitionType.STAY -> {
                    val progressDialog = showProgressDialog(this)
                    requestLink(
                        LinkDTO("", action.link),
                        ComponentContainerDTO::class.java
                    ) { result: Result<ComponentContainerDTO> ->
                        if (result.isSuccess) renderContent(result.value as ComponentContainerDTO) else showErrorOverload(
                            this,
                            result.exceptionOrNull()
                        )
                        dismissProgressDialog(progressDialog)
                    }
                }
                // The title prefers modalTitle and falls back to the link's title.
                ActionDTOTransitionType.MODAL, ActionDTOTransitionType.WORKFLOW_BEGIN -> {
                    startActivity(
                        FundsModalActivity.createIntent(
                            this,
                            modalTitle ?: action.link?.title,
                            action
                        )
                    )
                }
                // Only logged; nothing changes on screen.
                ActionDTOTransitionType.WORKFLOW_END -> {
                    Log.e(
                        FundsLegacyActivity::class.java.canonicalName,
                        "Unexpected WORKFLOW_END"
                    )
                }
                else -> {
                    // Any other transition, including PUSH or null, opens a new
                    // FundsLegacyActivity for the action.
                    startActivity(
                        createIntent(
                            this,
                            modalTitle ?: action.link?.title,
                            action
                        )
                    )
                }
            }
        }
    }

    /**
     * Fetches a single TableDTO and inserts it at replaceIndex in the main list. Unlike
     * renderContent, this leaves reloadOnStart unchanged.
     */
    override fun loadTable(link: HalLinkDTO?, replaceIndex: Int) {
        val progressDialog = showProgressDialog(this)
        requestLink(
            LinkDTO("", link),
            TableDTO::class.java
        ) { result: Result<TableDTO> ->
            if (result.isSuccess) renderer
                .insertDto(result.value as TableDTO, adapter, replaceIndex) else showErrorOverload(
                this,
                result.exceptionOrNull()
            )
            dismissProgressDialog(progressDialog)
        }
    }

    /**
     * Search is turned off and the menu rebuilt before the request, so the search entry is gone
     * while the new content loads.
     */
    override fun displayLink(link: HalLinkDTO) {
        searchEnabled = false
        invalidateOptionsMenu()
        val progressDialog = showProgressDialog(this)
        requestLink(
            LinkDTO("", link),
            ComponentContainerDTO::class.java
        ) { result: Result<ComponentContainerDTO> ->
            if (result.isSuccess) renderContent(result.value as ComponentContainerDTO) else showErrorOverload(
                this,
                result.exceptionOrNull()
            )
            dismissProgressDialog(progressDialog)
        }
    }

    /**
     * Returns null when components is null. Otherwise it returns Unit after changing the list:
     * hidden true inserts, false removes the range.
     */
    override fun showComponents(components: List<ComponentDTO>?, hidden: Boolean, index: Int): Unit? {
        return components?.let {
            // Shown components are inserted after index; hiding removes them again. For example,
            // index 3 with 2 components removes positions 4..5.
            if (hidden) renderer.insertDtos(it, adapter, index)
            else renderer.removeItemRange(IntRange(index + 1, index + it.size), adapter)
            Unit
        }
    }

    /**
     * Acts only when onSearch stored a PUSH model. It then opens FundsSearchActivity with the
     * stored link, its title and the query, and returns true. In every other case it returns
     * false.
     */
    override fun onSearchQueryChanged(query: String, view: SearchView?): Boolean {
        model?.let { pair ->
            if (pair.second == ActionDTOTransitionType.PUSH) {
                val link = pair.first
                startActivity(
                    FundsSearchActivity.createIntent(
                        this,
                        link.title,
                        link,
                        query
                    )
                )
                return true
            }
        }
        return false
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated first, because the toolbar, the lists and the numpad used by
        // createDataSource all come from binding.
        binding = ActivityFundsBinding.inflate(layoutInflater)
        setContentView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        renderer = ComponentMapper(this)
        // Inside apply, adapter means RecyclerView.adapter, so the activity's presenter must be
        // reached through the qualified this.
        binding.itemList.apply {
            adapter = this@FundsLegacyActivity.adapter
            this@FundsLegacyActivity.adapter.daoInterface = this@FundsLegacyActivity
            this@FundsLegacyActivity.adapter.setListener(this@FundsLegacyActivity)
            layoutManager = LinearLayoutManager(this@FundsLegacyActivity)
            addItemDecoration(FundsItemDecoration())
        }

        binding.pickerList.apply {
            adapter = this@FundsLegacyActivity.pickerAdapter
            this@FundsLegacyActivity.pickerAdapter.daoInterface = this@FundsLegacyActivity
            this@FundsLegacyActivity.pickerAdapter.setListener(this@FundsLegacyActivity)
            layoutManager = LinearLayoutManager(this@FundsLegacyActivity)
            addItemDecoration(FundsItemDecoration())
        }

        setSupportActionBar(binding.toolbar)
        // Null when createIntent got no title, which leaves the bar without a title.
        supportActionBar?.title = intent.getStringExtra("extra_title")

        // Called last, after the renderer and both adapters are wired, because the response
        // callbacks render into them.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Sends the screen name put by createIntent; it is null when the action's link had none.
        SHBAnalyticsTracker.sendScreenWithTitle(intent.getStringExtra("extra_ga_screen_name"))
    }

    override fun onDestroy() {
        // Closes only a database that was actually built, and does so before the base teardown.
        if (database.isInitialized()) db.close()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // At the first start the request from onCreate has usually not returned yet, so
        // reloadOnStart is still false and nothing loads twice.
        if (reloadOnStart) {
            loadData()
        }
    }

    /**
     * ViewModelProvider scoped to this activity returns the same SelectionViewModel on every call,
     * and it survives configuration changes.
     */
    override fun getAdapterHelper(): SelectionViewModel =
        ViewModelProvider(this).get(SelectionViewModel::class.java)

    override fun loadItems(
        components: List<DTO>,
        id: String?,
        itemSelected: (BaseItemModel) -> Unit
    ) {
        // The same instance that getAdapterHelper returns, so the dialog shares selection state
        // with the adapters.
        val model = ViewModelProvider(this).get(
            SelectionViewModel::class.java
        )
        val modelItems: MutableList<BaseItemModel> = ArrayList()
        // Only PickerItemDTO and ComponentGroupDTO produce items; every other DTO is skipped.
        // Groups are flattened one level, and a group whose components are null adds nothing.
        for (dto in components) {
            if (dto is PickerItemDTO) {
                // When mapDto returns null for a picker item, it is left out of the dialog.
                renderer.mapDto(dto, adapter)?.let(modelItems::add)
            } else if (dto is ComponentGroupDTO) {
                dto.components?.forEach { c ->
                    modelItems.addAll(
                        renderer.createItems(c, adapter)
                    )
                }
            }
        }
        // The picked item is passed straight to the caller's itemSelected lambda.
        FundSelectionDialog.FACTORY.newInstance(
            supportFragmentManager,
            modelItems,
            model,
            id
        ).setOnItemSelectedListener(object : SelectionDialogFragment.OnItemSelectedListener {
            override fun onItemSelected(selectedItem: BaseItemModel) {
                itemSelected(selectedItem)
            }
        })
    }

    /**
     * The menu is rebuilt only when search was off. model is replaced only for a non-null
     * transition, so a call with a null transition keeps the earlier model.
     */
    override fun onSearch(link: HalLinkDTO?, transition: ActionDTOTransitionType?) {
        binding.toolbar.setCollapseContentDescription(getString(FundsStrings.search_collapse))
        if (!searchEnabled) {
            searchEnabled = true
            invalidateOptionsMenu()
        }
        if (transition != null) {
            model = Pair(LinkDTO("", link), transition)
        }
    }

    override fun navigateTo(link: HalLinkDTO) {
        // Opening is left to the base activity's openLinkDocument; this screen's content is not
        // changed here.
        openLinkDocument(LinkDTO("", link))
    }

    companion object {
        /**
         * Each extra is put only when its value is non-null. Without a classifier, loadData uses
         * the GET branch, and without a title, onCreate sets a null title.
         */
        fun createIntent(context: Context, title: String?, action: ActionDTO): LinkActivityIntent {
            val intent = object : LinkActivityIntent(
                context,
                FundsLegacyActivity::class.java,
                LinkDTO("", action.link)
            ) {}
            title?.let {
                intent.putExtra("extra_title", title)
            }
            action.classifier?.let { classifier ->
                intent.putExtra("extra_classifier", classifier)
            }
            action.link?.gaScreenName?.let { name ->
                intent.putExtra("extra_ga_screen_name", name)
            }
            return intent
        }
    }
}
