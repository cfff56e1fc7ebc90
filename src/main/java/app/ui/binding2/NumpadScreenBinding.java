/*
 * Inflates or binds the numpad_screen layout: a ComposeView, two coordinator layouts, a numpad and
 * three nested section bindings for header, content and footer. bind looks the children up in a
 * fixed order, starting with the ComposeView. For each included section it finds the container by
 * id and passes it to that section's bind, so one call resolves the whole tree. The section ids
 * and binding classes are the same as in NumpadListBinding, so a change to RefreshScreenBinding or
 * ProgressFooterBinding affects both.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.SGNumpadView;

public final class NumpadScreenBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final CoordinatorLayout topLayout;

    @NonNull
    public final RefreshScreenBinding headerBinding;

    @NonNull
    public final ContentBinding contentBinding;

    @NonNull
    public final CoordinatorLayout bottomLayout;

    @NonNull
    public final SGNumpadView numpadView;

    @NonNull
    public final ProgressFooterBinding footerBinding;

    private NumpadScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull ComposeView composeView, @NonNull CoordinatorLayout topLayout,
            @NonNull RefreshScreenBinding headerBinding, @NonNull ContentBinding contentBinding,
            @NonNull CoordinatorLayout bottomLayout, @NonNull SGNumpadView numpadView,
            @NonNull ProgressFooterBinding footerBinding) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.topLayout = topLayout;
        this.headerBinding = headerBinding;
        this.contentBinding = contentBinding;
        this.bottomLayout = bottomLayout;
        this.numpadView = numpadView;
        this.footerBinding = footerBinding;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NumpadScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so bind receives the layout root. A true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(app.message.R.layout.numpad_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NumpadScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NumpadScreenBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // The ComposeView is looked up first, so a layout without it fails on compose_view before
        // any section is bound.
        missingId: {
            id = R.id.compose_view;
            // The ComposeView is only located and stored here. Nothing in this class sets its
            // content.
            ComposeView composeView = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.top_layout;
            CoordinatorLayout topLayout = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.header_binding;
            View header_bindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header_bindingView == null) {
                break missingId;
            }
            // A child missing inside the header section throws from RefreshScreenBinding.bind with
            // that child's id. This happens before the content, numpad and footer lookups run.
            RefreshScreenBinding headerBinding = RefreshScreenBinding.bind(header_bindingView);

            id = R.id.content_binding;
            View content_bindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (content_bindingView == null) {
                break missingId;
            }
            ContentBinding contentBinding = ContentBinding.bind(content_bindingView);

            id = R.id.bottom_layout;
            CoordinatorLayout bottomLayout = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.numpadView;
            SGNumpadView numpadView = (SGNumpadView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (numpadView == null) {
                break missingId;
            }

            id = R.id.footer_binding;
            View footer_bindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footer_bindingView == null) {
                break missingId;
            }
            // ProgressFooterBinding.bind casts its root to CoordinatorLayout first. A footer
            // container of another type therefore throws ClassCastException here.
            ProgressFooterBinding footerBinding = ProgressFooterBinding.bind(footer_bindingView);

            // The ConstraintLayout cast runs only once all seven lookups and the three nested
            // binds have succeeded.
            return new NumpadScreenBinding((ConstraintLayout) rootView, composeView, topLayout,
                    headerBinding, contentBinding, bottomLayout, numpadView, footerBinding);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
