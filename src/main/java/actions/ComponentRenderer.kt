package actions

import android.view.View
import app.items.ClickableItem
import app.items.KeyValueItem
import app.items.KeyedItem
import app.items.PageHeadingItem
import app.items.TeaserItem
import app.styleguide.view.Document2ItemView
import app.styleguide.view.ExternalLinkItemView
import app.styleguide.view.List2ItemView
import app.styleguide.view.TeaserView
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.DocumentItemDTO
import com.selvelor.android.resources.domain.ExternalLink2ItemDTO
import com.selvelor.android.resources.domain.List2ItemDTO
import com.selvelor.android.resources.domain.PageHeadingDTO
import com.selvelor.android.resources.domain.SubMenuItemDTO

class ComponentRenderer {


    class ActionClickHandler(private val obj: ActionDTO?, private val host: HandlerHost, private val listener: ActionListener) : Function2<TeaserView, TeaserItem, Unit>{

        override fun invoke(view: TeaserView, item: TeaserItem) {
            // Nothing happens when the action, its classifier or the handler map is null.
            if (obj != null) {
                obj.classifier?.let {
                    host.handlers()?.let { handlerMap ->
                        handlerMap[it]?.invoke(view, obj.link)
                        // Tracking fires whenever the map exists, even if no handler is registered
                        // for this classifier.
                        obj.gaEvent?.let {
                            listener.trackEvent(it.category, it.action, it.label)
                        }
                    }
                }
            }
        }

    }

    class PageHeadingButtonHandler(private val obj: PageHeadingDTO, private val listener: ActionListener) : Function3<View, PageHeadingItem, Boolean, Unit>{

        /**
         * isSelected is ignored. The favourite action is forwarded on every click whatever the
         * selection state.
         */
        override fun invoke(view: View, item: PageHeadingItem, isSelected:Boolean) {
            obj.button?.also {
                val action = it.action
                if (action != null) {
                    listener.onFavouriteAction(action)
                }
            }
        }
    }

    class List2ItemClickHandler(private val obj: List2ItemDTO, private val listener: ActionListener) : Function2<List2ItemView, KeyValueItem, Unit>{

        override fun invoke(view: List2ItemView, item: KeyValueItem) {
            // data is left at its null default.
            listener.onAction(view, obj.action)
        }
    }

    class DocumentItemClickHandler(private val obj: DTO, private val listener: ActionListener) : Function2<Document2ItemView, KeyedItem, Unit>{

        /**
         * obj is cast to DocumentItemDTO, so any other DTO throws ClassCastException on click. A
         * null action does nothing.
         */
        override fun invoke(view: Document2ItemView, item: KeyedItem) {
            (obj as DocumentItemDTO).action?.also {action->

               listener.onDocumentAction(action)
            }
        }
    }

    class SubMenuItemClickHandler(private val obj: SubMenuItemDTO, private val listener: ActionListener) : Function2<List2ItemView, KeyValueItem, Unit>{

        override fun invoke(view: List2ItemView, item: KeyValueItem) {
            obj.action?.also {
                listener.onAction(view, it)
            }
        }
    }

    class ExternalLinkClickHandler(private val obj: DTO, private val listener: ActionListener) : Function2<ExternalLinkItemView, ClickableItem, Unit>{

        /**
         * obj is cast to ExternalLink2ItemDTO, so any other DTO throws ClassCastException on
         * click.
         */
        override fun invoke(view: ExternalLinkItemView, item: ClickableItem) {
            (obj as ExternalLink2ItemDTO).action?.also {action->
                listener.onLinkAction(action)
            }
        }
    }
}
