/*
 * Binds a page layout whose ConstraintLayout root holds an input, a nested scroll view, a numpad,
 * a page heading and two info views. Both inflate overloads funnel into bind, which finds all six
 * children by ID in a fixed order. The private constructor runs only when each one is found, so
 * the public fields are never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.resources.LayoutIds2;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;
import se.selvelor.android.styleguide.lib.view.SGAdditionalInfo2View;
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGNumpadView;
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View;

public final class NumpadPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SGInput2View input;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SGAdditionalInfo2View additionalInfo;

  @NonNull
  public final SGNumpadView numpad;

  @NonNull
  public final SGPageHeading2View pageHeading;

  @NonNull
  public final SGInfo2ItemView infoItem;

  private NumpadPageBinding(@NonNull ConstraintLayout rootView, @NonNull SGInput2View input,
      @NonNull NestedScrollView scrollView, @NonNull SGAdditionalInfo2View additionalInfo,
      @NonNull SGNumpadView numpad, @NonNull SGPageHeading2View pageHeading,
      @NonNull SGInfo2ItemView infoItem) {
    this.rootView = rootView;
    this.input = input;
    this.scrollView = scrollView;
    this.additionalInfo = additionalInfo;
    this.numpad = numpad;
    this.pageHeading = pageHeading;
    this.infoItem = infoItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumpadPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumpadPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the returned view is the page root even when a parent is
    // given; the parent only supplies layout params.
    View root = inflater.inflate(LayoutIds2.numpadPage, parent, false);
    if (attachToParent) {
      // parent is annotated @Nullable, but attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumpadPageBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress; on a break it identifies the missing view.
    int id;
    // Leaves the block with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.numpadPageInput;
      // Lookup order is input, scrollView, additionalInfo, numpad, pageHeading, then infoItem; the
      // first absent one decides the error.
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.numpadPageScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.numpadPageAdditionalInfo;
      SGAdditionalInfo2View additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = ViewIds.numpadPageNumpad;
      SGNumpadView numpad = ViewBindings.findChildViewById(rootView, id);
      if (numpad == null) {
        break missingId;
      }

      id = ViewIds.numpadPageHeading;
      SGPageHeading2View pageHeading = ViewBindings.findChildViewById(rootView, id);
      if (pageHeading == null) {
        break missingId;
      }

      id = ViewIds.numpadPageInfoItem;
      SGInfo2ItemView infoItem = ViewBindings.findChildViewById(rootView, id);
      if (infoItem == null) {
        break missingId;
      }

      // The page root must be a ConstraintLayout; a different root type throws ClassCastException.
      return new NumpadPageBinding((ConstraintLayout) rootView, input, scrollView, additionalInfo,
          numpad, pageHeading, infoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every view up to numpad is found but the heading is missing, the message
    // carries the resource name of numpadPageHeading.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
