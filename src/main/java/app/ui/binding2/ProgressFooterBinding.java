/*
 * Binds a footer whose CoordinatorLayout root holds a progress bar and a text view; the two numpad
 * bindings call bind on their footer_binding container. The root is cast before any lookup. It is
 * stored twice, as the private root and as the public rootLayout, which is how callers reach the
 * container.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class ProgressFooterBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final SGATextView textView;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressFooterBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout rootLayout, @NonNull SGATextView textView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.textView = textView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressFooterBinding bind(@NonNull View rootView) {
        // Casting first means a root of another type throws ClassCastException before any missing
        // child is checked.
        CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The textView field comes from the progressTextView id. The progress bar is checked
            // first, so when both are absent the message names progressBar.
            id = R.id.progressTextView;
            SGATextView textView = (SGATextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ProgressFooterBinding(rootLayout, rootLayout, textView,
                    progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
