/*
 * Inflates the BankID renewal layout and wraps its root RecyclerView, which doubles as the
 * binding's root.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import se.selvelor.android.loginlib.R;

/** Typed holder for the fragment_renew_bankid layout, the BankID renewal and upgrade pages' list; the root is the RecyclerView. */
public final class FragmentRenewBankidBinding {
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentRenewBankidBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return recyclerView;
  }

  @NonNull
  public static FragmentRenewBankidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The cast happens at inflate time: unattached inflation returns the layout root, which must
    // be a RecyclerView.
    RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_renew_bankid, parent, false);
    if (attachToParent) {
      // Attached by hand after inflating, so inflate's return is still the list.
      parent.addView(root);
    }
    return new FragmentRenewBankidBinding(root);
  }
}
