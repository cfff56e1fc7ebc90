/*
 * Inflates office_tab_fragment and binds its heading_view and recycler_view into a typed holder
 * whose root is kept as a plain View. There is no separate bind step: the lookups happen inline in
 * the three-argument inflate. The one-argument overload calls it with no parent.
 */
package com.selvelor.android.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selvelor.android.resources.R;
import com.selvelor.android.resources.view.SHBTextView;

/**
 * Typed holder for the office_tab_fragment layout: the branch's name (heading_view) above its map
 * and its rows (recycler_view).
 */
public final class OfficeTabFragmentBinding {
  @NonNull
  private final View root;

  @NonNull
  public final SHBTextView headingView;

  @NonNull
  public final RecyclerView recyclerView;

  private OfficeTabFragmentBinding(@NonNull View root, @NonNull SHBTextView headingView,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.headingView = headingView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static OfficeTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfficeTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.office_tab_fragment, parent, false);
    // Added after inflation, so the root keeps the layout params generated from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // findViewById's generic type is inferred from the constructor parameters, so a heading_view
    // that is not an SHBTextView throws ClassCastException here.
    return new OfficeTabFragmentBinding(root, root.findViewById(R.id.heading_view),
        root.findViewById(R.id.recycler_view));
  }
}
