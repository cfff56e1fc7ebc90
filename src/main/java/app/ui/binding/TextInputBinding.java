/*
 * Binds an already inflated text input layout to typed fields. There is no inflate method, so
 * callers inflate the layout themselves and pass its root to bind. bind looks up the edit text,
 * icon, label and text input layout by id in that order and builds the binding only when all four
 * are found. It stores the root, cast to ConstraintLayout, as both rootLayout and contentLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class TextInputBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextInputEditText textInput;
    @NonNull
    public final SGAIconView iconView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final SGATextView textView;
    @NonNull
    public final TextInputLayout textInputLayout;
    // endregion

    private TextInputBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextInputEditText textInput, @NonNull SGAIconView iconView, @NonNull ConstraintLayout contentLayout, @NonNull SGATextView textView, @NonNull TextInputLayout textInputLayout) {
        this.rootLayout = rootLayout;
        this.textInput = textInput;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.textView = textView;
        this.textInputLayout = textInputLayout;
    }

    @NonNull
    public static TextInputBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.text_input;
        // The lookup's generic result is cast on assignment, so a view with this id but of another
        // class throws ClassCastException before the null check.
        TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
        if (textInput != null) {
            id = ViewIds.text_input_icon;
            SGAIconView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ViewIds.text_input_label;
                SGATextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = ViewIds.text_input_layout;
                    TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (textInputLayout != null) {
                        return new TextInputBinding((ConstraintLayout) rootView, textInput, iconView, (ConstraintLayout) rootView, textView, textInputLayout);
                    }
                }
            }
        }
        // For example, if text_input and text_input_icon resolve but text_input_label does not, id
        // is ViewIds.text_input_label here, and text_input_layout is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
