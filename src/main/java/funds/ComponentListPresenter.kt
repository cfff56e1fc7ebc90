/*
 * Configures the list adapter for component screens, which is built from BaseItemModel rows.
 * addDelegates registers the row delegates, and most of them receive this presenter so they can
 * reach it. observeItems makes PlaceholderDelegate draw any row that no delegate accepts.
 * onAttachedToRecyclerView stores the host RecyclerView in recyclerView, and onInputChanged lets
 * callers redraw a single row by its form key.
 */
package funds

import androidx.recyclerview.widget.RecyclerView
import adapter.delegates.AccountDelegate
import adapter.delegates.AccountRowDelegate
import adapter.delegates.ActionRowDelegate
import adapter.delegates.BannerDelegate
import adapter.delegates.BlankItemDelegate
import adapter.delegates.ButtonDelegate
import adapter.delegates.CardRowDelegate
import adapter.delegates.ChipRowDelegate
import adapter.delegates.DividerDelegate
import adapter.delegates.FooterRowDelegate
import adapter.delegates.GenericRowDelegate
import adapter.delegates.IconDelegate
import adapter.delegates.ImageDelegate
import adapter.delegates.ImageRowDelegate
import adapter.delegates.InputDelegate
import adapter.delegates.InputRowDelegate
import adapter.delegates.ListDelegate
import adapter.delegates.PlaceholderDelegate
import adapter.delegates.ProductRowDelegate
import adapter.delegates.RowDelegate
import adapter.delegates.SectionDelegate
import adapter.delegates.SummaryDelegate
import adapter.delegates.SummaryRowDelegate
import adapter.delegates.SwitchDelegate
import adapter.delegates.SwitchViewDelegate
import adapter.delegates.TextDelegate
import adapter.delegates.TextRowDelegate
import adapter.delegates.ToggleDelegate
import adapter.delegates.ToggleRowDelegate
import adapter.delegates.TransferRowDelegate
import app.items.BaseItemModel
import traits.DataKey
import app.ui.adapter.ContainerItemDelegate
import app.ui.adapter.InfoItemDelegate
import app.ui.adapter.InputItemDelegate
import app.ui.adapter.LinkItemDelegate
import app.ui.adapter.PlainContextItemDelegate
import app.ui.adapter.RecyclerItemDelegate
import listitem.ItemStateDelegate
import app.ui.adapter.AdditionalInfoItemDelegate
import app.ui.adapter.HeaderItemDelegate
import app.ui.adapter.PickerItemDelegate
import app.ui.adapter.SectionHeadingDelegate
import app.ui.adapter.ShowMoreButtonDelegate
import listitem.FlowSummaryDelegate
import listitem.InfoCellDelegate
import listitem.ValueItemDelegate

/**
 * The items go straight to DaoListPresenter; this class only adds delegates, the fallback and the
 * key-based redraw.
 */
open class ComponentListPresenter(items: List<BaseItemModel>) : DaoListPresenter(items) {
    /**
     * Set only in onAttachedToRecyclerView, so reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * All delegates below are added before super.addDelegates(), so they precede any the base
     * class adds.
     */
    override fun addDelegates() {
        // Inside with, plain this is the delegates manager, so each delegate that needs the
        // presenter gets it as this@ComponentListPresenter. The manager gives view types in the
        // order delegates are added and asks them in that order which one takes an item. Moving a
        // line can therefore change which delegate draws a row that several of them accept.
        with(delegates) {
            addDelegate(ToggleDelegate(this@ComponentListPresenter))
            addDelegate(SectionDelegate(this@ComponentListPresenter))
            addDelegate(BannerDelegate(this@ComponentListPresenter))
            addDelegate(TextDelegate(this@ComponentListPresenter))
            addDelegate(IconDelegate(this@ComponentListPresenter))
            addDelegate(FooterRowDelegate(this@ComponentListPresenter))
            addDelegate(DividerDelegate(this@ComponentListPresenter))
            addDelegate(RowDelegate(this@ComponentListPresenter))
            addDelegate(GenericRowDelegate(this@ComponentListPresenter))
            addDelegate(SwitchDelegate(this@ComponentListPresenter))
            addDelegate(AccountRowDelegate(this@ComponentListPresenter))
            addDelegate(TextRowDelegate(this@ComponentListPresenter))
            addDelegate(InputRowDelegate(this@ComponentListPresenter))
            addDelegate(BlankItemDelegate(this@ComponentListPresenter))
            addDelegate(CardRowDelegate(this@ComponentListPresenter))
            addDelegate(SummaryRowDelegate(this@ComponentListPresenter))
            addDelegate(ListDelegate(this@ComponentListPresenter))
            addDelegate(ChipRowDelegate(this@ComponentListPresenter))
            addDelegate(ImageDelegate(this@ComponentListPresenter))
            addDelegate(AccountDelegate(this@ComponentListPresenter))
            addDelegate(InputDelegate(this@ComponentListPresenter))
            addDelegate(ProductRowDelegate(this@ComponentListPresenter))
            addDelegate(ActionRowDelegate(this@ComponentListPresenter))
            addDelegate(TransferRowDelegate(this@ComponentListPresenter))
            addDelegate(ButtonDelegate(this@ComponentListPresenter))
            addDelegate(SwitchViewDelegate(this@ComponentListPresenter))
            addDelegate(ToggleRowDelegate(this@ComponentListPresenter))
            // From here on, the delegates are built without the presenter, except
            // ImageRowDelegate, so they get no reference to it when constructed.
            addDelegate(SummaryDelegate())
            addDelegate(ContainerItemDelegate())
            addDelegate(InfoItemDelegate())
            addDelegate(LinkItemDelegate())
            addDelegate(ImageRowDelegate(this@ComponentListPresenter))
            addDelegate(RecyclerItemDelegate())
            addDelegate(PlainContextItemDelegate())
            addDelegate(InputItemDelegate())
            addDelegate(ItemStateDelegate())
            addDelegate(ValueItemDelegate())
            addDelegate(InfoCellDelegate())
            addDelegate(FlowSummaryDelegate())
            addDelegate(HeaderItemDelegate())
            addDelegate(AdditionalInfoItemDelegate())
            addDelegate(SectionHeadingDelegate())
            addDelegate(ShowMoreButtonDelegate())
            addDelegate(PickerItemDelegate())
        }
        super.addDelegates()
    }

    /** Redraws the row tagged with the form key [key] (its DataKey trait). */
    fun onInputChanged(key: String) = notifyItemChanged(getItems().indexOfFirst { DataKey(key) in it.itemTraits })

    /**
     * Calls super first, then keeps the RecyclerView so code holding this presenter can reach the
     * list it is attached to.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The observe extension calls setFallbackDelegate, so PlaceholderDelegate draws every row that
     * none of the added delegates accepts, instead of the manager finding no delegate at all.
     */
    override fun observeItems() {
        delegates.observe(PlaceholderDelegate(this))
    }
}
