/*
 * Inflates or binds the numpad_list layout and exposes its parts: two coordinator layouts, a
 * numpad, a recycler list and three nested bindings for the header, content and footer sections.
 * bind walks the children in a fixed order. For each included section it first finds the container
 * view by id, then hands it to that section's own bind, so one call resolves the whole tree. The
 * result is complete, or bind throws before returning.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.SGNumpadView;

public final class NumpadListBinding {
    @NonNull
    private final ConstraintLayout rootView;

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

    @NonNull
    public final RecyclerView listView;

    private NumpadListBinding(@NonNull ConstraintLayout rootView,
            @NonNull CoordinatorLayout topLayout, @NonNull RefreshScreenBinding headerBinding,
            @NonNull ContentBinding contentBinding, @NonNull CoordinatorLayout bottomLayout,
            @NonNull SGNumpadView numpadView, @NonNull ProgressFooterBinding footerBinding,
            @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.headerBinding = headerBinding;
        this.contentBinding = contentBinding;
        this.bottomLayout = bottomLayout;
        this.numpadView = numpadView;
        this.footerBinding = footerBinding;
        this.listView = listView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NumpadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so the returned view is the layout root that bind expects. A
        // true attachToParent then adds that root and needs a non-null parent.
        View root = inflater.inflate(app.message.R.layout.numpad_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NumpadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NumpadListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // id tracks the current lookup. A nested bind runs between lookups, so a failure inside a
        // section is thrown from that bind and never reaches the throw below.
        missingId: {
            id = R.id.top_layout;
            CoordinatorLayout topLayout = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.header_binding;
            // The header container is fetched as a plain View. Its type is left to
            // RefreshScreenBinding.bind, which casts it to CoordinatorLayout only after its own
            // six lookups.
            View header_bindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header_bindingView == null) {
                break missingId;
            }
            // RefreshScreenBinding.bind throws its own NullPointerException for a child missing
            // inside the header, and the message names that child's id. The content, numpad,
            // footer and list lookups are then never reached.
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
            // ProgressFooterBinding.bind casts the footer container to CoordinatorLayout before
            // searching it. A footer root of another type therefore fails here with
            // ClassCastException, even if its children are missing.
            ProgressFooterBinding footerBinding = ProgressFooterBinding.bind(footer_bindingView);

            // The list is looked up last. If it alone is missing, all three nested binds have
            // already run, and the message names listView.
            id = R.id.listView;
            RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The ConstraintLayout root cast comes only after all seven lookups and the three
            // nested binds have succeeded.
            return new NumpadListBinding((ConstraintLayout) rootView, topLayout, headerBinding,
                    contentBinding, bottomLayout, numpadView, footerBinding, listView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
