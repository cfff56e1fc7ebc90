/*
 * Inflates the button_row_one layout and finds its single button in the constructor. It uses the
 * same id as button_row's first button, so both bindings expose it as buttonRowStart.
 */
package funds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.selvelor.android.resources.view.HBTextButton;
import app.message.R;

/**
 * Typed references to the button_row_one layout: a row of one button.
 */
public final class ButtonRowOneBinding {
    @NonNull
    private final View root;
    @NonNull
    public final HBTextButton buttonRowStart;

    private ButtonRowOneBinding(@NonNull View root) {
        this.root = root;
        buttonRowStart = root.findViewById(R.id.buttonRowStart);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ButtonRowOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // As in ButtonRowBinding, attaching returns parent as the root, so the lookup searches the
        // whole parent.
        return new ButtonRowOneBinding(inflater.inflate(R.layout.button_row_one, parent, attachToParent));
    }
}
