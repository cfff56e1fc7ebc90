/*
 * Wraps an existing ConstraintLayout that holds an image and a text view; only bind creates
 * instances, and only after both children are found by ID.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class ImageTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final SGATextView text;

  /**
   * Reached only from bind, with arguments already checked for null.
   */
  private ImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull SGATextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the message after the block names the image if it is
    // absent, otherwise the text.
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.imageTextImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.imageTextText;
      SGATextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException.
      return new ImageTextBinding((ConstraintLayout) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
