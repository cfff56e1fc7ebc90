/*
 * Binds the seek_bar layout, made up of a title, an icon, a seek bar and four guidelines, to typed
 * final fields. inflate creates the view tree and passes its root to bind, which resolves the
 * seven children by id in a fixed order, title first and guidelines last. It constructs the
 * binding only when all of them are present. The root, cast to ConstraintLayout, is stored as both
 * rootLayout and contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView;
import se.selvelor.android.styleguide.lib.view.atoms.SGASeekBarView;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SeekBarBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final SGAIconView iconView;
    @NonNull
    public final SGASeekBarView seekBar;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final SGATextView titleView;
    // endregion

    private SeekBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull SGATextView titleView, @NonNull SGAIconView iconView, @NonNull SGASeekBarView seekBar, @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd, @NonNull ConstraintLayout contentLayout) {
        // The parameter order differs from the field order, and the four Guideline parameters
        // share one type. Reordering them would still compile but silently mix up the guidelines,
        // so match arguments by name.
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.seekBar = seekBar;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static SeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root instead of parent,
        // while parent still supplies layout params. When attachToParent is true, parent must be
        // non-null because addView is then called on it.
        View root = inflater.inflate(LayoutIds.seek_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeekBarBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.seek_bar_title;
        SGATextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds.seek_bar_icon;
            SGAIconView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ViewIds.seek_bar;
                SGASeekBarView seekBar = ViewBindings.findChildViewById(rootView, id);
                if (seekBar != null) {
                    // Only the top guideline id is specific to this layout. Bottom, start and end
                    // use the guideline_* ids, the same constants PageHeadingBinding looks up.
                    id = ViewIds.seek_bar_guideline_top;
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
                                    // The cast throws ClassCastException if the layout's top view
                                    // is not a ConstraintLayout.
                                    return new SeekBarBinding((ConstraintLayout) rootView, titleView, iconView, seekBar, guidelineTop, guidelineBottom, guidelineStart, guidelineEnd, (ConstraintLayout) rootView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with title, icon and seek bar present but seek_bar_guideline_top missing,
        // id is ViewIds.seek_bar_guideline_top when control falls through here, so the guidelines
        // after it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
