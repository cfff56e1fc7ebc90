/*
 * Gives typed access to the collapsing toolbar layout: a coordinator root holding a recycler view,
 * a collapsing toolbar, a frame and a toolbar. inflate creates the tree from the layout resource
 * and passes its root to bind. bind fetches the four children in order and builds the binding, or
 * throws NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar;
import androidx.viewbinding.ViewBindings;

public final class CollapsingToolbarBinding {
  /**
   * bind casts the given view to CoordinatorLayout, so binding a tree with a different root type
   * throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SGAMaterialToolbar toolbar;

  private CollapsingToolbarBinding(@NonNull CoordinatorLayout root,
      @NonNull RecyclerView recyclerView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout frame,
      @NonNull SGAMaterialToolbar toolbar) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.collapsingToolbar = collapsingToolbar;
    this.frame = frame;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. Parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(LayoutIds.collapsingToolbar, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks here with id left at the failing id. For example, if the frame is
    // absent, id is ViewIds.collapsingFrame and that resource name goes into the message.
    missingId: {
      id = ViewIds.collapsingRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.collapsingFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      SGAMaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CollapsingToolbarBinding((CoordinatorLayout) rootView, recyclerView,
          collapsingToolbar, frame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
