/*
 * Wraps the banner widget layout so callers get typed references to its banner, two images, four
 * guidelines, barrier and widget holder without repeated findViewById calls. inflate builds the
 * view tree from the layout resource and hands its root to bind. bind looks up each required child
 * in a fixed order and either constructs the binding or throws, naming the first missing id.
 * Fields are final and set once in the private constructor, so a binding can only be obtained
 * through inflate or bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.selvelor.android.start.view.OpenStartWidgetHolderView;
import se.selvelor.android.styleguide.lib.view.SGBannerView;
import androidx.viewbinding.ViewBindings;

public final class BannerWidgetBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the passed
   * view to ConstraintLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SGBannerView banner;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Guideline guideline2;

  /**
   * Filled from the view with ViewIds.badge, not from a banner-specific image id.
   */
  @NonNull
  public final ImageView image2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final OpenStartWidgetHolderView widgetHolder;

  private BannerWidgetBinding(@NonNull ConstraintLayout root, @NonNull SGBannerView banner,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull Guideline guideline2,
      @NonNull ImageView image2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Barrier barrier, @NonNull OpenStartWidgetHolderView widgetHolder) {
    this.root = root;
    this.banner = banner;
    this.guideline = guideline;
    this.image = image;
    this.guideline2 = guideline2;
    this.image2 = image2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.barrier = barrier;
    this.widgetHolder = widgetHolder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BannerWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root bind needs; inflating with
    // attachToRoot true would return parent instead. Parent only supplies layout params here, and
    // attaching is a separate step.
    View root = inflater.inflate(LayoutIds.bannerWidget, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried; the
    // return at the end means the code after the block runs only on failure. Example: banner and
    // bannerGuideline found but bannerImage absent leaves id at ViewIds.bannerImage, and the
    // exception names that resource.
    missingId: {
      id = ViewIds.banner;
      SGBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = ViewIds.bannerGuideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.bannerImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.bannerGuideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are absent the message names only the
      // earliest missing one in the sequence.
      id = ViewIds.badge;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = ViewIds.bannerGuideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = ViewIds.bannerGuideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = ViewIds.bannerBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.widgetHolder;
      OpenStartWidgetHolderView widgetHolder = ViewBindings.findChildViewById(rootView, id);
      if (widgetHolder == null) {
        break missingId;
      }

      return new BannerWidgetBinding((ConstraintLayout) rootView, banner, guideline, image,
          guideline2, image2, guideline3, guideline4, barrier, widgetHolder);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
