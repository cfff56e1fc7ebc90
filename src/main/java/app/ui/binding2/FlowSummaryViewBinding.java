/*
 * Inflates or wraps the flow_summary_view layout and exposes its heading text and the holder the
 * section groups go into. The only inflate overload takes a parent and an attach flag, then
 * delegates to bind. bind throws when either child is missing, and the root must be a
 * LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.message.R;

import com.selvelor.android.resources.view.SHBTextView;

/**
 * Typed references to the flow summary layout: its heading and the holder the section groups go in.
 */
public final class FlowSummaryViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SHBTextView summaryHeading;

    @NonNull
    public final LinearLayoutCompat summaryGroupsHolder;

    private FlowSummaryViewBinding(@NonNull LinearLayout rootView, @NonNull SHBTextView summaryHeading,
            @NonNull LinearLayoutCompat summaryGroupsHolder) {
        this.rootView = rootView;
        this.summaryHeading = summaryHeading;
        this.summaryGroupsHolder = summaryGroupsHolder;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlowSummaryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the parent's layout params apply. Attaching happens by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.flow_summary_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowSummaryViewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id still set. For example, a missing
        // summary_groups_holder after the heading was found leaves id as summary_groups_holder.
        missingId: {
            id = R.id.summary_heading;
            SHBTextView summaryHeading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (summaryHeading == null) {
                break missingId;
            }

            id = R.id.summary_groups_holder;
            LinearLayoutCompat summaryGroupsHolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (summaryGroupsHolder == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException for any other root type.
            return new FlowSummaryViewBinding((LinearLayout) rootView, summaryHeading, summaryGroupsHolder);
        }
        // Only a break reaches this throw.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
