/*
 * Turns server component DTOs into list item models for the funds screens and wires each model's
 * bind, click and selection callbacks back to the presenters. buildScreen drives a full load: it
 * flattens the container's component groups, shows alerts as dialogs, maps everything else through
 * createItems and mapDto, then swaps the presenter's items on the main thread. insertDto,
 * insertDtos and removeItemRange edit a list already on screen and send ranged notifications. The
 * private handler classes are function objects that keep the DTO and presenter they were built
 * with, so a later click can load dialogs, write following state or dispatch actions.
 */
package app.funds.render

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import view.model.ButtonModel
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonGroupDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.DocumentItemDTO
import com.selvelor.android.resources.domain.ListItemDTO
import com.selvelor.android.resources.domain.PickerInputItemListDTO
import com.selvelor.android.resources.domain.PickerInputItemTextDTO
import com.selvelor.android.resources.domain.PrimaryButtonDTO
import com.selvelor.android.resources.domain.ShortTextInputDTO
import com.selvelor.android.resources.domain.ShowMoreButtonDTO
import com.selvelor.android.resources.domain.SliderInputDTO
import com.selvelor.android.resources.domain.SummaryDTO
import com.selvelor.android.resources.domain.TabDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ButtonGroupDTOStyle
import com.selvelor.android.resources.domain.enums.ContentTypeDTO
import com.selvelor.android.resources.view.CapsTextView
import com.selvelor.android.resources.view.ListItemGenericView
import com.selvelor.android.resources.view.ThreeValueView
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import form.input.PickerInput
import form.input.PickerInputItemList
import form.input.PickerInputItemText
import form.input.ShortTextInput2
import form.input.SliderInput
import funds.ComponentListPresenter
import funds.FundsView
import funds.InterceptingListPresenter
import app.items.BaseItemModel
import app.items.KeyValueItem
import app.items.KeyedItem
import app.items.PageHeadingItem
import app.items.ShowMoreButtonModel
import app.items.SliderItem
import app.model.ItemState
import app.model.TabState
import app.model.ValueItemState
import app.list.ListPayload
import resources.R
import app.styleguide.view.Document2ItemView
import app.styleguide.view.List2ItemView
import app.styleguide.view.ShowMoreButtonView
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.InputFilter
import android.util.Log
import app.common.InputFilterFactory
import app.common.ResourceLocale
import app.common.removeMarkupSigns
import form.input.ButtonGroup
import form.input.CheckboxInput
import form.input.ExpanderComponent
import form.input.ExpanderVariantE
import form.input.ExpanderVariantF
import form.input.FalafelComponent
import form.input.HiddenInput
import form.input.LongTextInput
import form.input.MenuItemInput
import form.input.MobiTypedContent
import form.input.OutputInput
import form.input.PageHeadingComponent
import form.input.PagingInput
import form.input.PickerInputGroup
import form.input.PickerItemInput
import form.input.RowComponent
import form.input.RowVariantF
import form.input.RowVariantG
import form.input.RowVariantH
import form.input.RowVariantI
import form.input.RowVariantJ
import form.input.RowVariantK
import form.input.ShortTextInput
import form.input.SubMenuItemInput
import form.input.SummaryItem
import form.input.SwitchExpanderItem
import form.input.TableComponent
import form.input.TableVariantB
import form.input.TableVariantC
import form.input.TableVariantD
import app.keyboard.KeyboardType
import app.keyboard.Result as ValidationResult
import app.model.FlowSummaryState
import app.model.InfoCellState
import app.model.TabGroupState
import app.resources.Drawables
import res.FundsStrings
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.LabelValues
import app.rows.RowItem
import app.rows.SeparatorRow as Separator
import app.rows.Space2
import app.rows.SpacingType
import traits.DataKey
import app.styleguide.view.SGSummary2View as SummaryView2
import app.util.orFalse
import app.viewutil.removeRange
import app.viewutil.second
import app.viewutil.third
import com.selvelor.android.resources.domain.AdditionalInfoDTO
import com.selvelor.android.resources.domain.AlertActionDefaultDTO
import com.selvelor.android.resources.domain.AlertCancelActionDTO
import com.selvelor.android.resources.domain.AlertDTO
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.CheckboxComponentDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.CustomValueDTO
import com.selvelor.android.resources.domain.DecimalValidationDTO
import com.selvelor.android.resources.domain.ExpanderDTO
import com.selvelor.android.resources.domain.FalafelDTO
import com.selvelor.android.resources.domain.FlowSummaryDTO
import com.selvelor.android.resources.domain.GroupHeadingDTO
import com.selvelor.android.resources.domain.HiddenInputDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.InfoCellDTO
import com.selvelor.android.resources.domain.InfoItem2DTO
import com.selvelor.android.resources.domain.InformationBarDTO
import com.selvelor.android.resources.domain.LabelValueSpacingDTO
import com.selvelor.android.resources.domain.ListDTO
import com.selvelor.android.resources.domain.LongTextInputDTO
import com.selvelor.android.resources.domain.MenuItemDTO
import com.selvelor.android.resources.domain.MobiTypedContentComponentDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTOBase
import com.selvelor.android.resources.domain.MobiTypedLabelValuesDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.OutputDTO
import com.selvelor.android.resources.domain.PageHeadingDTO
import com.selvelor.android.resources.domain.PagingDTO
import com.selvelor.android.resources.domain.PickerDTO
import com.selvelor.android.resources.domain.PickerInputDTO
import com.selvelor.android.resources.domain.PickerItemDTO
import com.selvelor.android.resources.domain.RowDTO
import com.selvelor.android.resources.domain.SectionHeadingDTO
import com.selvelor.android.resources.domain.SmallButtonBarDTO
import com.selvelor.android.resources.domain.SpecialTextDTO
import com.selvelor.android.resources.domain.SpecialTextDTOStyleType
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.SubMenuItemDTO
import com.selvelor.android.resources.domain.Summary2DTO
import com.selvelor.android.resources.domain.SwitchExpanderDTO
import com.selvelor.android.resources.domain.TabGroupDTO
import com.selvelor.android.resources.domain.TableDTO
import com.selvelor.android.resources.domain.enums.CustomValueDTOClassifier
import com.selvelor.android.resources.domain.enums.LabelValueSpacingDTOType
import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType
import com.selvelor.android.resources.domain.enums.StringStyle
import funds.FundsView as ButtonsClickListener
import funds.DaoProvider as DaoInterface
import funds.DaoListPresenter
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.items.ItemList as ButtonBarItem
import app.adapter.ButtonsClickListenerHolder
import app.items.InputField
import app.items.ListItemModel as InputPickerModel
import app.items.LabelValueSection
import app.items.SectionHeadingModel
import app.items.BaseItemModel as StyleGuideModelBase
import app.items.StyledItem as SummaryModel
import app.items.TextFieldItem
import app.items.TextItem
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText
import view.model.ContentItemModel
import view.model.GenericButton

/**
 * Maps server DTOs to list models for the presenters. The context must be an Activity: showAlert
 * casts it to one, so any other context throws ClassCastException once an alert arrives.
 *
 * Builds the bind, click and selection handlers for fund components. The toasts and colours use
 * this mapper's context.
 */
class ComponentMapper(val context: Context) {
    /**
     * Redraws every row of the app bar presenter with a full data-set change instead of a ranged
     * notification.
     */
    suspend fun renderUpdate(presenter: InterceptingListPresenter) =
        presenter.notifyDataSetChanged()

    /**
     * Same full redraw as renderUpdate, but for the content list presenter.
     */
    suspend fun renderRefresh(presenter: ComponentListPresenter) =
        presenter.notifyDataSetChanged()

    /**
     * Opens the link of a document item's action.
     */
    private class ActionLinkHandler(private val dto: DTO, private val presenter: ComponentListPresenter) :
        (Document2ItemView, KeyedItem) -> Unit {

        // The bound view and item are ignored; the link comes only from the DTO captured at
        // construction.
        override fun invoke(v1: Document2ItemView, v2: KeyedItem) =
            onDocumentItemAction(v1, v2)

        // The cast below throws ClassCastException unless this handler was built for a
        // DocumentItemDTO, as mapDto does.
        fun onDocumentItemAction(view: Document2ItemView, item: KeyedItem) {
            // A missing action, or an action without a link, makes the click do nothing.
            val documentAction = (dto as DocumentItemDTO).action

            if (documentAction != null) {
                documentAction.link?.let { presenter.clickListener.openLink(it) }
            }
        }
    }

    /**
     * Opens a dialog to enter a new value for a slider.
     */
    private class SliderDialogOpener(
        private val dto: DTO, private val presenter: ComponentListPresenter
    ) : (SliderItem) -> Unit {

        override fun invoke(p1: SliderItem) = showSliderInputDialog(p1)

        /**
         * Builds a throwaway form with one decimal text input, labelled like the slider and
         * reusing the slider DTO's validation, followed by an OK button. It then shows that form
         * through FundsView.loadItems under the slider's heading.
         */
        fun showSliderInputDialog(model: SliderItem) {
            // Build dialog
            val dto: DTO = dto
            // Both casts assume the pairing made in mapDto: the model is the SliderInput created
            // with this opener and the DTO is its SliderInputDTO. Any other pairing throws
            // ClassCastException.
            val slider = model as SliderInput
            val valueFormDialog: ShortTextInputDTO = ShortTextInputDTO(
                slider.label,
                null,
                null,
                null,
                ContentTypeDTO.DIALOG_DECIMAL,
                "dialog",
                "input",
                (dto as SliderInputDTO).validation)
            // The OK button's action carries no link, only the primary-action classifier.
            val okButton: PrimaryButtonDTO = PrimaryButtonDTO(
                "ok",
                ActionDTO(
                    null,
                    null,
                    ActionDTOClassifierType.PRIMARY_ACTION,
                    null,
                    null,
                ),
                "dialog",
                validation = null,
            )
            // The button group holds only the OK button and uses the NONE style.
            val buttons: ButtonGroupDTO = ButtonGroupDTO(listOf(okButton), ButtonGroupDTOStyle.NONE)

            // Wrapping the input and the buttons in a single ComponentGroupDTO gives loadItems the
            // list-of-groups shape it takes, the same shape as a picker's items.
            val formDialog: ComponentGroupDTO = ComponentGroupDTO(
                "GROUP", false, listOf(valueFormDialog, buttons)
            )

            // Load dialog components
            (presenter.clickListener as FundsView).loadItems(
                listOf(formDialog),
                slider.heading,
                SliderValueHandler(model, presenter, slider)
            )
        }

    }

    /**
     * Handles the new value chosen for a slider.
     */
    private class SliderValueHandler(
        private val model: SliderItem, private val presenter: ComponentListPresenter, private val slider: SliderInput
    ) : (BaseItemModel) -> Unit {

        override fun invoke(p1: BaseItemModel) = onValueSelected(p1)

        /**
         * Takes the item selected in a value dialog and updates the slider
         * value.
         */
        fun onValueSelected(selected: BaseItemModel) {
            // Only a ShortTextInput2 selection is used, which is what mapShortTextInput builds for
            // every content type other than DAY_OF_MONTH. Any other selected item, a null raw
            // value, or text that does not parse as a Float, such as "abc", leaves the slider
            // untouched.
            if (selected is ShortTextInput2) {
                val value: String? = selected.rawValue
                if (value != null) {
                    // For example, a raw value of "42.5" becomes 42.5f and is written straight
                    // into the model.
                    val newValue: Float? = value.toFloatOrNull()
                    if (newValue != null) {
                        // The slider is looked up in the presenter's current items when the value
                        // arrives, not at a position stored earlier, so rows inserted while the
                        // dialog was open do not misdirect the update.
                        model.value = newValue

                        // Notify slider component of new value
                        presenter.notifyItemChanged(presenter.items.indexOf(slider))
                    }
                }
            }
        }
    }


    /**
     * Opens ComponentList with items from the PickerInput and sets the value
     * on the selected item.
     */
    private class ButtonGroupBinder(private val presenter: ComponentListPresenter) :
        (ThreeValueView, ItemState) -> Unit {

        override fun invoke(p1: ThreeValueView, p2: ItemState) = bindView(p1, p2)

        /**
         * Only installs a click listener. Binding again replaces the previous listener, so each
         * click uses the latest model passed to the binder.
         */
        fun bindView(view: ThreeValueView, model: ItemState) {
            view.setOnClickListener { v: View ->
                onButtonClick(
                    model, presenter, v
                )
            }
        }

        /**
         * The model must be the PickerInput created with this binder in mapDto, or the cast
         * throws. The picker's own component groups become the list shown, and the chosen item
         * comes back through ButtonGroupSelectionHandler.
         */
        private fun onButtonClick(model: ItemState, adapter: ComponentListPresenter, view: View) {
            val picker: PickerInput = model as PickerInput

            val componentListPresenter: ComponentListPresenter = adapter
            val items: List<ComponentGroupDTO> = picker.items

            // Load components
            (componentListPresenter.clickListener as FundsView).loadItems(
                items, picker.heading, ButtonGroupSelectionHandler(adapter, picker, model)
            )
        }
    }

    /**
     * Updates the picker with the item chosen in the ComponentList.
     */
    private class ButtonGroupSelectionHandler(
        private val presenter: ComponentListPresenter,
        private val picker: PickerInput,
        private val model: ItemState
    ) : (BaseItemModel) -> Unit {

        override fun invoke(p1: BaseItemModel) = onItemSelected(p1)

        /**
         * Handles the two picker item kinds. A text item sets the subtitle to its text; a list
         * item sets it to its item's key. Both store formValue as the picker's value, or an empty
         * string when formValue is null. Selections of any other type are ignored.
         */
        fun onItemSelected(selected: BaseItemModel) {
            if (selected is PickerInputItemText) {
                val dto1: PickerInputItemTextDTO = selected.dto as PickerInputItemTextDTO
                model.subtitle = dto1.text.toString()
                (model as PickerInput).setValue(dto1.formValue ?:"")
                // The picker's error check runs again after the new value is set, so an earlier
                // error can clear before the row is redrawn.
                picker.errorRefresher.invoke()

                // The ITEM_SELECTED payload lets the adapter rebind the row partially instead of
                // fully.
                presenter.notifyItemChanged(presenter.items.indexOf(picker), ListPayload.ITEM_SELECTED)
            } else if (selected is PickerInputItemList) {
                val dto1: PickerInputItemListDTO = selected.dto as PickerInputItemListDTO
                model.subtitle = dto1.item?.key.toString()
                (model as PickerInput).setValue(dto1.formValue ?:"")

                picker.errorRefresher.invoke()

                presenter.notifyItemChanged(presenter.items.indexOf(picker), ListPayload.ITEM_SELECTED)
            }
        }
    }


    /**
     * Toggles following value.
     */
    private class FollowToggleHandler(
        private val funds: FundsView, private val fundId: String, private val mapper: ComponentMapper
    ) : (View, PageHeadingItem, Boolean) -> Unit {

        override fun invoke(p1: View, p2: PageHeadingItem, p3: Boolean) = onFollowToggled(p1, p2, p3)

        /**
         * The following state is written to the database first, whatever the toast outcome. When z
         * is true the footnote is toasted, otherwise the caption, each only when non-empty.
         * mapPageHeading puts the button's activation and inactivation messages into those two
         * fields.
         */
        fun onFollowToggled(view: View, m: PageHeadingItem, z: Boolean) {
            // Write following state on database
            funds.updateFollowing(FollowingFundEntity(fundId), z)
            if (z == true) {
                // Notify following fund
                if (!m.footnote.isNullOrEmpty()) Toast.makeText(
                    mapper.context, m.footnote, Toast.LENGTH_SHORT


                ).show()
            } else {
                // Notify unfollowing fund
                if (!m.caption.isNullOrEmpty()) Toast.makeText(
                    mapper.context, m.caption, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Writes the favourite state and notifies the user with a toast.
     */
    private class FavouriteToggleHandler(
        private val fundId: String?,
        private val presenter: InterceptingListPresenter,
        private val summary: SummaryDTO,
        private val mapper: ComponentMapper
    ) : (View, PageHeadingItem, Boolean) -> Unit {


        override fun invoke(p1: View, p2: PageHeadingItem, p3: Boolean) = onFavouriteToggled(p1, p2, p3)

        /**
         * A null fund id, which mapSummary passes when the heading button has no action key, makes
         * the toggle a no-op: no database write and no toast.
         */
        fun onFavouriteToggled(view: View, item: PageHeadingItem, z1: Boolean) {
            if (fundId != null) {
                // Write favourite state in database
                val entity = FollowingFundEntity(fundId)
                (presenter.clickListener as FundsView).updateFollowing(entity, z1)
                // Unlike FollowToggleHandler, the messages come from the SummaryDTO captured at
                // construction, not from the item. A missing message skips the toast.
                if (z1) {
                    // Notify favourite action

                    summary.pageHeading?.button?.activationMessage?.let {


                        Toast.makeText(
                            mapper.context, it, Toast.LENGTH_SHORT


                        ).show()
                    }
                } else {
                    // Notify remove favourite action

                    summary.pageHeading?.button?.inactivationMessage?.let {
                        Toast.makeText(
                            mapper.context, it, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

    }


    /**
     * Invokes the action when the button is clicked.
     */
    private class ActionClickHandler(private val dto: ActionDTO?, private val funds: FundsView) :
        (View, ButtonModel) -> Unit {

        override fun invoke(p1: View, p2: ButtonModel) = onActionClick(p1, p2)

        fun onActionClick(view: View, button: ButtonModel) {
            if (dto != null) {
                funds.onActionSelected(dto, null, null, null)
            }
        }
    }


    /**
     * Invokes the action with its key when the list item is clicked.
     */
    private class ActionTabHandler(
        private val presenter: ComponentListPresenter, private val dto: ActionDTO?
    ) : (List2ItemView, KeyValueItem) -> Unit {

        override fun invoke(p1: List2ItemView, p2: KeyValueItem) = onActionTabSelected(p1, p2)

        /**
         * The action may be null and is passed on as is, together with three null arguments; the
         * view and item are not consulted.
         */
        fun onActionTabSelected(view: List2ItemView, item: KeyValueItem) {
            presenter.clickListener.onActionSelected(dto, null, null, null)
        }

    }


    /**
     * Sets the on click listener handler to call the action on the action.
     */
    private class ListItemBinder(
        private val listItem: ListItemDTO, private val presenter: ComponentListPresenter
    ) : (ListItemGenericView, ValueItemState) -> Unit {

        override fun invoke(p1: ListItemGenericView, p2: ValueItemState) = bindListItem(p1, p2)

        /**
         * The state argument is not read. The action comes from the ListItemDTO captured at
         * construction, so the click targets that item even if the view is later shown with other
         * data by a different binder.
         */
        fun bindListItem(view: ListItemGenericView, state: ValueItemState) {
            // If action is added to this list-item model instance, bind a
            // click listener
            val action: ActionDTO? = listItem.action

            // This check also filters out null. Without an action, the arrow is hidden and any
            // listener is cleared.
            if (action is ActionDTO) {

                view.setArrowVisible(true)

                view.setOnClickListener { v: View ->
                    onListItemClick(
                        presenter, action, v
                    )
                }
            } else {
                // Resetting both values matters when a view bound earlier for an item with an
                // action is bound again for one without; otherwise it would keep the old arrow and
                // click handler.
                view.setArrowVisible(false)
                view.setOnClickListener(null)
            }
        }

        private fun onListItemClick(presenter: ComponentListPresenter, action: ActionDTO, view: View) {
            presenter.clickListener.onActionSelected(action, null, null, null)
        }
    }


    /**
     * Opens the link of the tab's action when the tab is clicked.
     */
    internal class TabContentBinder(
        private val presenter: ComponentListPresenter, private val component: ComponentDTO
    ) : (CapsTextView, TabState) -> Unit {

        override fun invoke(p1: CapsTextView, p2: TabState) = bindTabContent(p1, p2)

        /**
         * Every click reads the link from the captured component, not from the TabState passed in.
         */
        fun bindTabContent(tab: CapsTextView, state: TabState) {
            tab.setOnClickListener { v: View ->
                onTabClick(
                    presenter, component, v
                )
            }
        }

        /**
         * The component must be a TabDTO or the cast throws. A tab without an action or link
         * navigates nowhere.
         */
        private fun onTabClick(contentAdapter: ComponentListPresenter, item: ComponentDTO, view: View) {
            (item as TabDTO).action?.link?.let { contentAdapter.clickListener.navigateTo(it) }
        }
    }


    /**
     * Opens the link of an inactive tab when the tab is clicked.
     */
    private class TabBinder(private val presenter: ComponentListPresenter) : (CapsTextView, TabState) -> Unit {

        override fun invoke(p1: CapsTextView, p2: TabState) = bindTab(p1, p2)

        fun bindTab(tab: CapsTextView, model: TabState) {
            tab.setOnClickListener { v: View ->
                onTabClick(
                    model, presenter, v
                )
            }
        }

        /**
         * Reads the model captured by the listener at bind time.
         */
        private fun onTabClick(model: TabState, adapter: ComponentListPresenter, view: View) {
            // Only a tab whose active flag is exactly false navigates. True or null leaves the
            // click without effect, and a missing link does nothing either.
            if (model.active == false) {
                model.link?.let { adapter.clickListener.navigateTo(it) }
            }
        }
    }

    /**
     * Requests more table rows for a show-more button; mapShowMoreButton creates one per button.
     */
    private class ShowMoreHandler(private val dto: ShowMoreButtonDTO, private val presenter: ComponentListPresenter) :
        (ShowMoreButtonView, ShowMoreButtonModel) -> Unit {

        override fun invoke(p1: ShowMoreButtonView, p2: ShowMoreButtonModel) { onShowMoreClick(p1, p2) }

        /**
         * Passes the action's link together with the clicked view's adapter position in the
         * presenter's RecyclerView. A button without an action does nothing.
         */
        fun onShowMoreClick(view: ShowMoreButtonView, model: ShowMoreButtonModel) {
            // Load more from the action's link at the position of the clicked view
            dto.action?.let { action ->
                presenter.clickListener.loadTable(
                    action.link, presenter.recyclerView.getChildAdapterPosition(view)
                )
            }
        }
    }


    /**
     * Sets the background colour of the item's layout.
     */
    internal class BackgroundColorBinder(private val mapper: ComponentMapper) : (View, BaseItemModel) -> Unit {

        override fun invoke(p1: View, p2: BaseItemModel) = applyBackground(p1, p2)

        /**
         * The view must contain a ConstraintLayout with the id item_layout; a null from
         * findViewById fails on assignment to the non-null type. The colour is resolved through
         * the mapper's context.
         */
        fun applyBackground(view: View, item: BaseItemModel) {
            val constraint: ConstraintLayout = view.findViewById(R.id.item_layout)
            constraint.setBackgroundColor(
                ContextCompat.getColor(
                    mapper.context, R.color.background
                )
            )
        }
    }

    /**
     * Each action becomes a button whose click dispatches its action through the presenter, or
     * presses back when it has none. Cancel actions fill the negative slot and default actions the
     * positive slot. Other action types add no button, and a later action of the same kind
     * replaces the earlier button, since the builder keeps one button per slot.
     */
    internal fun showAlert(alert: AlertDTO, adapter: ComponentListPresenter) {
        val alertBuilder = AlertDialog.Builder(context)
        alert.heading?.let(alertBuilder::setTitle)
        alert.text?.let(alertBuilder::setMessage)
        alert.actions?.forEach { action ->
            val clickListener: (DialogInterface, Int) -> Unit = if (action.action != null) {
                { _, _ -> adapter.dispatch(action.action) }
            } else {
                { _, _ -> (context as Activity).onBackPressed() }
            }
            // A missing button text falls back to the localized cancel or OK string.
            when (action) {
                is AlertCancelActionDTO -> alertBuilder.setNegativeButton(
                    action.text ?: alertBuilder.context?.getString(FundsStrings.cancel),
                    clickListener,
                )
                is AlertActionDefaultDTO -> alertBuilder.setPositiveButton(
                    action.text ?: alertBuilder.context?.getString(FundsStrings.ok),
                    clickListener,
                )
            }
        }
        // With no actions at all, the dialog still gets an OK button, which presses back when
        // tapped.
        if (alert.actions.isNullOrEmpty()) {
            alertBuilder.setPositiveButton(FundsStrings.ok) { _, _ ->
                (context as Activity).onBackPressed()
            }
        }
        (context as Activity).runOnUiThread {
            // Creating and showing run inside runOnUiThread, because buildScreen calls showAlert
            // from a background coroutine.
            alertBuilder.create()?.show()
        }
    }

    private fun mapExpander(dto: ExpanderDTO): ExpanderComponent {
        return when {
            dto.value != null -> ExpanderVariantE(dto)
            else -> ExpanderVariantF(dto)
        }
    }

    /**
     * The link title becomes the key. Without an action or link the key is null, and the
     * ShowMoreHandler then ignores clicks.
     */
    private fun mapShowMoreButton(dto: ShowMoreButtonDTO, adapter: ComponentListPresenter) = ShowMoreButtonModel(
        key = dto.action?.link?.title,
        onItemClicked = ShowMoreHandler(dto, adapter),
    )

    private fun mapTable(dto: TableDTO): TableComponent? {
        // Returns null only when there is neither a title nor any header column. createItems then
        // adds no header item but still maps the rows.
        if (dto.title == null && dto.header?.columns.isNullOrEmpty()) return null
        // A missing header or column list counts as zero columns and falls to the default branch.
        val columnsCount = dto.header?.columns?.size ?: 0
        return when {
            // Two columns give TableVariantC only for the types [STYLED_STRING, IMAGE].
            // [STYLED_STRING, AMOUNT] or a missing descriptor give TableVariantD.
            columnsCount == 2 -> {
                val columnValueTypes = dto.tableDescriptor?.columnValueTypes
                if (columnValueTypes != null &&
                    columnValueTypes.firstOrNull() == MobiTypedValueDTOType.STYLED_STRING &&
                    columnValueTypes.second == MobiTypedValueDTOType.IMAGE
                ) {
                    TableVariantC(dto)
                } else {
                    TableVariantD(dto)
                }
            }
            columnsCount == 3 -> {
                val columnValueTypes = dto.tableDescriptor?.columnValueTypes
                if (
                    columnValueTypes != null &&
                    columnValueTypes.firstOrNull() == MobiTypedValueDTOType.STYLED_STRING &&
                    columnValueTypes.second == MobiTypedValueDTOType.AMOUNT &&
                    columnValueTypes.third == MobiTypedValueDTOType.AMOUNT
                ) {
                    TableVariantB(dto)
                } else {
                    TableVariantB(dto)
                }
            }
            else -> TableVariantB(dto)
        }
    }

    /**
     * Picks the row layout from the column count. Three columns, a missing list, zero columns, or
     * four or more give RowVariantH; one column gives RowVariantG; two go through the checks
     * below.
     */
    private fun mapRow(rowDto: RowDTO): RowComponent = when (rowDto.columns?.size) {
        3 -> RowVariantH(rowDto)
        // Checks run in order. An image followed by a multi-asset-percentages custom value gives
        // RowVariantF even when the row has text. Otherwise any text gives RowVariantK, then a
        // styled string followed by an image gives RowVariantI, and everything else gives
        // RowVariantJ.
        2 -> {
            val columns = rowDto.columns
            if (columns != null &&
                columns.firstOrNull() is ImageValueDTO &&
                columns.second is CustomValueDTO &&
                (columns.second as CustomValueDTO).classifier == CustomValueDTOClassifier.MULTI_ASSET_PERCENTAGES
            ) {
                RowVariantF(rowDto)
            } else if (rowDto.text != null) {
                RowVariantK(rowDto)
            } else if (rowDto.columns?.firstOrNull() is StyledStringValueDTO &&
                rowDto.columns?.second is ImageValueDTO
            ) {
                RowVariantI(rowDto)
            } else {
                RowVariantJ(rowDto)
            }
        }
        1 -> RowVariantG(rowDto)
        else -> RowVariantH(rowDto)
    }

    /**
     * DAY_OF_MONTH inputs become a picker-style ShortTextInput. Every other content type,
     * including null, becomes an editable ShortTextInput2.
     */
    private fun mapShortTextInput(x: ShortTextInputDTO, adapter: ComponentListPresenter): StyleGuideModelBase = when (x.contentType) {
        ContentTypeDTO.DAY_OF_MONTH -> {
            // The key falls back from the form key to the heading text and then to a fixed string,
            // so an input with neither still has a key.
            val formKey = x.formKey ?: x.headingText ?: "picker_bookmark"
            // Without an initial value, the picker row shows 1.
            val value = InputPickerModel(
                primaryText = InputPickerModel.PrimaryText(
                    text = x.initialValue ?: "1",
                ),
            )
            ShortTextInput(
                dto = x,
                additionalTextItem = value,
                onListItemClick = { adapter.onInputChanged(formKey) },
            ).apply {
                // The DataKey trait carries the same key that a click passes to onInputChanged.
                itemTraits.add(DataKey(formKey))
            }
        }
        else -> {
            val filters = createInputFilters(x)
            // The custom formatter returns success with the text unchanged, so formatting never
            // rejects input; acceptance is decided in validateInput.
            val formatting = InputField.Input2Formatter(
                inputFormat = InputField.InputFormat.CUSTOM,
                customInputFormat = { _, text, _ -> ValidationResult.success(text) },
            )
            // A numpad is configured only for DECIMAL or INTEGER, and only when the presenter's
            // listener is a FundsView.
            val numpadConfig = createInputType(adapter, x.contentType)
            // The provider and the validator both call validateInput, so each call also moves the
            // cursor to the end and stores the normalized value before validity is checked.
            ShortTextInput2(
                dto = x,
                inputFilters = filters,
                inputProvider = { view, model, _ ->
                    validateInput(view, model as ShortTextInput2, x.validation?.errorMessage)
                },
                inputValidator = { view, model, _ ->
                    validateInput(view, model as ShortTextInput2, x.validation?.errorMessage)
                },
                formatting = formatting,
                numpad = numpadConfig,
            )
        }
    }

    /**
     * Returns null for a null content type, for a listener that is not a FundsView, and for any
     * type other than DECIMAL or INTEGER. Otherwise it asks the listener for a data source of the
     * matching keyboard type.
     */
    private fun createInputType(adapter: DaoListPresenter, dto: ContentTypeDTO?): InputField.NumpadConfiguration? = when {
        dto == null -> null
        else -> when (val listener = adapter.listener as? ButtonsClickListener) {
            null -> null
            else -> when (dto) {
                ContentTypeDTO.DECIMAL -> listener.createDataSource(KeyboardType.DECIMAL_NUMBER_INPUT)
                ContentTypeDTO.INTEGER -> listener.createDataSource(KeyboardType.NUMBER_INPUT)
                else -> null
            }
        }
    }

    private fun createInputFilters(dto: ShortTextInputDTO): List<InputFilter>? = when (dto.contentType) {
        ContentTypeDTO.DECIMAL -> {
            // Any validation other than a DecimalValidationDTO, including null, counts as no
            // maximum.
            val decimalValidation = when (val validation = dto.validation) {
                is DecimalValidationDTO -> validation
                else -> null
            }
            // For example, a maxDecimal of 2499.6 rounds to 2500 and allows 4 integer digits,
            // while 99.6 rounds to 100 and allows 3. Without a maximum the limit is 5. Two
            // decimals are always allowed, using the resource locale's separator.
            listOf(
                InputFilterFactory.createDecimalFilter(
                    // The number of integer digits follows the length of the rounded maximum value.
                    decimalValidation?.maxDecimal?.roundToInt()?.toString()?.length ?: 5,
                    2,
                    ResourceLocale.getDecimalSeparator(context.resources),
                ),
            )
        }
        // Integers allow up to 5 digits and no decimals. Content types other than DECIMAL and
        // INTEGER get no filters at all.
        ContentTypeDTO.INTEGER -> listOf(InputFilterFactory.createDecimalFilter(5, 0, ResourceLocale.getDecimalSeparator(context.resources)))
        else -> null
    }

    /**
     * Keeps the cursor at the end after each change. The model stores the value with the locale
     * separator replaced by '.'. For example, "12,5" is stored as "12.5", while the success result
     * returns the text as typed. The outcome depends only on validitySupplier. On failure, s2 is
     * the message and may be null.
     */
    private fun validateInput(view: SGInput2View?, v: ShortTextInput2, s2: String?): ValidationResult<String> {
        val inputValue = view?.textInputLayout?.editText?.text.toString()
        view?.textInputLayout?.editText?.setSelection(inputValue.length)
        v.setValue(inputValue.replace(ResourceLocale.getDecimalSeparator(context.resources), '.'))
        return when {
            v.validitySupplier() -> ValidationResult.success(inputValue)
            else -> ValidationResult.failure(Exception(s2))
        }
    }

    /**
     * Each part is null when its DTO field is absent. A special text with empty text or an unknown
     * style also maps to null. The button's click forwards its action to the listener.
     */
    private fun mapInformationBar(dto: InformationBarDTO, adapter: ButtonsClickListener): ContentItemModel {
        val label = dto.labelValues?.let { mapLabelValue(it) }
        val specialText = dto.specialText?.let { mapSpecialText(it) }
        val button = dto.button?.let { buttonDto ->
            GenericButton(
                text = buttonDto.text,
                contentDescription = buttonDto.contentDescription,
                onClick = createClickAction(buttonDto.action, adapter),
            )
        }
        return ContentItemModel(label, specialText, button)
    }

    /**
     * A null list yields an empty list; otherwise there is one model per bar, in order.
     */
    private fun mapInformationBars(list: List<InformationBarDTO>?, adapter: ButtonsClickListener) = buildList {
        list?.forEach { dto ->
            add(mapInformationBar(dto, adapter))
        }
    }

    /**
     * Dispatches on the concrete label-value type. A special text may map to null, which
     * mapLabelValues then drops.
     */
    private fun mapLabelValue(base: MobiTypedLabelValueDTOBase): RowItem? = when (base) {
        is LabelValueSpacingDTO -> mapSpacing(base)
        is SpecialTextDTO -> mapSpecialText(base)
        is MobiTypedLabelValueDTO -> mapValue(value = base.value, label = base.label)
        is MobiTypedLabelValuesDTO -> {
            // A single value collapses into one labelled row: label "Fee" with one amount gives
            // one LabelAmountValue labelled "Fee". Zero values, several values, or a null list
            // give LabelValues whose values carry no label of their own; a null list gives an
            // empty value list.
            if (base.values?.size == 1) {
                mapValue(base.values?.firstOrNull(), base.label)
            } else {
                LabelValues(
                    label = base.label,
                    values = base.values?.map { mapValue(it) } ?: ArrayList(),
                )
            }
        }
        else -> {
            // Unknown subtypes are logged but still produce an empty text row rather than nothing.
            Log.e("APP", "Unable to map row.label: $base")
            LabelTextValue()
        }
    }

    /**
     * A null list gives an empty list, and entries that map to null are left out.
     */
    private fun mapLabelValues(list: List<MobiTypedLabelValueDTOBase>?): List<RowItem> {
        return list?.mapNotNull { mapLabelValue(it) } ?: ArrayList()
    }

    private fun mapSpacing(dto: LabelValueSpacingDTO): RowItem = when (dto.spacing) {
        LabelValueSpacingDTOType.SEPARATOR -> Separator()
        LabelValueSpacingDTOType.SMALL_SPACE -> Space2(spacingType = SpacingType.Small)
        LabelValueSpacingDTOType.MEDIUM_SPACE -> Space2(spacingType = SpacingType.Medium)
        else -> {
            // An unrecognized or null spacing is logged and rendered as a small space rather than
            // dropped.
            Log.e("APP", "Unable to map row.spacing: $dto")
            Space2(spacingType = SpacingType.Small)
        }
    }

    /**
     * Returns null when the text is null or empty, or when the style is anything other than NONE,
     * INFO or WARNING, including a null style.
     */
    private fun mapSpecialText(dto: SpecialTextDTO): SpecialText? {
        val badgeStyleType = when (dto.style) {
            SpecialTextDTOStyleType.NONE -> SGASpecialTextView.BadgeType.NONE
            SpecialTextDTOStyleType.INFO -> SGASpecialTextView.BadgeType.INFO
            SpecialTextDTOStyleType.WARNING -> SGASpecialTextView.BadgeType.WARNING
            else -> null
        }
        return when {
            dto.text.isNullOrEmpty() || badgeStyleType == null -> null
            else -> SpecialText(
                text = dto.text,
                badge = badgeStyleType,
            )
        }
    }

    /**
     * Amounts use value colouring when their styles contain POSITIVE or NEGATIVE. Styled strings
     * get a content description with markup signs removed. Any other or null value yields a row
     * with only the label.
     */
    private fun mapValue(value: MobiTypedValueDTO?, label: String? = null): RowItem = when (value) {
        is AmountValueDTO -> {
            LabelAmountValue(
                label = label,
                currency = value.amount?.currency,
                value = value.amount?.amountFormatted,
                isPrimaryValue = value.isPrimary,
                useValueColoring = ((value.styles?.contains(StringStyle.POSITIVE) == true)
                    or (value.styles?.contains(StringStyle.NEGATIVE) == true)),
            )
        }
        is StyledStringValueDTO -> LabelTextValue(
            label = label,
            value = value.text,
            isPrimaryValue = value.isPrimary,
            valueContentDescription = value.text.removeMarkupSigns().toString(),
        )
        else -> LabelTextValue(label = label)
    }

    /**
     * A null DTO gives null. Without a non-blank action key, the heading is plain text with no
     * follow toggle.
     */
    private fun mapPageHeading(dto: PageHeadingDTO?, adapter: ButtonsClickListener): PageHeadingItem? = dto?.let {
        if (dto.button?.action?.key.isNullOrBlank()) {
            PageHeadingItem(
                heading = dto.headingText ?: "",
            )
        } else {
            // isNullOrBlank returned false above, so the key is non-null at this point.
            val key = dto.button?.action?.key!!
            // The listener must also be a DaoProvider, or the cast throws. The heading shows as
            // active when at least one following row exists for the key: a count of 1 gives bold
            // true, and 0 gives false.
            val isActive = (adapter as DaoInterface).getDao().countFollowing(key) > 0
            // The activation and inactivation messages go into footnote and caption because
            // FollowToggleHandler reads its toast text from those fields.
            PageHeadingItem(
                heading = dto.headingText ?: "",
                bold = isActive,
                bottomSpacing = Drawables.followActive,
                maxLines = Drawables.followInactive,
                subheading = dto.button?.activeDescription,
                detail = dto.button?.inactiveDescription,
                footnote = dto.button?.activationMessage,
                caption = dto.button?.inactivationMessage,
                onAction = FollowToggleHandler(adapter, key, this),
            )
        }
    }

    /**
     * A null DTO gives null. A bar whose button list is null gets an empty button list instead.
     */
    private fun mapButtonBar(dto: SmallButtonBarDTO?, adapter: ButtonsClickListener): ButtonBarItem? = dto?.let {
        ButtonBarItem(
            dto.buttons?.map { buttonDTO ->
                GenericButton(
                    text = buttonDTO.text,
                    contentDescription = buttonDTO.contentDescription,
                    onClick = createClickAction(buttonDTO.action, adapter),
                )
            } ?: listOf(),
        )
    }

    /**
     * Unlike mapSummary, this builds the heading with mapPageHeading and the rows with
     * mapLabelValues, and it adds information bars and a button bar when present.
     */
    private fun mapSummary2(dto: Summary2DTO, adapter: ButtonsClickListener): SummaryModel {
        val pageHeading = mapPageHeading(dto.pageHeading, adapter)
        val rows = mapLabelValues(dto.rows)
        val infoBars = dto.informationBars?.let { mapInformationBars(it, adapter) }
        val actionButtons = dto.buttons?.let { mapButtonBar(it, adapter) }
        val props = SummaryView2.Props(pageHeading, labelValueRows = rows, informationBars = infoBars, smallButtonBar = actionButtons)
        return SummaryModel(props = props)
    }

    /**
     * Builds the app bar summary. Only spacing entries and single label-value entries become rows.
     * Other label-value kinds are skipped silently, and unknown spacings add nothing, unlike
     * mapSpacing, which logs them.
     */
    internal fun mapSummary(dto: SummaryDTO, adapter: InterceptingListPresenter): SummaryModel {
        val rows = ArrayList<RowItem>()
        dto.labelValues?.forEachIndexed { index, el ->
            when (el) {
                is LabelValueSpacingDTO -> {
                    when (el.spacing) {
                        LabelValueSpacingDTOType.SEPARATOR -> rows.add(Separator())
                        LabelValueSpacingDTOType.SMALL_SPACE -> rows.add(Space2(spacingType = SpacingType.Small))
                        LabelValueSpacingDTOType.MEDIUM_SPACE -> rows.add(Space2(spacingType = SpacingType.Medium))
                        else -> Unit
                    }
                }
                is MobiTypedLabelValueDTO -> {
                    val dtoValue = el.value
                    when (dtoValue) {
                        is AmountValueDTO -> {
                            // index counts every entry in labelValues, spacings included, so only
                            // an amount in the very first position can be primary. For example, a
                            // separator followed by an amount leaves the amount non-primary.
                            val isPrimary = dto.hasPrimary == true && index == 0
                            // Amounts built here always request value colouring, whatever their
                            // styles.
                            rows.add(
                                LabelAmountValue(
                                    label = el.label,
                                    currency = dtoValue.amount?.currency,
                                    value = dtoValue.amount?.amountFormatted,
                                    isPrimaryValue = isPrimary,
                                    useValueColoring = true,
                                ),
                            )
                        }
                        is StyledStringValueDTO -> {
                            rows.add(
                                LabelTextValue(
                                    label = el.label,
                                    value = dtoValue.text,
                                    valueContentDescription = dtoValue.text.removeMarkupSigns().toString(),
                                ),
                            )
                        }
                    }
                }
            }
        }
        // A heading is built only when headingText is non-null; otherwise the props hold rows
        // only.
        val props = if (dto.pageHeading?.headingText != null) {
            val key = dto.pageHeading?.button?.action?.key
            // A missing action key shows the heading as inactive. The toggle handler then gets a
            // null id and does nothing.
            val isActive = if (key == null) {
                false
            } else {
                adapter.daoInterface.getDao().countFollowing(key) > 0
            }
            // Unlike mapPageHeading, no footnote or caption is set, because FavouriteToggleHandler
            // reads its messages from the DTO instead.
            val summaryPageHeading = PageHeadingItem(
                heading = dto.pageHeading?.headingText ?: "",
                bold = isActive,
                bottomSpacing = Drawables.followActive,
                maxLines = Drawables.followInactive,
                subheading = dto.pageHeading?.button?.activeDescription,
                detail = dto.pageHeading?.button?.inactiveDescription,
                onAction = FavouriteToggleHandler(key, adapter, dto, this),
            )
            SummaryView2.Props(heading = summaryPageHeading, labelValueRows = rows)
        } else {
            SummaryView2.Props(labelValueRows = rows)
        }
        return SummaryModel(props = props)
    }

    /**
     * Returns the first item in the presenter's current list with the same form id and form key,
     * or null when none is present. That item may be another instance than the one just created
     * for this DTO.
     */
    private fun findCheckboxItem(dto: CheckboxComponentDTO, adapter: ComponentListPresenter): CheckboxInput? = adapter.items.firstOrNull { item ->
        item is CheckboxInput && item.formId == dto.formId && item.formKey == dto.formKey
    } as? CheckboxInput

    /**
     * Inserts each DTO without removing anything, passing index plus the DTO's position in the
     * list. For example, with index 5 the second DTO is passed 6.
     */
    fun insertDtos(dtoList: List<DTO>, adapter: ComponentListPresenter, index: Int) {
        dtoList.forEachIndexed { position, dto ->
            insertDto(dto, adapter, position + index, false)
        }
    }

    fun insertDto(dto: DTO, adapter: ComponentListPresenter, index: Int, removeExisting: Boolean = true) {
        // The presenter's items must be a mutable list, or the cast throws. With removeExisting,
        // the item at index is removed before anything is added.
        val items = adapter.items as MutableList<StyleGuideModelBase>
        var itemIndex = index
        if (removeExisting) items.removeAt(itemIndex)
        // Measured after the removal, so items.size - sizeBefore counts only what was added.
        val sizeBefore = items.size
        when (dto) {
            is TableDTO -> {
                // Table rows go in starting at index itself, the slot of any removed item. All
                // other DTOs go in after it.
                insertTableRows(dto, itemIndex, adapter)
            }
            else -> {
                // For example, index 3 without removal and two created items puts them at 4 and 5,
                // and the insert notification covers 2 items starting at 4.
                itemIndex++
                items.addAll(itemIndex, createItems(dto, adapter))
            }
        }
        // Assigning the edited list back keeps the presenter's items property in step with the
        // changes.
        adapter.items = items
        // The removal is reported at the original index, before the insertion range is reported.
        if (removeExisting) adapter.notifyItemRangeRemoved(index, 1)
        adapter.notifyItemRangeInserted(itemIndex, items.size - sizeBefore)
        adapter.notifyItemRangeChanged(itemIndex, items.size)
    }

    /**
     * The items must be a mutable list. The notification covers range.count() items from
     * range.first; for example, 2..4 reports 3 removals starting at 2.
     */
    fun removeItemRange(range: IntRange, adapter: ComponentListPresenter) {
        val items = adapter.items as MutableList<StyleGuideModelBase>
        items.removeRange(range)
        adapter.items = items
        adapter.notifyItemRangeRemoved(range.first, range.count())
    }

    /**
     * Writes straight into the presenter's items and sends no notification; insertDto does that.
     * Unlike createItems, no table header or description is added, only rows and the show-more
     * button.
     */
    private fun insertTableRows(dto: TableDTO, index: Int, adapter: ComponentListPresenter) {
        // Each row gets the table's descriptor before it is mapped, as in createItems.
        dto.rows?.forEachIndexed { rowIndex, row ->
            row.descriptor = dto.tableDescriptor
            // A row goes through createItems and mapDto to a single row component, so row r lands
            // at index + r.
            val rowItems = createItems(row, adapter)
            (adapter.items as MutableList<StyleGuideModelBase>).addAll(
                rowIndex + index,
                rowItems,
            )
        }
        val rows = dto.rows
        if (rows != null) {
            // The show-more button goes right after the last row, at index + rows.size. It is
            // added only when the table has a row list.
            dto.showMoreButton?.let { showMoreButton ->
                (adapter.items as MutableList<StyleGuideModelBase>).add(
                    index + rows.size,
                    mapShowMoreButton(showMoreButton, adapter),
                )
            }
        }
    }

    /**
     * Runs in GlobalScope, so the job is tied to no lifecycle; a caller that needs to stop it must
     * cancel the returned Job. Mapping runs on a background dispatcher, and only the list swap and
     * callbacks run on Dispatchers.Main.
     */
    fun buildScreen(
        componentsDTO: ComponentContainerDTO,
        contentAdapter: ComponentListPresenter,
        appBarAdapter: InterceptingListPresenter,
        searchBarListener: SearchBarListener?,
    ): Job = GlobalScope.launch {
        val items = ArrayList<StyleGuideModelBase>()
        // Groups are flattened in order, and a group with null components contributes nothing.
        // Alerts are shown at once rather than added as rows.
        componentsDTO.components?.flatMap { it.components.orEmpty() }?.forEach { component ->
            if (component is AlertDTO) {
                showAlert(component, contentAdapter)
            } else {
                items.addAll(createItems(component, contentAdapter))
            }
        }
        // The summary is also mapped in the background, including its following-count database
        // lookup through the app bar presenter.
        val summary = componentsDTO.summary?.let { mapSummary(it, appBarAdapter) }
        withContext(Dispatchers.Main) {
            // The items are replaced as a whole and followed by a full refresh. The search bar
            // listener is told about the load only after the new list is in place.
            contentAdapter.items = items
            contentAdapter.notifyDataSetChanged()
            summary?.let { appBarAdapter.setSummary(it) }
            searchBarListener?.onComponentsLoaded(componentsDTO)
        }
    }

    /**
     * Expands container DTOs into several rows and hands every other DTO to mapDto, which yields
     * at most one. For example, a table with a title, a description that maps to an item, and
     * three rows gives five items, or six with a show-more button.
     */
    fun createItems(dto: DTO, adapter: ComponentListPresenter): List<StyleGuideModelBase> = mutableListOf<StyleGuideModelBase>().also { result ->
        when (dto) {
            is TableDTO -> {
                val descriptor = dto.tableDescriptor
                val description = dto.description
                mapTable(dto)?.also(result::add)
                // The description is mapped like any other DTO and left out when mapDto returns
                // null.
                description?.let { mapDto(it, adapter) }?.also { result.add(element = it) }
                dto
                    .rows
                    ?.forEach { rowDto ->
                        rowDto.descriptor = descriptor
                        // Each row gets the table's descriptor before mapRow and yields exactly
                        // one row item.
                        mapRow(rowDto).also(result::add)
                    }
                dto.showMoreButton?.also {
                    result.add(mapShowMoreButton(it, adapter))
                }
            }
            is InfoCellDTO -> {
                // The cell itself comes first, then one extra state per section, in order.
                result.add(InfoCellState(dto))
                dto.sections?.forEach { section ->
                    InfoCellState(section).also { item -> result.add(item) }
                }
            }
            is ListDTO -> {
                // The group heading, when present, becomes a title row above the list items.
                dto.groupHeading?.let { groupHeading ->
                    TextFieldItem(
                        title = groupHeading.headingText,
                        subtitle = groupHeading.additionalText,
                    ).also(result::add)
                }
                // Exactly one item, with a non-blank key, a styled text value and null label
                // values, is shown as a single button row.
                val listWithButton = dto.listItems?.size == 1 &&
                    dto.listItems?.firstOrNull()?.key.isNullOrBlank().not() &&
                    dto.listItems?.firstOrNull()?.value is StyledStringValueDTO &&
                    dto.listItems?.firstOrNull()?.labelValues == null
                if (listWithButton) {
                    // A single keyed item without label values is shown as one clickable row only.
                    val action = dto.listItems?.firstOrNull()?.action
                    val key = dto.listItems?.firstOrNull()?.key ?: ""
                    val value = dto.listItems?.firstOrNull()?.value
                    KeyValueItem.Key(
                        text = key,
                        value = (value as StyledStringValueDTO).text ?: "",
                    ).also { label ->
                        KeyValueItem(
                            key = label,
                            onClick = ActionTabHandler(adapter, action),
                        ).also(result::add)
                    }
                    // Returning here also skips the show-more button, so a one-button list never
                    // gets one.
                    return@also
                }
                // Every other list becomes one row per item. The item's own value, if any, comes
                // first as an entry with an empty label, followed by its label values; a value
                // plus two label values gives three entries.
                dto.listItems?.forEach { listItemItem ->
                    val labelValues = mutableListOf<MobiTypedLabelValueDTO>()
                    listItemItem.value?.let {
                        labelValues.add(
                            MobiTypedLabelValueDTO("", it),
                        )
                    }
                    listItemItem.labelValues?.forEach { labelValue ->
                        labelValues.add(labelValue)
                    }
                    // The ListItemBinder shows the arrow and installs a click handler only for
                    // items with an action.
                    result.add(
                        ValueItemState(
                            listItemItem.key,
                            listItemItem.specialText,
                            null,
                            labelValues,
                            ListItemBinder(listItemItem, adapter),
                        ),
                    )
                }
                dto.showMoreButton?.also {
                    result.add(mapShowMoreButton(it, adapter))
                }
            }
            else -> {
                // Anything else becomes one model, or nothing when mapDto returns null.
                mapDto(dto, adapter)?.also(result::add)
            }
        }
    }

    /**
     * The action is captured now and forwarded on each click with three null arguments; a null
     * action is forwarded too.
     */
    private fun createClickAction(action: ActionDTO?, adapter: ButtonsClickListener): (View, ButtonModel) -> Unit =
        { _, _ -> adapter.onActionSelected(action, null, null, null) }

    /**
     * Maps one DTO to one model, or null for types without a mapping and for tables with neither
     * title nor header columns. Branches that take the presenter wire their callbacks to it, for
     * example pickers, sliders, checkboxes, documents, show-more buttons, tab groups and text
     * inputs.
     */
    fun mapDto(dto: DTO, adapter: ComponentListPresenter): StyleGuideModelBase? {
        val item: StyleGuideModelBase? = when (dto) {
            is AdditionalInfoDTO -> TextItem(text = dto.text ?: "")
            is ButtonGroupDTO -> ButtonGroup(dto)
            is CheckboxComponentDTO -> CheckboxInput(dto) { _ ->
                findCheckboxItem(dto, adapter)?.also { checkbox ->
                    if (checkbox.validitySupplier() && checkbox.errorRefresher()) {
                        // When the checkbox changes, the row found by form id and key is redrawn
                        // only if it is valid and errorRefresher also returns true. errorRefresher
                        // runs only when the validity check passes, because && stops at the first
                        // false.
                        adapter.notifyItemChanged(adapter.items.indexOf(checkbox))
                    }
                }
            }
            is DocumentItemDTO -> KeyedItem(
                key = dto.documentName ?: "",
                onClick = ActionLinkHandler(dto, adapter),
            )
            is ExpanderDTO -> mapExpander(dto)
            is SwitchExpanderDTO -> SwitchExpanderItem(dto)
            is FalafelDTO -> FalafelComponent(dto)
            is FlowSummaryDTO -> FlowSummaryState(dto)
            is GroupHeadingDTO -> TextFieldItem(title = dto.headingText, subtitle = dto.additionalText)
            is InfoCellDTO -> InfoCellState(dto)
            is InfoItem2DTO -> {
                // Both parts are optional: no heading gives a null heading, and null rows give an
                // empty row list.
                val heading = dto.heading?.let { PageHeadingItem(heading = it) }
                val labels = mapLabelValues(dto.rows)
                LabelValueSection(heading = heading, labelValueRows = labels)
            }
            is ListItemDTO -> {
                val labelValues = mutableListOf<MobiTypedLabelValueDTO>()
                dto.value?.let {
                    labelValues.add(
                        MobiTypedLabelValueDTO("", it),
                    )
                }
                dto.labelValues?.forEach { labelValue ->
                    labelValues.add(labelValue)
                }
                // Same entry layout as list items in createItems, but null stands where a
                // ListItemBinder would be passed.
                ValueItemState(dto.key, dto.specialText, null, labelValues, null)
            }
            is LongTextInputDTO -> LongTextInput(
                dto,
                numpadConfig = createInputType(adapter, dto.contentType),
            )
            is MenuItemDTO -> MenuItemInput(dto)
            is MobiTypedContentComponentDTO -> MobiTypedContent(dto)
            is OutputDTO -> OutputInput(dto)
            is PageHeadingDTO -> PageHeadingComponent(dto)
            is PagingDTO -> PagingInput(dto)
            is PickerDTO -> PickerInputGroup(dto)
            is PickerItemDTO -> PickerItemInput(dto)
            is PickerInputDTO -> PickerInput(dto, ButtonGroupBinder(adapter)) { adapter.notifyDataSetChanged() }
            is PickerInputItemListDTO -> PickerInputItemList(dto)
            is PickerInputItemTextDTO -> PickerInputItemText(dto)
            is RowDTO -> mapRow(dto)
            is SectionHeadingDTO -> SectionHeadingModel(
                heading = dto.headingText ?: "",
                text = dto.headingText?.let { it.removeMarkupSigns().toString() },
            )
            is ShortTextInputDTO -> mapShortTextInput(dto, adapter)
            is ShowMoreButtonDTO -> mapShowMoreButton(dto, adapter)
            is SliderInputDTO -> SliderInput(dto, SliderDialogOpener(dto, adapter))
            is SubMenuItemDTO -> SubMenuItemInput(dto)
            is SummaryDTO -> SummaryItem(dto)
            is Summary2DTO -> mapSummary2(dto, adapter.listener as ButtonsClickListener)
            is TabGroupDTO -> TabGroupState(dto, TabBinder(adapter))
            is TableDTO -> mapTable(dto)
            is HiddenInputDTO -> HiddenInput(dto)
            else -> null
        }
        return item
    }

    companion object
}
