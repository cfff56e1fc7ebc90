/*
 * Binds a page heading row that can carry a follow button. When the model's favourite action has a
 * key, a background coroutine counts the matching follow records through the presenter's DAO. It
 * then switches to the main thread to show the button as active or inactive and attach a toggle.
 * The running job is kept in followJob so that bind and unbind can cancel it before the view is
 * reused.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.selvelor.android.resources.view.IconValueView
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import app.R
import app.ui.holder.BaseItemHolder
import form.input.PageHeadingComponent
import app.util.FavouriteUtil
import funds.FundsView
import funds.DaoListPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PageHeadingViewHolder(itemView: IconValueView, val adapter: DaoListPresenter) :
    BaseItemHolder<PageHeadingComponent>(itemView) {

    private var followJob: Job? = null

    override fun unbind() {
        val valueView = itemView as IconValueView
        followJob?.cancel()
        valueView.textView.text = null
        // Unbind puts the button back to the inactive drawable with no listener, so no toggle
        // carries over from the previous model.
        valueView.setButtonDrawable(R.drawable.follow_inactive)
        valueView.setButtonOnClickListener(null)
    }

    override fun bind(model: PageHeadingComponent) {
        val valueView = itemView as IconValueView
        followJob?.cancel()
        valueView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val text = model.headingText
        // A null heading leaves the text unchanged. After an unbind that text is null.
        if (text != null) {
            valueView.textView.text = text
        }
        // The icon stays hidden until the follow state is known. It stays hidden for good when
        // there is no key.
        valueView.setIconVisibility(View.GONE)
        val favouriteDTO = model.favourite
        favouriteDTO?.action?.key?.let { key ->
            val entity = FollowingFundEntity(key)
            // Looks up the follow state in the background, then updates the button on the main thread
            followJob = GlobalScope.launch {
                // active is a var because the click listener below captures it and flips it on
                // every tap.
                var active = FavouriteUtil.isFollowing(adapter.daoInterface.getDao().countFollowing(key))
                withContext(Dispatchers.Main) {
                    valueView.setIconVisibility(View.VISIBLE)
                    valueView.setButtonDrawable(if (active) R.drawable.follow_active else R.drawable.follow_inactive)
                    valueView.setButtonContentDescription(if (active) favouriteDTO.activeDescription else favouriteDTO.inactiveDescription)

                    valueView.setButtonOnClickListener {
                        // Each tap first flips the captured state. It then reports the entity and
                        // its new state to the listener, cast to FundsView. After that it swaps
                        // the drawable, shows the matching toast if one is set, and updates the
                        // content description.
                        active = !active
                        (adapter.listener as FundsView).updateFollowing(entity, active)
                        if (active) {
                            valueView.setButtonDrawable(R.drawable.follow_active)
                            favouriteDTO.activationMessage?.let {
                                Toast.makeText(itemView.context, it, Toast.LENGTH_SHORT).show()
                            }
                            valueView.setButtonContentDescription(favouriteDTO.activeDescription)
                        } else {
                            valueView.setButtonDrawable(R.drawable.follow_inactive)
                            favouriteDTO.inactivationMessage?.let {
                                Toast.makeText(itemView.context, it, Toast.LENGTH_SHORT).show()
                            }
                            valueView.setButtonContentDescription(favouriteDTO.inactiveDescription)
                        }
                    }
                }
            }
        }
    }


}
