/*
 * Inflates fragment_entry_point_failed_to_load and binds its guideline and button. Both inflate
 * overloads end in bind, which checks that each required view exists and stops with the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import loginlib.R;
import se.selvelor.android.styleguide.lib.view.SGButton2View;

/**
 * Typed holder for the guideline and button of the fragment_entry_point_failed_to_load layout.
 */
public final class FragmentEntryPointFailedToLoadBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SGButton2View button;

  private FragmentEntryPointFailedToLoadBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideline, @NonNull SGButton2View button) {
    this.root = root;
    this.guideline = guideline;
    this.button = button;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEntryPointFailedToLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryPointFailedToLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, and a
    // non-null parent still supplies its layout parameters; with attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_entry_point_failed_to_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryPointFailedToLoadBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view not
    // found, for example the button's id when only the button is missing.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.button;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's ConstraintLayout root.
      return new FragmentEntryPointFailedToLoadBinding((ConstraintLayout) rootView, guideline, button);
    }
    // getResourceName gives the id's full resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
