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
import payload.ListPayload
import resources.R
import app.styleguide.view.Document2ItemView
import app.styleguide.view.List2ItemView
import app.styleguide.view.ShowMoreButtonView

/**
 * Builds the bind, click and selection handlers for fund components. The toasts and colours use
 * this mapper's context.
 */
class ComponentMapper(private val context: Context) {
    /**
     * Redraws every row; no per-item change is sent.
     */
    suspend fun renderUpdate(presenter: InterceptingListPresenter) =
        presenter.notifyDataSetChanged()

    suspend fun renderRefresh(presenter: ComponentListPresenter) =
        presenter.notifyDataSetChanged()

    /**
     * Opens the link of a document item's action.
     */
    private class ActionLinkHandler(private val dto: DTO, private val presenter: ComponentListPresenter) :
        (Document2ItemView, KeyedItem) -> Unit {

        override fun invoke(v1: Document2ItemView, v2: KeyedItem) =
            onDocumentItemAction(v1, v2)

        fun onDocumentItemAction(view: Document2ItemView, item: KeyedItem) {
            // The dto must be a DocumentItemDTO or the cast throws. With no action or no link, the
            // click does nothing.
            val documentAction = (dto as DocumentItemDTO).action

            if (documentAction != null) {
                documentAction.link?.let { presenter.clickListener.openDocument(it) }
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

        fun showSliderInputDialog(model: SliderItem) {
            // Build dialog
            val dto: DTO = dto
            // The model must be a SliderInput; the same object is kept as the key for finding the
            // row again.
            val slider = model as SliderInput
            // The field reuses the slider's label and the SliderInputDTO's own validation, so the
            // typed value is checked by the slider's rules. The dto must be a SliderInputDTO or
            // the cast throws.
            val valueFormDialog: ShortTextInputDTO = ShortTextInputDTO(
                slider.label,
                null,
                null,
                null,
                ContentTypeDTO.DIALOG_DECIMAL,
                "dialog",
                "input",
                (dto as SliderInputDTO).validation)
            // The OK button's action carries only the PRIMARY_ACTION classifier, with no link or
            // key.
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
            )
            val buttons: ButtonGroupDTO = ButtonGroupDTO(listOf(okButton), ButtonGroupDTOStyle.NONE)

            // The field and the OK button are wrapped in one ComponentGroupDTO, matching the
            // List<ComponentGroupDTO> that loadItems is also given by the picker.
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
            // Only a ShortTextInput2 selection carries a typed value. Any other selected item
            // leaves the slider untouched.
            if (selected is ShortTextInput2) {
                val value: String? = selected.value
                if (value != null) {
                    // Kotlin's toFloatOrNull is used, so "2.5" gives 2.5f, while "2,5" or blank
                    // text gives null and the slider is left unchanged.
                    val newValue: Float? = value.toFloatOrNull()
                    if (newValue != null) {
                        model.setValue(newValue)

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

        fun bindView(view: ThreeValueView, model: ItemState) {
            // The listener is set on every bind, replacing any listener left on a reused view.
            view.setOnClickListener { v: View ->
                onButtonClick(
                    model, presenter, v
                )
            }
        }

        private fun onButtonClick(model: ItemState, adapter: ComponentListPresenter, view: View) {
            // The model must be a PickerInput; any other ItemState throws here.
            val picker: PickerInput = model as PickerInput

            val componentListPresenter: ComponentListPresenter = adapter
            // The picker's own component groups are the choices shown.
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

        fun onItemSelected(selected: BaseItemModel) {
            // Text choices put their text in the subtitle, and list choices put their item's key
            // there. A null formValue is stored as an empty string.
            if (selected is PickerInputItemText) {
                val dto1: PickerInputItemTextDTO = selected.dto as PickerInputItemTextDTO
                model.setSubtitle(dto1.text.toString())
                (model as PickerInput).setValue(dto1.formValue ?:"")
                // Validation runs after the new value is set, so it sees the chosen value. Its
                // result is not used here.
                picker.validSupplier.invoke()

                // ITEM_SELECTED is passed as the payload, so the row can tell this change apart
                // from a full rebind.
                presenter.notifyItemChanged(presenter.items.indexOf(picker), ListPayload.ITEM_SELECTED)
            } else if (selected is PickerInputItemList) {
                val dto1: PickerInputItemListDTO = selected.dto as PickerInputItemListDTO
                model.setSubtitle(dto1.item?.key.toString())
                (model as PickerInput).setValue(dto1.formValue ?:"")

                picker.validSupplier.invoke()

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
         * z is the new state. The database write happens before the toast, whether or not a
         * message exists. The footnote is shown when following and the caption when unfollowing;
         * null or empty text gives no toast.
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

        fun onFavouriteToggled(view: View, item: PageHeadingItem, z1: Boolean) {
            // With no fundId nothing is written and no toast appears. The messages come from the
            // summary's page heading button, not from the item passed in.
            if (fundId != null) {
                // Write favourite state in database
                val entity = FollowingFundEntity(fundId)
                (presenter.clickListener as FundsView).updateFollowing(entity, z1)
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
            // Without an action, the click does nothing.
            if (dto != null) {
                funds.invokeAction(dto)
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

        fun onActionTabSelected(view: List2ItemView, item: KeyValueItem) {
            // The action's key is passed with it. Both are null when there is no action.
            presenter.clickListener.invokeAction(dto, dto?.key)
        }

    }


    /**
     * Sets the on click listener handler to call the action on the action.
     */
    private class ListItemBinder(
        private val listItem: ListItemDTO, private val presenter: ComponentListPresenter
    ) : (ListItemGenericView, ValueItemState) -> Unit {

        override fun invoke(p1: ListItemGenericView, p2: ValueItemState) = bindListItem(p1, p2)

        fun bindListItem(view: ListItemGenericView, state: ValueItemState) {
            // If action is added to this list-item model instance, bind a
            // click listener
            val action: ActionDTO? = listItem.action

            // This check also filters out null. Without an action, no arrow and no listener are
            // set.
            if (action is ActionDTO) {

                view.setArrowVisible(true)

                view.setOnClickListener { v: View ->
                    onListItemClick(
                        presenter, action, v
                    )
                }
            }
        }

        private fun onListItemClick(presenter: ComponentListPresenter, action: ActionDTO, view: View) {
            presenter.clickListener.invokeAction(action, action.key)
        }
    }


    /**
     * Opens the link of the tab's action when the tab is clicked.
     */
    private class TabContentBinder(
        private val presenter: ComponentListPresenter, private val component: ComponentDTO
    ) : (CapsTextView, TabState) -> Unit {

        override fun invoke(p1: CapsTextView, p2: TabState) = bindTabContent(p1, p2)

        fun bindTabContent(tab: CapsTextView, state: TabState) {
            tab.setOnClickListener { v: View ->
                onTabClick(
                    presenter, component, v
                )
            }
        }

        private fun onTabClick(contentAdapter: ComponentListPresenter, item: ComponentDTO, view: View) {
            // The component must be a TabDTO. A tab without an action passes a null link.
            contentAdapter.clickListener.openTab((item as TabDTO).action?.link)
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

        private fun onTabClick(model: TabState, adapter: ComponentListPresenter, view: View) {
            // Only inactive tabs open their link, so clicking the active tab does nothing.
            if (model.active == false) {
                adapter.clickListener.openTab(model.link)
            }
        }
    }

    private class ShowMoreHandler(private val dto: ShowMoreButtonDTO, private val presenter: ComponentListPresenter) :
        (ShowMoreButtonView, ShowMoreButtonModel) -> Unit {

        override fun invoke(p1: ShowMoreButtonView, p2: ShowMoreButtonModel) { onShowMoreClick(p1, p2) }

        /**
         * The position is read from the clicked view at click time, so more items load where the
         * button is now.
         */
        fun onShowMoreClick(view: ShowMoreButtonView, model: ShowMoreButtonModel) {
            // Load more from the action's link at the position of the clicked view
            dto.action?.let { action ->
                presenter.clickListener.loadMore(
                    action.link, presenter.listView.positionOf(view)
                )
            }
        }
    }


    /**
     * Sets the background colour of the item's layout.
     */
    private class BackgroundColorBinder(private val mapper: ComponentMapper) : (View, BaseItemModel) -> Unit {

        override fun invoke(p1: View, p2: BaseItemModel) = applyBackground(p1, p2)

        fun applyBackground(view: View, item: BaseItemModel) {
            // The bound view must contain R.id.item_layout, or the non-null assignment throws. The
            // colour is resolved from the mapper's context on every bind.
            val constraint: ConstraintLayout = view.findViewById(R.id.item_layout)
            constraint.setBackgroundColor(
                ContextCompat.getColor(
                    mapper.context, R.color.background
                )
            )
        }
    }
}
