/*
 * Binds a form layout whose ConstraintLayout root holds a button, an OpenStartMenuView, two inputs
 * and a switch. The inflate overloads inflate LayoutIds2.toggleForm and hand the root to bind.
 * bind looks up each child by ID and builds the binding only when all five exist, keeping every
 * field non-null.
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

public final class ToggleFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SGButton2View button;

  @NonNull
  public final OpenStartMenuView startMenu;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGSwitch2View toggle;

  @NonNull
  public final SGInput2View secondInput;

  private ToggleFormBinding(@NonNull ConstraintLayout rootView, @NonNull SGButton2View button,
      @NonNull OpenStartMenuView startMenu, @NonNull SGInput2View input,
      @NonNull SGSwitch2View toggle, @NonNull SGInput2View secondInput) {
    this.rootView = rootView;
    this.button = button;
    this.startMenu = startMenu;
    this.input = input;
    this.toggle = toggle;
    this.secondInput = secondInput;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the form detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the form root; parent, when non-null,
    // only shapes its layout params.
    View root = inflater.inflate(LayoutIds2.toggleForm, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleFormBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the labelled block can report which ID was missing.
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.toggleFormButton;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.toggleFormStartMenu;
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, id);
      if (startMenu == null) {
        break missingId;
      }

      id = ViewIds.toggleFormInput;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Unlike in DualInputFormBinding, the switch is checked before secondInput, so with both
      // absent the error names the switch ID.
      id = ViewIds.toggleFormSwitch;
      SGSwitch2View toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.toggleFormSecondInput;
      SGInput2View secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // Throws ClassCastException when the bound root is not a ConstraintLayout.
      return new ToggleFormBinding((ConstraintLayout) rootView, button, startMenu, input, toggle,
          secondInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
