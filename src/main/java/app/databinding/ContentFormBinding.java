/*
 * Gives typed access to the views of a form layout whose ConstraintLayout root holds a content
 * view, two inputs, a button and a guideline. Both inflate overloads end in bind, which finds each
 * child by ID before the private constructor runs. An instance therefore exists only when every
 * field is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.LayoutIds2;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.SGButton2View;
import se.selvelor.android.styleguide.lib.view.SGContent2View;
import se.selvelor.android.styleguide.lib.view.SGInput2View;

public final class ContentFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SGContent2View content;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final SGButton2View button;

  @NonNull
  public final SGInput2View secondInput;

  @NonNull
  public final Guideline guideline;

  private ContentFormBinding(@NonNull ConstraintLayout rootView, @NonNull SGContent2View content,
      @NonNull SGInput2View input, @NonNull SGButton2View button,
      @NonNull SGInput2View secondInput, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.content = content;
    this.input = input;
    this.button = button;
    this.secondInput = secondInput;
    this.guideline = guideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root instead of the
    // parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(LayoutIds2.contentForm, parent, false);
    if (attachToParent) {
      // Passing true requires a non-null parent; with null, addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFormBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.contentFormContent;
      SGContent2View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.contentFormInput;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.contentFormButton;
      SGButton2View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.contentFormSecondInput;
      SGInput2View secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.contentFormGuideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The bound root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ContentFormBinding((ConstraintLayout) rootView, content, input, button,
          secondInput, guideline);
    }
    // id keeps the value set before the failed lookup: if content is found but input is not, the
    // message names the resource of contentFormInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
