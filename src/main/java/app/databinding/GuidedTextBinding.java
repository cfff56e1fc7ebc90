/*
 * Wraps an already inflated ConstraintLayout hierarchy that holds two text views, a special text
 * view, a plain View and two guidelines. bind is the only way to obtain an instance. It finds all
 * six children by ID in field order and throws before construction if any is absent; the root
 * itself is only stored privately.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView;
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

public final class GuidedTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no subclass API without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final SGATextView firstText;

  @NonNull
  public final SGATextView secondText;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final SGASpecialTextView specialText;

  @NonNull
  public final Guideline secondGuideline;

  private GuidedTextBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull SGATextView firstText, @NonNull SGATextView secondText,
      @NonNull Guideline firstGuideline, @NonNull SGASpecialTextView specialText,
      @NonNull Guideline secondGuideline) {
    this.rootView = rootView;
    this.view = view;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstGuideline = firstGuideline;
    this.specialText = specialText;
    this.secondGuideline = secondGuideline;
  }

  @NonNull
  public static GuidedTextBinding bind(@NonNull View rootView) {
    // Shared across the lookups so the code after the labelled block knows which ID failed.
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.guidedTextView;
      // findChildViewById searches inside rootView; a null result means the layout has no view
      // with that ID.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = ViewIds.guidedTextFirstText;
      SGATextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.guidedTextSecondText;
      SGATextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.guidedTextFirstGuideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = ViewIds.guidedTextSpecialText;
      SGASpecialTextView specialText = ViewBindings.findChildViewById(rootView, id);
      if (specialText == null) {
        break missingId;
      }

      id = ViewIds.guidedTextSecondGuideline;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown after all lookups have passed.
      return new GuidedTextBinding((ConstraintLayout) rootView, view, firstText, secondText,
          firstGuideline, specialText, secondGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is reported as a NullPointerException carrying the resource name of the first missing
    // ID. For example, it names secondText when view and firstText were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
