/*
 * Inflates the double_switch merge layout straight into a parent and binds its two switches from
 * there. The binding's root is that parent, and bind fails fast, naming the id, when either switch
 * is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.selvelor.mobile.android.fipriv.R;
import se.selvelor.android.styleguide.lib.view.SGSwitch2View;

/**
 * Typed holder for the two switches (primary, secondary) of the double_switch layout, merged into its parent.
 */
public final class DoubleSwitchBinding {
  @NonNull
  private final ViewGroup root;

  @NonNull
  public final SGSwitch2View primary;

  @NonNull
  public final SGSwitch2View secondary;

  private DoubleSwitchBinding(@NonNull ViewGroup root, @NonNull SGSwitch2View primary,
      @NonNull SGSwitch2View secondary) {
    this.root = root;
    this.primary = primary;
    this.secondary = secondary;
  }

  @NonNull
  public ViewGroup getRoot() {
    return root;
  }

  /** The layout is a merge, so it is always inflated into parent. */
  @NonNull
  public static DoubleSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // The two-argument inflate attaches to parent, which a merge layout needs, so the
    // attachToParent argument has no effect.
    inflater.inflate(R.layout.double_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static DoubleSwitchBinding bind(@NonNull ViewGroup rootView) {
    // Both switches are searched among the descendants of rootView, the parent the merge filled.
    SGSwitch2View primary = ViewBindings.findChildViewById(rootView, R.id.primary);
    SGSwitch2View secondary = ViewBindings.findChildViewById(rootView, R.id.secondary);
    if (primary == null || secondary == null) {
      // Names the primary id when primary is missing, and otherwise the secondary id.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(primary == null ? R.id.primary : R.id.secondary)));
    }
    return new DoubleSwitchBinding(rootView, primary, secondary);
  }
}
