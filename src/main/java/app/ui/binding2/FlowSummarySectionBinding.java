/*
 * Inflates or wraps the flow_summary_section layout and exposes typed fields for its divider,
 * badge, special text and label-value holder. Both inflate overloads end in bind. bind looks up
 * each child and throws when one is absent, so a returned binding has all four fields set. The
 * root itself must be a LinearLayout.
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
 * Typed references to one flow summary section: its divider, badge, special text and the holder
 * its label-value rows go in.
 */
public final class FlowSummarySectionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View badgeView;

    @NonNull
    public final SHBTextView flowSummaryGroupSpecialText;

    @NonNull
    public final LinearLayoutCompat flowSummaryGroupLabelValuesHolder;

    private FlowSummarySectionBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
            @NonNull View badgeView, @NonNull SHBTextView flowSummaryGroupSpecialText,
            @NonNull LinearLayoutCompat flowSummaryGroupLabelValuesHolder) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.badgeView = badgeView;
        this.flowSummaryGroupSpecialText = flowSummaryGroupSpecialText;
        this.flowSummaryGroupLabelValuesHolder = flowSummaryGroupLabelValuesHolder;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlowSummarySectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlowSummarySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached. Passing the parent only lets its layout params apply;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.flow_summary_section, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowSummarySectionBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each missing view break out to one shared throw, while id still
        // holds the ID that failed.
        missingId: {
            // IDs are checked in this order, so the first missing one is reported. For example, if
            // the divider is present but the badge is absent, id is badge_view at the break.
            id = R.id.divider_view;
            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.badge_view;
            View badgeView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.flow_summary_group_special_text;
            SHBTextView flowSummaryGroupSpecialText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (flowSummaryGroupSpecialText == null) {
                break missingId;
            }

            id = R.id.flow_summary_group_label_values_holder;
            LinearLayoutCompat flowSummaryGroupLabelValuesHolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (flowSummaryGroupLabelValuesHolder == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new FlowSummarySectionBinding((LinearLayout) rootView, dividerView, badgeView,
                    flowSummaryGroupSpecialText, flowSummaryGroupLabelValuesHolder);
        }
        // Reached only by a break. The message ends with the missing view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
