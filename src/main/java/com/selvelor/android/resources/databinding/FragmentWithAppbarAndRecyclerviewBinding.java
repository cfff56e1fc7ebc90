/*
 * Wraps an inflated fragment_with_appbar_and_recyclerview tree in a typed holder. Both inflate
 * overloads inflate the layout without attaching it, optionally add it to the parent, then pass
 * the root to bind. bind looks up recycler_view and fails fast if it is absent, before casting the
 * root to CoordinatorLayout.
 */
package com.selvelor.android.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selvelor.android.resources.R;

/**
 * Typed holder for the fragment_with_appbar_and_recyclerview layout: its CoordinatorLayout root
 * and its list (recycler_view).
 */
public final class FragmentWithAppbarAndRecyclerviewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final RecyclerView listView;

  private FragmentWithAppbarAndRecyclerviewBinding(@NonNull CoordinatorLayout root,
      @NonNull RecyclerView listView) {
    this.root = root;
    this.listView = listView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWithAppbarAndRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithAppbarAndRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_with_appbar_and_recyclerview, parent, false);
    // Attaching happens after inflation, so the root already carries layout params generated from
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithAppbarAndRecyclerviewBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    // The search covers the root's descendants, so an id placed on the root itself is not found.
    RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
    if (listView == null) {
      // Reports the full resource name, in the package:id/recycler_view form, in the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a CoordinatorLayout.
    return new FragmentWithAppbarAndRecyclerviewBinding((CoordinatorLayout) rootView, listView);
  }
}
