/*
 * Inflates the move BankID layout, whose root is itself the RecyclerView, and keeps that one view.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import se.selvelor.android.loginlib.R;

/**
 * Typed holder for the views of the fragment_move_bankid layout, the move-BankID steps' list; the root is the RecyclerView.
 */
public final class FragmentMoveBankidBinding {
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMoveBankidBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    // The root and the list are the same object.
    return recyclerView;
  }

  @NonNull
  public static FragmentMoveBankidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveBankidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the list itself; attaching happens by hand on the
    // next line.
    View root = inflater.inflate(R.layout.fragment_move_bankid, parent, false);
    if (attachToParent) parent.addView(root);
    // The layout's root element must be a RecyclerView, or this cast throws.
    return new FragmentMoveBankidBinding((RecyclerView) root);
  }
}
