/*
 * Finds the button-rows holder in a view that the caller has already inflated from button_group;
 * bind only looks it up and inflates nothing.
 */
package funds.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import app.message.R;

/**
 * Typed references to the button_group layout.
 */
public final class ButtonGroupBinding {
    @NonNull
    public final LinearLayoutCompat buttonRowsHolder;

    /**
     * Only the rows container is kept, and the binding stores no root view.
     */
    private ButtonGroupBinding(@NonNull LinearLayoutCompat buttonRowsHolder) {
        this.buttonRowsHolder = buttonRowsHolder;
    }

    @NonNull
    public static ButtonGroupBinding bind(@NonNull View rootView) {
        return new ButtonGroupBinding(rootView.findViewById(R.id.buttonRowsHolder));
    }
}
