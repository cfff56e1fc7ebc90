/*
 * Binds the start menu layout: a space, a button, an optional start menu view, a nested container,
 * an icon, a guideline and a badge under a ConstraintLayout root. inflate builds the tree and
 * passes its root to bind, which looks up each view in order. Six views are required, and bind
 * throws a NullPointerException naming the first one missing; the start menu view may be null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.LayoutIds2;
import app.resources.ViewIds;
import se.selvelor.android.start.view.OpenStartMenuView;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGSpaceView;
import androidx.viewbinding.ViewBindings;

public final class StartMenuBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SGSpaceView space;

  @NonNull
  public final SGButton2View button;

  /**
   * Nullable because bind stores whatever the lookup returns without checking, so callers must
   * test it before use.
   */
  @Nullable
  public final OpenStartMenuView startMenu;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView badge;

  private StartMenuBinding(@NonNull ConstraintLayout root, @NonNull SGSpaceView space,
      @NonNull SGButton2View button, @Nullable OpenStartMenuView startMenu,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull Guideline guideline,
      @NonNull ImageView badge) {
    this.root = root;
    this.space = space;
    this.button = button;
    this.startMenu = startMenu;
    this.container = container;
    this.icon = icon;
    this.guideline = guideline;
    this.badge = badge;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind. Parent supplies layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.startMenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A missing required view breaks out with id holding that view's id. For example, space and
    // button present but container absent leaves id at ViewIds.startMenuContainer.
    missingId: {
      id = ViewIds.startMenuSpace;
      SGSpaceView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.startMenuButton;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, ViewIds.startMenuView);

      // id is not updated for the optional lookup above, so it still holds ViewIds.startMenuButton
      // until this assignment; a null start menu never reaches the failure path.
      id = ViewIds.startMenuContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.startMenuIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.startMenuGuideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; startMenu is
      // passed through as found, possibly null.
      return new StartMenuBinding((ConstraintLayout) rootView, space, button, startMenu, container,
          icon, guideline, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
