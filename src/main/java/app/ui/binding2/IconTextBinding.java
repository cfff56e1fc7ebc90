/*
 * Binds an already inflated layout whose LinearLayout root holds an image view and a text view,
 * and returns that root through getRoot. ScrollFormBinding.bind calls it on the view it finds
 * under footerLayout. A failure here therefore surfaces from that call and names one of these two
 * child ids.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class IconTextBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final SGATextView textView;

    private IconTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
            @NonNull SGATextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // The image is looked up before the text, so when both are absent the message names
        // imageView.
        missingId: {
            id = R.id.imageView;
            AppCompatImageView imageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            SGATextView textView = (SGATextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The LinearLayout cast comes after both lookups. A root of another type throws
            // ClassCastException only once both children have been found.
            return new IconTextBinding((LinearLayout) rootView, imageView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
