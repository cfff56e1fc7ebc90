package quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selvelor.mobile.android.fipriv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of quick actions anchored to a view (a list row): the actions, each an icon above its title, fill the
 * columns row by row, in the order they were added. A tap outside the popup closes it.
 */
public class QuickActionMenu {
    @Nullable
    private final View anchor;
    private final List<QuickAction> actions = new ArrayList<>();
    private int columnCount = 1;
    @Nullable
    private PopupWindow popup;

    public QuickActionMenu(@Nullable View anchor) {
        this.anchor = anchor;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void addAction(@NonNull QuickAction action) {
        actions.add(action);
    }

    /** Opens the popup below the anchor (above it when there is no room below); nothing without an anchor. */
    public void show() {
        if (anchor == null) {
            return;
        }
        Context context = anchor.getContext();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columnCount);
        for (QuickAction action : actions) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(actionView(context, action), params);
        }
        popup = new PopupWindow(grid, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.dialog_background)));
        popup.setOutsideTouchable(true);
        popup.setElevation(dp(context, 8));
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private static View actionView(Context context, QuickAction action) {
        TextView view = new TextView(context);
        int padding = (int) dp(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(action.getTitle());
        view.setTextColor(action.getTextColor());
        view.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        view.setCompoundDrawablePadding((int) dp(context, 4));
        if (action.getOnClickListener() != null) {
            view.setOnClickListener(action.getOnClickListener());
        }
        return view;
    }

    private static float dp(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
