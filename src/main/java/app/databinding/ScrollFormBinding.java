/*
 * Binds the scroll form layout, exposing a nested scroll view, a page heading, an info item, a
 * numpad and an input under a ConstraintLayout root. inflate creates the view tree and passes its
 * root to bind. bind fetches the five children in order and builds the binding, or throws a
 * NullPointerException carrying the resource name of the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView;
import se.selvelor.android.styleguide.lib.view.SGInput2View;
import se.selvelor.android.styleguide.lib.view.SGNumpadView;
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SGPageHeading2View pageHeading;

  @NonNull
  public final SGInfo2ItemView infoItem;

  @NonNull
  public final SGNumpadView numpad;

  @NonNull
  public final SGInput2View input;

  private ScrollFormBinding(@NonNull ConstraintLayout root, @NonNull NestedScrollView scrollView,
      @NonNull SGPageHeading2View pageHeading, @NonNull SGInfo2ItemView infoItem,
      @NonNull SGNumpadView numpad, @NonNull SGInput2View input) {
    this.root = root;
    this.scrollView = scrollView;
    this.pageHeading = pageHeading;
    this.infoItem = infoItem;
    this.numpad = numpad;
    this.input = input;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the returned view for bind. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks here with id at the failed id. For example, scrollView, heading and
    // info item found but numpad absent leaves id at ViewIds.numpad.
    missingId: {
      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.pageHeading;
      SGPageHeading2View pageHeading = ViewBindings.findChildViewById(rootView, id);
      if (pageHeading == null) {
        break missingId;
      }

      id = ViewIds.infoItem;
      SGInfo2ItemView infoItem = ViewBindings.findChildViewById(rootView, id);
      if (infoItem == null) {
        break missingId;
      }

      id = ViewIds.numpad;
      SGNumpadView numpad = ViewBindings.findChildViewById(rootView, id);
      if (numpad == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing the message names only the
      // earliest one in the sequence.
      id = ViewIds.scrollFormInput;
      SGInput2View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new ScrollFormBinding((ConstraintLayout) rootView, scrollView, pageHeading, infoItem,
          numpad, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
