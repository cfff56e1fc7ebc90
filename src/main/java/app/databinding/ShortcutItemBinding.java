/*
 * Inflates shortcut_item or wraps a view that is already inflated, looks up its button and label
 * by id and throws when either is absent. The layout's root also serves as container, so both
 * fields refer to one LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Typed holder for the shortcut_item layout: one shortcut of a shortcut row, its round button above its label.
 */
public final class ShortcutItemBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView button;

  @NonNull
  public final TextView label;

  private ShortcutItemBinding(@NonNull LinearLayout root, @NonNull ImageView button, @NonNull TextView label) {
    this.root = root;
    // container is the root itself, not a separate child, so no lookup is made for it.
    this.container = root;
    this.button = button;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the same bind check runs, then added to parent
    // only when asked.
    View root = inflater.inflate(R.layout.shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id names the child that was not found.
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ShortcutItemBinding((LinearLayout) rootView, button, label);
    }
    // The error names the missing view's resource, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
