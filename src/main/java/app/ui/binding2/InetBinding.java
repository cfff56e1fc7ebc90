/*
 * Inflates or wraps the inet_activity layout and exposes its content frame, web view and footer
 * text. Both inflate overloads end in bind. bind checks the three children in turn and throws,
 * naming the first one missing. The root must be a LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Typed holder for the inet_activity layout: the web view in its content frame, and a footer
 * text below it.
 */
public final class InetBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final WebView aboutWebView;

  @NonNull
  public final TextView footerView;

  private InetBinding(@NonNull LinearLayout root, @NonNull FrameLayout contentView,
      @NonNull WebView aboutWebView, @NonNull TextView footerView) {
    this.root = root;
    this.contentView = contentView;
    this.aboutWebView = aboutWebView;
    this.footerView = footerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static InetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so no container's layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. When asked, the root is attached by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.inet_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which ID is reported: the content frame, then the web view, then
      // the footer.
      id = R.id.inet_content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inet_web_view;
      WebView aboutWebView = ViewBindings.findChildViewById(rootView, id);
      if (aboutWebView == null) {
        break missingId;
      }

      id = R.id.inet_footer_view;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new InetBinding((LinearLayout) rootView, contentView, aboutWebView, footerView);
    }
    // Resolves the failed numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
