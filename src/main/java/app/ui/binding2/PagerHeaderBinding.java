/*
 * Inflates or binds the pager_header layout, exposing a title, a subtitle, a ViewPager with a
 * circle indicator, and two guidelines. inflate calls bind on the new root. bind looks the six
 * children up in a fixed order that differs from the field order and throws NullPointerException
 * for the first child it cannot find. Instances come only from these two static methods.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.selvelor.android.resources.view.CircleIndicatorView;
import com.selvelor.android.resources.view.SHBTextView;

import app.message.R;

public final class PagerHeaderBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleIndicatorView indicatorView;

    @NonNull
    public final SHBTextView subtitleView;

    @NonNull
    public final SHBTextView titleView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final Guideline startGuideline;

    private PagerHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleIndicatorView indicatorView, @NonNull SHBTextView subtitleView,
            @NonNull SHBTextView titleView, @NonNull ViewPager viewPager,
            @NonNull Guideline endGuideline, @NonNull Guideline startGuideline) {
        this.rootView = rootView;
        this.indicatorView = indicatorView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.viewPager = viewPager;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
    }

    @NonNull
    public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the returned view the layout root that bind needs.
        // A true attachToParent needs a non-null parent.
        View root = inflater.inflate(app.message.R.layout.pager_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerHeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // Lookups run in this order: title, subtitle, start guideline, end guideline, pager,
        // indicator. If the subtitle and indicator are both absent, id is left at
        // R.id.subtitleView and only that name is reported.
        missingId: {
            // The titleView field is bound from the pagerTitleView id, not from a titleView id, so
            // the layout must keep that id name.
            id = R.id.pagerTitleView;
            SHBTextView titleView = (SHBTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            SHBTextView subtitleView = (SHBTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Both guidelines are required just like the visible views. A layout without either
            // one fails here, even though a Guideline draws nothing.
            id = R.id.startGuideline;
            Guideline startGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.endGuideline;
            Guideline endGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.indicatorView;
            CircleIndicatorView indicatorView = (CircleIndicatorView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }

            // Constructor arguments follow the field order, not the lookup order. The indicator,
            // found last, is passed first after the root.
            return new PagerHeaderBinding((ConstraintLayout) rootView, indicatorView, subtitleView,
                    titleView, viewPager, endGuideline, startGuideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
