/*
 * Wraps an inflated or existing fragment_samlink_tfa_login view tree in typed references to its
 * start menu, user id and personal code inputs, save-user switch and button. Both inflate
 * overloads end in bind, which looks each view up by id in a fixed order and throws on the first
 * one absent, so a built binding holds all five views. The root is cast to LinearLayout, so the
 * layout's root must be one.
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
 * Typed holder for the views of the fragment_samlink_tfa_login layout, the Samlink PIN login screen (user id and personal code); the root is a LinearLayout.
 */
public final class FragmentSamlinkTfaLoginBinding {
  /**
   * Kept private and reachable only through getRoot, which hands it out already typed as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final OpenStartMenuView startMenu;

  @NonNull
  public final SGInput2View fragmentSamlinkTfaLoginUserId;

  @NonNull
  public final SGInput2View fragmentSamlinkTfaLoginPersonalCode;

  @NonNull
  public final SGSwitch2View fragmentSamlinkTfaLoginSwitchSaveUser;

  @NonNull
  public final SGButton2View button;

  private FragmentSamlinkTfaLoginBinding(@NonNull LinearLayout root, @NonNull OpenStartMenuView startMenu, @NonNull SGInput2View fragmentSamlinkTfaLoginUserId, @NonNull SGInput2View fragmentSamlinkTfaLoginPersonalCode, @NonNull SGSwitch2View fragmentSamlinkTfaLoginSwitchSaveUser, @NonNull SGButton2View button) {
    this.root = root;
    this.startMenu = startMenu;
    this.fragmentSamlinkTfaLoginUserId = fragmentSamlinkTfaLoginUserId;
    this.fragmentSamlinkTfaLoginPersonalCode = fragmentSamlinkTfaLoginPersonalCode;
    this.fragmentSamlinkTfaLoginSwitchSaveUser = fragmentSamlinkTfaLoginSwitchSaveUser;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSamlinkTfaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSamlinkTfaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies matching
    // LayoutParams, and the view is added by hand below. This keeps root as the layout's own root
    // rather than the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.fragment_samlink_tfa_login, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSamlinkTfaLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the code after it, with id still naming the
    // missing view. Only a full set of views reaches the return inside.
    missingId: {
      id = R.id.start_menu;
      OpenStartMenuView startMenu = ViewBindings.findChildViewById(rootView, id);
      if (startMenu == null) {
        break missingId;
      }

      id = R.id.fragment_samlink_tfa_login_user_id;
      SGInput2View fragmentSamlinkTfaLoginUserId = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSamlinkTfaLoginUserId == null) {
        break missingId;
      }

      id = R.id.fragment_samlink_tfa_login_personal_code;
      SGInput2View fragmentSamlinkTfaLoginPersonalCode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSamlinkTfaLoginPersonalCode == null) {
        break missingId;
      }

      id = R.id.fragment_samlink_tfa_login_switch_save_user;
      SGSwitch2View fragmentSamlinkTfaLoginSwitchSaveUser = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSamlinkTfaLoginSwitchSaveUser == null) {
        break missingId;
      }

      id = R.id.button;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentSamlinkTfaLoginBinding((LinearLayout) rootView, startMenu, fragmentSamlinkTfaLoginUserId, fragmentSamlinkTfaLoginPersonalCode, fragmentSamlinkTfaLoginSwitchSaveUser, button);
    }
    // If the switch is missing, id holds R.id.fragment_samlink_tfa_login_switch_save_user.
    // getResourceName gives package:type/entry, so the message ends in
    // id/fragment_samlink_tfa_login_switch_save_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
