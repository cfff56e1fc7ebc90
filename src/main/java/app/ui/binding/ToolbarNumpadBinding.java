/*
 * Binds the toolbar_numpad layout to typed final fields: a collapsing toolbar, a Compose view, a
 * coordinator layout, a fragment container, a numpad and a toolbar. Both inflate overloads end in
 * bind, which looks up the six children by id in a fixed order. It constructs the binding only
 * when every one is present. The root, cast to ConstraintLayout, is stored as both rootLayout and
 * contentLayout, so getRoot returns the same object as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import se.selvelor.android.styleguide.lib.view.SGNumpadView;
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ToolbarNumpadBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final SGNumpadView numpadView;
    @NonNull
    public final SGAMaterialToolbar toolbar;
    // endregion

    private ToolbarNumpadBinding(@NonNull ConstraintLayout rootLayout, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ComposeView composeView, @NonNull ConstraintLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout, @NonNull FragmentContainerView fragmentContainer, @NonNull SGNumpadView numpadView, @NonNull SGAMaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.composeView = composeView;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.fragmentContainer = fragmentContainer;
        this.numpadView = numpadView;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, so for an inflated binding this is the
        // top view of toolbar_numpad.
        return rootLayout;
    }

    @NonNull
    public static ToolbarNumpadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no ViewGroup to take layout params from, so the
        // returned root carries none until a caller adds it to a parent. Passing false also keeps
        // the null parent from being used by addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarNumpadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so the returned view is always the inflated root.
        // Attaching happens separately, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(LayoutIds.toolbar_numpad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarNumpadBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.collapsing_toolbar;
        CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
        if (collapsingToolbar != null) {
            id = ViewIds.compose_view;
            // The generic lookup casts to the declared type on assignment, so a view with this id
            // but of another class throws ClassCastException instead of reaching the null check.
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView != null) {
                id = ViewIds.coordinator_layout;
                CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
                if (coordinatorLayout != null) {
                    id = ViewIds.fragment_container;
                    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
                    if (fragmentContainer != null) {
                        id = ViewIds.numpad_view;
                        SGNumpadView numpadView = ViewBindings.findChildViewById(rootView, id);
                        if (numpadView != null) {
                            id = ViewIds.toolbar;
                            SGAMaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                // The cast throws ClassCastException if the layout's top view is
                                // not a ConstraintLayout.
                                return new ToolbarNumpadBinding((ConstraintLayout) rootView, collapsingToolbar, composeView, (ConstraintLayout) rootView, coordinatorLayout, fragmentContainer, numpadView, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // For example, if the collapsing toolbar, Compose view and coordinator layout resolve but
        // fragment_container does not, id is ViewIds.fragment_container here, and numpad_view and
        // toolbar are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
