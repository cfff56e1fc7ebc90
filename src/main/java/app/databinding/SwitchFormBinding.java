/*
 * Binds the switch form layout, exposing a button, a start menu view, two inputs and a switch
 * under a ConstraintLayout root. inflate creates the tree and forwards its root to bind. bind
 * resolves all five children in order and returns the binding, or throws a NullPointerException
 * naming the first id it could not find.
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
import se.selvelor.android.start.view.OpenStartMenuView;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGSwitch2View;
import androidx.viewbinding.ViewBindings;

public final class SwitchFormBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SGButton2View button;

  /**
   * Required here: unlike in the start menu binding, bind fails when this view is absent, so the
   * field is never null.
   */
  @NonNull
  public final OpenStartMenuView startMenu;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGInput2View secondInput;

  @NonNull
  public final SGSwitch2View toggle;

  private SwitchFormBinding(@NonNull ConstraintLayout root, @NonNull SGButton2View button,
      @NonNull OpenStartMenuView startMenu, @NonNull SGInput2View input,
      @NonNull SGInput2View secondInput, @NonNull SGSwitch2View toggle) {
    this.root = root;
    this.button = button;
    this.startMenu = startMenu;
    this.input = input;
    this.secondInput = secondInput;
    this.toggle = toggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwitchFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root bind expects; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds2.switchForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still at the id just tried. For example, button and start
    // menu found but the first input absent leaves id at ViewIds.switchFormInput.
    missingId: {
      id = ViewIds.switchFormButton;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.switchFormStartMenu;
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, id);
      if (startMenu == null) {
        break missingId;
      }

      id = ViewIds.switchFormInput;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Both inputs share the SGInput2View type, so only their distinct ids keep them apart;
      // swapping the ids would swap the fields with no error.
      id = ViewIds.switchFormSecondInput;
      SGInput2View secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.switchFormToggle;
      SGSwitch2View toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new SwitchFormBinding((ConstraintLayout) rootView, button, startMenu, input,
          secondInput, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
