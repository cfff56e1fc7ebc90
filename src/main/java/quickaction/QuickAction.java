package quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * One action of a {@link QuickActionMenu}: its title, icon, text colour and what a tap does. An action without a
 * click listener is shown but does nothing when tapped.
 */
public class QuickAction {
    @Nullable
    private String title;
    @Nullable
    private Drawable icon;
    private int textColor;
    @Nullable
    private View.OnClickListener onClickListener;

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
