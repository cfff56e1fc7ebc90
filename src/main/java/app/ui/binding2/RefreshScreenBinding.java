/*
 * Binds a section whose CoordinatorLayout root holds a swipe refresh layout, a content layout, a
 * title, a subtitle, an icon and a raised action button. It offers only bind, which the two numpad
 * bindings call on the view found under header_binding. bind either fills all six fields or throws
 * NullPointerException naming the first missing child, and that exception propagates out of the
 * caller's bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGARaisedButtonView;

public final class RefreshScreenBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SGARaisedButtonView actionButton;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    private RefreshScreenBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull SGARaisedButtonView actionButton, @NonNull ImageView iconView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView subtitleView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.refreshLayout = refreshLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public static RefreshScreenBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // Lookups run in this order: title, content layout, subtitle, icon, action button, refresh
        // layout. findChildViewById searches all descendants, so a child is found even if it sits
        // inside the content or refresh layout.
        missingId: {
            id = R.id.title_view;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.action_button;
            // The action button must be an SGARaisedButtonView. Another widget under action_button
            // throws ClassCastException instead of the NullPointerException below.
            SGARaisedButtonView actionButton = (SGARaisedButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout only after all six children are found. A wrong
            // root type therefore shows up only for layouts that are otherwise complete.
            return new RefreshScreenBinding((CoordinatorLayout) rootView, contentLayout,
            actionButton, iconView, refreshLayout, subtitleView, titleView);
        }
        // The calling bind does not catch this exception. For NumpadListBinding the message then
        // names a child from this section, such as action_button, rather than header_binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
