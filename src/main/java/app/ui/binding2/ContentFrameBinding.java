/*
 * Inflates or binds the content_frame layout, whose FrameLayout root holds one child under the
 * checkboxRow id. That child is exposed as a nested CheckboxRowBinding rather than as a plain
 * view. Binding happens on two levels: this class finds the row container, then
 * CheckboxRowBinding.bind resolves the row's own eight children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.message.R;

public final class ContentFrameBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckboxRowBinding contentBinding;

    private ContentFrameBinding(@NonNull FrameLayout rootView,
            @NonNull CheckboxRowBinding contentBinding) {
        this.rootView = rootView;
        this.contentBinding = contentBinding;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching keeps the returned view the layout root that bind expects. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(app.message.R.layout.content_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentFrameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // At this level only the row container is checked, and it is fetched untyped.
            id = R.id.checkboxRow;
            View content_bindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (content_bindingView == null) {
                break missingId;
            }
            // A child missing inside the row throws from CheckboxRowBinding.bind with that child's
            // id. The message then names a row element such as checkBox2, not checkboxRow.
            CheckboxRowBinding contentBinding = CheckboxRowBinding.bind(content_bindingView);

            return new ContentFrameBinding((FrameLayout) rootView, contentBinding);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
