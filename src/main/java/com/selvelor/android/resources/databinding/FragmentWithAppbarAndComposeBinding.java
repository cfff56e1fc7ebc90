/*
 * Inflates the appbar-and-compose layout and keeps typed references to its root, its toolbar
 * (grouped under contentBinding) and its ComposeView. The views are looked up by id once in
 * inflate, so callers reach them without calling findViewById.
 */
package com.selvelor.android.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import com.selvelor.android.resources.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar;

/**
 * Typed holder for the fragment_with_appbar_and_compose layout: its toolbar (under contentBinding) and the
 * ComposeView below it.
 */
public final class FragmentWithAppbarAndComposeBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ContentBinding contentBinding;

  @NonNull
  public final ComposeView composeView;

  private FragmentWithAppbarAndComposeBinding(@NonNull LinearLayout root, @NonNull SGAMaterialToolbar toolbar,
      @NonNull ComposeView composeView) {
    this.root = root;
    this.contentBinding = new ContentBinding(toolbar);
    this.composeView = composeView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWithAppbarAndComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller must attach getRoot itself, and the root's layout
    // attributes are not turned into layout params here.
    View root = inflater.inflate(R.layout.fragment_with_appbar_and_compose, null, false);
    // The casts assume the root is a LinearLayout and that the two ids name an SGAMaterialToolbar
    // and a ComposeView; any other type throws ClassCastException.
    return new FragmentWithAppbarAndComposeBinding((LinearLayout) root,
        (SGAMaterialToolbar) root.findViewById(R.id.toolbar), (ComposeView) root.findViewById(R.id.compose_view));
  }

  /** The app bar part of the layout. */
  public static final class ContentBinding {
    @NonNull
    public final SGAMaterialToolbar toolbar;

    ContentBinding(@NonNull SGAMaterialToolbar toolbar) {
      this.toolbar = toolbar;
    }
  }
}
