/*
 * Binds the views of the guideline_grid layout to typed final fields: inflate builds the view tree
 * and hands its root to bind, which looks up five children by id in a fixed order. The lookups
 * stop at the first one that returns null, so a binding object exists only when every child was
 * found. The binding holds no state beyond the views it stores.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import android.widget.GridLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class GuidelineGridBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final GridLayout gridLayout;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    // endregion

    private GuidelineGridBinding(@NonNull ConstraintLayout rootLayout, @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom, @NonNull GridLayout gridLayout, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd) {
        this.rootLayout = rootLayout;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.gridLayout = gridLayout;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
    }

    @NonNull
    public static GuidelineGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent's layout params for the root
        // while returning the inflated root itself rather than the parent, which is what bind
        // needs.
        View root = inflater.inflate(LayoutIds.guideline_grid, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidelineGridBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.grid_guideline_top;
        // The generic lookup is cast to the declared type on assignment, so a view with this id
        // but of another class throws ClassCastException instead of reaching the null check.
        Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
        if (guidelineTop != null) {
            id = ViewIds.grid_guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom != null) {
                id = ViewIds.grid_layout;
                GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
                if (gridLayout != null) {
                    id = ViewIds.grid_guideline_start;
                    Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                    if (guidelineStart != null) {
                        id = ViewIds.grid_guideline_end;
                        Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                        if (guidelineEnd != null) {
                            return new GuidelineGridBinding((ConstraintLayout) rootView, guidelineTop, guidelineBottom, gridLayout, guidelineStart, guidelineEnd);
                        }
                    }
                }
            }
        }
        // For example, if both top and bottom guidelines resolve but grid_layout does not, id
        // equals ViewIds.grid_layout here, and the later guidelines are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
