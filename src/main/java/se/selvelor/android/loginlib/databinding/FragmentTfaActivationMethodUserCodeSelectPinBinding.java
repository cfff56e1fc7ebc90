/*
 * Inflates fragment_tfa_activation_method_user_code_select_pin and fills four fields by finding
 * views by id on the root in the constructor. There is no bind method and no inflate that takes a
 * parent. inflate is therefore the only way to build one, and its root is never attached to a
 * container.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import se.selvelor.android.loginlib.R;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGContent2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;

/**
 * Typed holder for the views of the fragment_tfa_activation_method_user_code_select_pin layout: the intro, the PIN,
 * its repetition and the buttons; the root is a LinearLayout.
 */
public final class FragmentTfaActivationMethodUserCodeSelectPinBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SGContent2View content;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGInput2View secondInput;

  @NonNull
  public final SGButton2View button;

  /**
   * Unlike the bind-based bindings, no lookup is checked here; each field gets whatever
   * findViewById returns.
   */
  private FragmentTfaActivationMethodUserCodeSelectPinBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.content = root.findViewById(R.id.content);
    this.input = root.findViewById(R.id.input);
    this.secondInput = root.findViewById(R.id.secondInput);
    this.button = root.findViewById(R.id.button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTfaActivationMethodUserCodeSelectPinBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_tfa_activation_method_user_code_select_pin, null, false);
    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new FragmentTfaActivationMethodUserCodeSelectPinBinding((LinearLayout) root);
  }
}
