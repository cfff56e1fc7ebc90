/*
 * Wraps the button_input layout in typed fields for its button, input and icon views. The layout
 * can be inflated here or bound from a root that already exists. inflate always ends in bind,
 * which looks each child up by id. bind returns a fully filled instance or throws
 * NullPointerException, so no partly bound instance is ever created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;

public final class ButtonInputBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SGButton2View buttonView;

    @NonNull
    public final SGInput2View inputView;

    @NonNull
    public final ImageView iconView;

    private ButtonInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull SGButton2View buttonView, @NonNull SGInput2View inputView,
            @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.buttonView = buttonView;
        this.inputView = inputView;
        this.iconView = iconView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, but the parent can still supply layout params. Passing true
        // would make inflate return the parent instead of the layout root, and bind would then
        // search the wrong view.
        View root = inflater.inflate(app.message.R.layout.button_input, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonInputBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // A failed lookup breaks out of the labelled block while id still holds the id it searched
        // for. The throw after the block turns that id into its resource name. For example, a
        // missing input view gives a message that names inputView.
        missingId: {
            id = R.id.buttonView;
            // findChildViewById searches the descendants of the root, not the root itself. It
            // returns null when the root is not a ViewGroup, so each required child is then
            // reported as missing.
            SGButton2View buttonView = (SGButton2View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonView == null) {
                break missingId;
            }

            id = R.id.inputView;
            SGInput2View inputView = (SGInput2View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A missing child is therefore
            // reported before a root of the wrong type can raise ClassCastException.
            return new ButtonInputBinding((ConstraintLayout) rootView, buttonView, inputView,
                    iconView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
