/*
 * Inflates the funds layout with no parent and looks up its views by id once in the constructor.
 * Field names differ from the ids: itemList is recyclerView, pickerList is linkRecyclerView, and
 * coordinator is the numpadContainer FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import res.R;
import se.selvelor.android.styleguide.lib.view.SGNumpadView;
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar;

/** Typed holder for the funds layout as the stacked funds screen reads it: its item and picker lists, toolbar and numpad. */
public final class ActivityFundsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final RecyclerView pickerList;

  @NonNull
  public final SGAMaterialToolbar toolbar;

  @NonNull
  public final SGNumpadView numpad;

  @NonNull
  public final FrameLayout coordinator;

  private ActivityFundsBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.itemList = root.findViewById(R.id.recyclerView);
    this.pickerList = root.findViewById(R.id.linkRecyclerView);
    this.toolbar = root.findViewById(R.id.toolbar);
    this.numpad = root.findViewById(R.id.numpad);
    this.coordinator = root.findViewById(R.id.numpadContainer);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFundsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root element's layout_ attributes, so the caller
    // decides how the root is laid out, for example through setContentView.
    return new ActivityFundsBinding((LinearLayout) inflater.inflate(R.layout.funds, null, false));
  }
}
