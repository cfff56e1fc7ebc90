/*
 * Wraps an existing ConstraintLayout that holds a text view and a ProgressBar; instances come only
 * from bind, after both children have been found by ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class ProgressTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SGATextView text;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressTextBinding(@NonNull ConstraintLayout rootView, @NonNull SGATextView text,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.text = text;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ProgressTextBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.progressTextText;
      // Checked first, so a layout missing both views reports the text's ID.
      SGATextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.progressTextProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ProgressTextBinding((ConstraintLayout) rootView, text, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming its resource, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
