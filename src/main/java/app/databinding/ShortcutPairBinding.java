/*
 * Binds the shortcut_pair layout, whose two children are each bound as a ShortcutButtonBinding. It
 * finds both children by id, then lets ShortcutButtonBinding.bind check each one's icon and label,
 * so a missing inner view fails there rather than here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Typed holder for the shortcut_pair layout: two included shortcut buttons side by side.
 */
public final class ShortcutPairBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ShortcutButtonBinding leftButton;

  @NonNull
  public final ShortcutButtonBinding rightButton;

  private ShortcutPairBinding(@NonNull LinearLayout root, @NonNull ShortcutButtonBinding leftButton,
      @NonNull ShortcutButtonBinding rightButton) {
    this.root = root;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShortcutPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortcut_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_button;
      // The buttons are found as plain Views, because ShortcutButtonBinding.bind below checks what
      // they need, not their type here.
      View leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      View rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // This is reached only when both ids are found. Each child is then bound as its own
      // ShortcutButtonBinding, which throws naming the icon or label if one is missing inside.
      return new ShortcutPairBinding((LinearLayout) rootView, ShortcutButtonBinding.bind(leftButton),
          ShortcutButtonBinding.bind(rightButton));
    }
    // id is the last id tried, the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
