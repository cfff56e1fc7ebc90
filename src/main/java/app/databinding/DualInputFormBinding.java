/*
 * Binds a form layout whose ConstraintLayout root holds a button, an OpenStartMenuView, two inputs
 * and a switch, and exposes each as a final field. Callers inflate through the two inflate methods
 * or wrap an existing hierarchy with bind. Both routes reach the private constructor only after
 * every lookup has succeeded, so the fields are never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds2;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.start.view.OpenStartMenuView;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGSwitch2View;

public final class DualInputFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SGButton2View button;

  @NonNull
  public final OpenStartMenuView startMenu;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGInput2View secondInput;

  @NonNull
  public final SGSwitch2View toggle;

  private DualInputFormBinding(@NonNull ConstraintLayout rootView, @NonNull SGButton2View button,
      @NonNull OpenStartMenuView startMenu, @NonNull SGInput2View input,
      @NonNull SGInput2View secondInput, @NonNull SGSwitch2View toggle) {
    this.rootView = rootView;
    this.button = button;
    this.startMenu = startMenu;
    this.input = input;
    this.secondInput = secondInput;
    this.toggle = toggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualInputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualInputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it while
    // still returning the inflated root rather than the parent.
    View root = inflater.inflate(LayoutIds2.dualInputForm, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualInputFormBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      // Lookups run in this fixed order: button, startMenu, input, secondInput, then toggle. When
      // several views are absent, the error names the first one in that order.
      id = ViewIds.dualInputFormButton;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.dualInputFormStartMenu;
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, id);
      if (startMenu == null) {
        break missingId;
      }

      id = ViewIds.dualInputFormInput;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.dualInputFormSecondInput;
      SGInput2View secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // The switch is looked up under dualInputFormSwitch but stored in the field named toggle.
      id = ViewIds.dualInputFormSwitch;
      SGSwitch2View toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new DualInputFormBinding((ConstraintLayout) rootView, button, startMenu, input,
          secondInput, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
