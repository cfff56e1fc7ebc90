/*
 * Binds an already inflated view to its toolbar child and fails fast when the toolbar is missing.
 * There is no inflate method, so callers supply the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.message.R;

/** Typed references to the content part of numpad_list: its toolbar. */
public final class ContentBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Toolbar toolbar;

    private ContentBinding(@NonNull View rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's children, not the root itself, so the root cannot
        // be the toolbar.
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            // The message names the missing ID by its resource name, for example one ending in
            // id/toolbar.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
        }
        return new ContentBinding(rootView, toolbar);
    }
}
