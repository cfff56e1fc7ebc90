/*
 * Binds the fragment_tfa_login view tree: start menu, personal number and personal code inputs,
 * save-user switch and login button. Both inflate paths end in bind, which finds the five views by
 * id in a fixed order and throws naming the first one absent, so a returned binding has every
 * field set. bind casts the root, so the layout must have a LinearLayout at its root.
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
 * Typed holder for the views of the fragment_tfa_login layout, the PIN login screen (personal number and PIN); the root is a LinearLayout.
 */
public final class FragmentTfaLoginBinding {
  /**
   * Private and read only through getRoot; it is the view the whole binding hangs from.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final OpenStartMenuView fragmentTfaLoginMenu;

  @NonNull
  public final SGInput2View fragmentTfaLoginPersonalNumber;

  @NonNull
  public final SGInput2View fragmentTfaLoginPersonalCode;

  @NonNull
  public final SGSwitch2View fragmentTfaLoginSwitchSaveUser;

  @NonNull
  public final SGButton2View fragmentTfaLoginButton;

  private FragmentTfaLoginBinding(@NonNull LinearLayout root, @NonNull OpenStartMenuView fragmentTfaLoginMenu, @NonNull SGInput2View fragmentTfaLoginPersonalNumber, @NonNull SGInput2View fragmentTfaLoginPersonalCode, @NonNull SGSwitch2View fragmentTfaLoginSwitchSaveUser, @NonNull SGButton2View fragmentTfaLoginButton) {
    this.root = root;
    this.fragmentTfaLoginMenu = fragmentTfaLoginMenu;
    this.fragmentTfaLoginPersonalNumber = fragmentTfaLoginPersonalNumber;
    this.fragmentTfaLoginPersonalCode = fragmentTfaLoginPersonalCode;
    this.fragmentTfaLoginSwitchSaveUser = fragmentTfaLoginSwitchSaveUser;
    this.fragmentTfaLoginButton = fragmentTfaLoginButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTfaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is inflated detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTfaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // while still returning the layout root. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_tfa_login, parent, false);
    // With attachToParent true, parent may not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTfaLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still on the missing view. The
    // return inside runs only when all five views are found, so the lines after the block are
    // reached only on failure.
    missingId: {
      id = R.id.fragment_tfa_login_menu;
      OpenStartMenuView fragmentTfaLoginMenu = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfaLoginMenu == null) {
        break missingId;
      }

      id = R.id.fragment_tfa_login_personal_number;
      SGInput2View fragmentTfaLoginPersonalNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfaLoginPersonalNumber == null) {
        break missingId;
      }

      id = R.id.fragment_tfa_login_personal_code;
      SGInput2View fragmentTfaLoginPersonalCode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfaLoginPersonalCode == null) {
        break missingId;
      }

      id = R.id.fragment_tfa_login_switch_save_user;
      SGSwitch2View fragmentTfaLoginSwitchSaveUser = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfaLoginSwitchSaveUser == null) {
        break missingId;
      }

      id = R.id.fragment_tfa_login_button;
      SGButton2View fragmentTfaLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfaLoginButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentTfaLoginBinding((LinearLayout) rootView, fragmentTfaLoginMenu, fragmentTfaLoginPersonalNumber, fragmentTfaLoginPersonalCode, fragmentTfaLoginSwitchSaveUser, fragmentTfaLoginButton);
    }
    // For a missing login button, the message reads "Missing required view with ID:" followed by
    // the package, then id/fragment_tfa_login_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
