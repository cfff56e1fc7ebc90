/*
 * Inflates the button_row layout and finds its start, middle and end buttons once, in the
 * constructor, so callers reach them as fields.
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
 * Typed references to the button_row layout: a row of three buttons.
 */
public final class ButtonRowBinding {
    @NonNull
    private final View root;
    @NonNull
    public final HBTextButton buttonRowStart;
    @NonNull
    public final HBTextButton buttonRowMiddle;
    @NonNull
    public final HBTextButton buttonRowEnd;

    private ButtonRowBinding(@NonNull View root) {
        this.root = root;
        buttonRowStart = root.findViewById(R.id.buttonRowStart);
        buttonRowMiddle = root.findViewById(R.id.buttonRowMiddle);
        buttonRowEnd = root.findViewById(R.id.buttonRowEnd);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflater returns parent instead of the new row. Root then
        // becomes parent, and the three lookups search the whole parent.
        return new ButtonRowBinding(inflater.inflate(R.layout.button_row, parent, attachToParent));
    }
}
