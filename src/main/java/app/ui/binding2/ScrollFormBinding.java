/*
 * Inflates or binds the logged_in_info_layer_page layout into typed fields: a title, a status
 * text, an avatar, two buttons and an icon-and-text footer bound through IconTextBinding. bind
 * mixes two kinds of lookup. Two views are stored even when they are absent, while any other miss
 * ends the labelled block and throws. Instances come only from inflate or bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

/**
 * Typed references to the logged_in_info_layer_page layout. listLayout and scrollView may be null;
 * every other field is non-null.
 */
public final class ScrollFormBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView avatarView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final IconTextBinding footerBinding;

    @Nullable
    public final LinearLayout listLayout;

    @NonNull
    public final Button secondButton;

    @Nullable
    public final ScrollView scrollView;

    @NonNull
    public final SGATextView statusView;

    @NonNull
    public final SGATextView titleView;

    private ScrollFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView avatarView, @NonNull Button firstButton,
            @NonNull IconTextBinding footerBinding, @Nullable LinearLayout listLayout,
            @NonNull Button secondButton, @Nullable ScrollView scrollView,
            @NonNull SGATextView statusView, @NonNull SGATextView titleView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.firstButton = firstButton;
        this.footerBinding = footerBinding;
        this.listLayout = listLayout;
        this.secondButton = secondButton;
        this.scrollView = scrollView;
        this.statusView = statusView;
        this.titleView = titleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root that bind needs. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(app.message.R.layout.logged_in_info_layer_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        // The list layout and the scroll view are optional.
        int id;
        missingId: {
            // This id never reaches the message. A null result is kept as it is, and the next
            // assignment overwrites id before any break can happen.
            id = R.id.listLayout;
            // A view of another type under listLayout still throws ClassCastException, so optional
            // means the view may be absent, not that it may be of any type.
            LinearLayout listLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

            id = R.id.titleView;
            SGATextView titleView = (SGATextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            // No null check follows, so a missing scroll view leaves scrollView null and the
            // lookups go on. id moves straight to avatarView.
            ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            id = R.id.avatarView;
            AppCompatImageView avatarView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.firstButton;
            Button firstButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.secondButton;
            Button secondButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The footer container uses the footerLayout id and is fetched untyped.
            // IconTextBinding.bind then resolves its image and text children and throws with their
            // id if one is missing.
            id = R.id.footerLayout;
            View layout_footerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layout_footerView == null) {
                break missingId;
            }
            IconTextBinding footerBinding = IconTextBinding.bind(layout_footerView);

            // The status view is looked up last, after the footer has been bound. A missing status
            // view is therefore reported only when the footer is complete.
            id = R.id.statusView;
            SGATextView statusView = (SGATextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // The optional views go into the constructor as found, possibly null. The
            // ConstraintLayout root cast runs only after every required lookup has succeeded.
            return new ScrollFormBinding((ConstraintLayout) rootView, avatarView, firstButton,
                    footerBinding, listLayout, secondButton, scrollView, statusView, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
