/*
 * Binds the page_heading layout to typed fields for four guidelines, a heading, a text view and a
 * container. inflate builds the tree and hands its root to bind, which looks up seven children by
 * id in a fixed order and stops at the first missing one. The root, cast to ConstraintLayout,
 * fills both rootLayout and contentLayout, so those two fields always refer to the same object. A
 * binding is built only when every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import se.selvelor.android.styleguide.lib.view.SGPageHeading2View;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PageHeadingBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final SGPageHeading2View heading;
    @NonNull
    public final SGATextView textView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayoutCompat linearLayout;
    // endregion

    private PageHeadingBinding(@NonNull ConstraintLayout rootLayout, @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd, @NonNull SGPageHeading2View heading, @NonNull SGATextView textView, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayoutCompat linearLayout) {
        this.rootLayout = rootLayout;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.heading = heading;
        this.textView = textView;
        this.contentLayout = contentLayout;
        this.linearLayout = linearLayout;
    }

    @NonNull
    public static PageHeadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only borrows parent for layout params and never attaches, so the inflated
        // root is what comes back. attachToParent then adds it afterwards, and that step requires
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.page_heading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageHeadingBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.heading_guideline_top;
        Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
        if (guidelineTop != null) {
            id = ViewIds.guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom != null) {
                id = ViewIds.guideline_start;
                Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                if (guidelineStart != null) {
                    id = ViewIds.guideline_end;
                    Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                    if (guidelineEnd != null) {
                        id = ViewIds.page_heading;
                        // The generic result is cast to SGPageHeading2View on assignment, so a
                        // view with this id but of a different class throws ClassCastException
                        // instead of reaching the null check.
                        SGPageHeading2View heading = ViewBindings.findChildViewById(rootView, id);
                        if (heading != null) {
                            id = ViewIds.page_heading_text;
                            SGATextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = ViewIds.page_heading_container;
                                LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
                                if (linearLayout != null) {
                                    // The cast throws ClassCastException if the layout's top view
                                    // is not a ConstraintLayout.
                                    return new PageHeadingBinding((ConstraintLayout) rootView, guidelineTop, guidelineBottom, guidelineStart, guidelineEnd, heading, textView, (ConstraintLayout) rootView, linearLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if all four guidelines and the heading resolve but page_heading_text does
        // not, the chain falls through with id equal to ViewIds.page_heading_text. getResourceName
        // turns that id into the package:type/name string used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
