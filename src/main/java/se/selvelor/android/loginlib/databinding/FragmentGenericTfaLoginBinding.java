/*
 * Inflates the generic PIN login layout and binds its five child views into final fields. Both
 * inflate overloads end in bind, which looks each view up by id and throws naming the first one
 * absent; the object is built only when all five are found.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import se.selvelor.android.loginlib.R;
import se.selvelor.android.start.view.OpenStartMenuView;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGSwitch2View;

/**
 * Typed holder for the views of the fragment_generic_tfa_login layout, the generic PIN login screen (user id and PIN); the root is a LinearLayout.
 */
public final class FragmentGenericTfaLoginBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final OpenStartMenuView startMenu;

  @NonNull
  public final SGInput2View genericTfaLoginPersonalId;

  @NonNull
  public final SGInput2View genericTfaLoginPassword;

  @NonNull
  public final SGSwitch2View saveIdSwitch;

  @NonNull
  public final SGButton2View button;

  private FragmentGenericTfaLoginBinding(@NonNull LinearLayout root, @NonNull OpenStartMenuView startMenu, @NonNull SGInput2View genericTfaLoginPersonalId, @NonNull SGInput2View genericTfaLoginPassword, @NonNull SGSwitch2View saveIdSwitch, @NonNull SGButton2View button) {
    this.root = root;
    this.startMenu = startMenu;
    this.genericTfaLoginPersonalId = genericTfaLoginPersonalId;
    this.genericTfaLoginPassword = genericTfaLoginPassword;
    this.saveIdSwitch = saveIdSwitch;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGenericTfaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericTfaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the inflated root itself rather than the parent, so bind and its cast
    // get the LinearLayout; adding it to parent is done by hand.
    View root = inflater.inflate(R.layout.fragment_generic_tfa_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericTfaLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id set to the view not found and falls through to the throw;
    // only a full run reaches the return.
    missingId: {
      id = R.id.start_menu;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, id);
      if (startMenu == null) {
        break missingId;
      }

      id = R.id.generic_tfa_login_personal_id;
      SGInput2View genericTfaLoginPersonalId = ViewBindings.findChildViewById(rootView, id);
      if (genericTfaLoginPersonalId == null) {
        break missingId;
      }

      id = R.id.generic_tfa_login_password;
      SGInput2View genericTfaLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (genericTfaLoginPassword == null) {
        break missingId;
      }

      id = R.id.save_id_switch;
      SGSwitch2View saveIdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveIdSwitch == null) {
        break missingId;
      }

      id = R.id.button;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new FragmentGenericTfaLoginBinding((LinearLayout) rootView, startMenu, genericTfaLoginPersonalId, genericTfaLoginPassword, saveIdSwitch, button);
    }
    // getResourceName gives the full name, with package, type and entry, so the message points at
    // one layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
