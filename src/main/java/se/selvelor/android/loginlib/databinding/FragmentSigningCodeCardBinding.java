/*
 * Gives typed access to the fragment_signing_code_card view tree: the scroll view, two info items
 * around a code input, and the numpad. Either inflate call funnels into bind, which resolves the
 * five views by id in order and fails fast on the first missing one, so every field of a built
 * binding is set. The layout root must be a LinearLayout, since bind casts to it.
 */
package se.selvelor.android.loginlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import se.selvelor.android.loginlib.R;
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGNumpadView;

/**
 * Typed holder for the views of the fragment_signing_code_card layout, the code-card signing screen (confirm text,
 * code input, the card's key description and the numpad); the root is a LinearLayout.
 */
public final class FragmentSigningCodeCardBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SGInfo2ItemView infoItem;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGInfo2ItemView additionalInfo;

  @NonNull
  public final SGNumpadView signingCodeCardNumpadView;

  private FragmentSigningCodeCardBinding(@NonNull LinearLayout root, @NonNull NestedScrollView scrollView, @NonNull SGInfo2ItemView infoItem, @NonNull SGInput2View input, @NonNull SGInfo2ItemView additionalInfo, @NonNull SGNumpadView signingCodeCardNumpadView) {
    this.root = root;
    this.scrollView = scrollView;
    this.infoItem = infoItem;
    this.input = input;
    this.additionalInfo = additionalInfo;
    this.signingCodeCardNumpadView = signingCodeCardNumpadView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSigningCodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigningCodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself. When attaching, the
    // view is added to parent afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.fragment_signing_code_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigningCodeCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup jumps past the return to the error path, leaving id on the view that was
    // missing. Checks stop at the first miss, so a call reports only one missing view.
    missingId: {
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.infoItem;
      SGInfo2ItemView infoItem = ViewBindings.findChildViewById(rootView, id);
      if (infoItem == null) {
        break missingId;
      }

      id = R.id.input;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.additionalInfo;
      SGInfo2ItemView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.signingCodeCardNumpadView;
      SGNumpadView signingCodeCardNumpadView = ViewBindings.findChildViewById(rootView, id);
      if (signingCodeCardNumpadView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentSigningCodeCardBinding((LinearLayout) rootView, scrollView, infoItem, input, additionalInfo, signingCodeCardNumpadView);
    }
    // With the numpad absent, the thrown NullPointerException names the full resource, ending in
    // id/signingCodeCardNumpadView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
