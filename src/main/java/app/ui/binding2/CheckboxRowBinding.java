/*
 * Binds an already inflated row layout with a RelativeLayout root to typed fields for three
 * checkboxes, three text views and two linear layouts. Instances come only from bind, and
 * ContentFrameBinding calls it on the view it finds under its checkboxRow id. bind either fills
 * all eight fields or throws NullPointerException. When the row is nested, that exception
 * propagates out of the caller's bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.selvelor.android.resources.view.SHBTextView;

import app.message.R;

public final class CheckboxRowBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox checkBox1;

    @NonNull
    public final CheckBox checkBox2;

    @NonNull
    public final CheckBox checkBox3;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final SHBTextView textView1;

    @NonNull
    public final SHBTextView textView2;

    @NonNull
    public final SHBTextView textView3;

    /**
     * Parameter order follows the lookup order in bind, not the field order. When a view is added,
     * its argument position must match the constructor call at the end of bind.
     */
    private CheckboxRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox1,
            @NonNull SHBTextView textView1, @NonNull CheckBox checkBox2,
            @NonNull SHBTextView textView2, @NonNull LinearLayout layout1,
            @NonNull LinearLayout layout2, @NonNull CheckBox checkBox3,
            @NonNull SHBTextView textView3) {
        this.rootView = rootView;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @NonNull
    public static CheckboxRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // The eight lookups run in the order below. If both textView2 and checkBox3 are absent, id
        // still holds R.id.textView2 when the block is left, so only that name appears in the
        // exception.
        missingId: {
            id = R.id.checkBox1;
            // Each cast expects the layout to declare this id with this widget type. A view of
            // another type under the same id throws ClassCastException instead of the
            // NullPointerException below.
            CheckBox checkBox1 = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkBox1 == null) {
                break missingId;
            }

            id = R.id.textView1;
            SHBTextView textView1 = (SHBTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.checkBox2;
            CheckBox checkBox2 = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkBox2 == null) {
                break missingId;
            }

            id = R.id.textView2;
            SHBTextView textView2 = (SHBTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.layout1;
            LinearLayout layout1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.checkBox3;
            CheckBox checkBox3 = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkBox3 == null) {
                break missingId;
            }

            id = R.id.textView3;
            SHBTextView textView3 = (SHBTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // The RelativeLayout cast runs last. A root of the wrong type therefore fails with
            // ClassCastException only when no child is missing.
            return new CheckboxRowBinding((RelativeLayout) rootView, checkBox1, textView1,
                    checkBox2, textView2, layout1, layout2, checkBox3, textView3);
        }
        // getResourceName gives the full package:type/entry name of the id, and that name
        // identifies the missing view in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
