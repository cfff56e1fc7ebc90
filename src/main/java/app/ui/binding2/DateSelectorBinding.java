/*
 * Inflates the date_selector layout with no parent. It looks up the title text, the calendar and
 * the two buttons by ID once, in the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvelor.android.resources.view.DateView;
import com.selvelor.mobile.android.fipriv.R;

/**
 * Typed holder for the date_selector layout: the month title (selected_date_text) above the
 * calendar, and the apply and clear buttons below it.
 */
public final class DateSelectorBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView selectedDateText;

  @NonNull
  public final DateView calendar;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button clearButton;

  /**
   * Private, so instances come only from inflate.
   */
  private DateSelectorBinding(@NonNull View root) {
    this.root = root;
    this.selectedDateText = root.findViewById(R.id.selected_date_text);
    this.calendar = root.findViewById(R.id.calendar);
    this.applyButton = root.findViewById(R.id.apply_button);
    this.clearButton = root.findViewById(R.id.clear_button);
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so no container's layout params are applied, and the caller must
    // attach the root itself.
    return new DateSelectorBinding(inflater.inflate(R.layout.date_selector, null, false));
  }
}
