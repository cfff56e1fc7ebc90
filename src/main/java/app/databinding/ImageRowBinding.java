/*
 * Binds a row layout whose LinearLayout root contains another LinearLayout, two images and a text
 * view. The inflate overloads inflate LayoutIds.imageRow and pass the result to bind. bind checks
 * each child ID in turn and builds the binding only when all four are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class ImageRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final SGATextView text;

  @NonNull
  public final ImageView secondImage;

  private ImageRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView firstImage, @NonNull SGATextView text,
      @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.layout = layout;
    this.firstImage = firstImage;
    this.text = text;
    this.secondImage = secondImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params here; attaching happens on the next lines, so the
    // returned view is always the row root.
    View root = inflater.inflate(LayoutIds.imageRow, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.imageRowLayout;
      // First in the lookup order, so its absence is reported even if the other views are also
      // missing.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.imageRowFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.imageRowText;
      SGATextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.imageRowSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ImageRowBinding((LinearLayout) rootView, layout, firstImage, text, secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
