/*
 * Inflates the MRTD activation steps layout and keeps its FrameLayout root and the list found
 * under it.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import se.selvelor.android.loginlib.R;

/** Typed holder for the views of the fragment_bankid_mrtd_activation_steps layout: its list; the root is a FrameLayout. */
public final class FragmentBankidMrtdActivationStepsBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBankidMrtdActivationStepsBinding(@NonNull FrameLayout root) {
    this.root = root;
    // Found by R.id.recyclerView anywhere under the root.
    this.recyclerView = root.findViewById(R.id.recyclerView);
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBankidMrtdActivationStepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which the cast below needs, while
    // still giving it layout params from parent.
    View root = inflater.inflate(R.layout.fragment_bankid_mrtd_activation_steps, parent, false);
    // Adds the view only when asked to and when a parent exists.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new FragmentBankidMrtdActivationStepsBinding((FrameLayout) root);
  }
}
