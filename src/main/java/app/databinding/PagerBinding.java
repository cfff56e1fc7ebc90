/*
 * Binds the pager layout, giving typed references to an image, a ViewPager, a content LinearLayout
 * and a footer RelativeLayout under a RelativeLayout root. inflate creates the tree and forwards
 * its root to bind. bind resolves the four children in order and returns the binding, or throws
 * naming the first id that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds2;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PagerBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout footer;

  private PagerBinding(@NonNull RelativeLayout root, @NonNull ImageView image,
      @NonNull ViewPager pager, @NonNull LinearLayout content, @NonNull RelativeLayout footer) {
    this.root = root;
    this.image = image;
    this.pager = pager;
    this.content = content;
    this.footer = footer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is kept unattached so bind gets the inflated root, not parent. Parent still decides
    // the root's layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null result breaks out with id set to the id just tried. For example, image and pager
    // found but content missing leaves id at ViewIds.pagerContent for the message.
    missingId: {
      id = ViewIds.pagerImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.pagerContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.pagerFooter;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new PagerBinding((RelativeLayout) rootView, image, pager, content, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
