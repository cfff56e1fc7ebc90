/*
 * Gives typed access to the views of an inflated status_message layout. inflate inflates the
 * layout and hands its root to bind, which looks up the message container, message text and
 * loading indicator by id and wraps them with the root. Any view that is missing stops binding
 * with an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Typed holder for the status_message layout: a message container with its text, and a loading
 * indicator.
 */
public final class StatusMessageBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar loadingIndicator;

  private StatusMessageBinding(@NonNull LinearLayout root, @NonNull LinearLayout messageContainer,
      @NonNull TextView messageText, @NonNull ProgressBar loadingIndicator) {
    this.root = root;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
    this.loadingIndicator = loadingIndicator;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatusMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent; the view
    // is added below only if asked. With attachToParent true and parent null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.status_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusMessageBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break the message below names the view
    // that was not found.
    missingId: {
      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      return new StatusMessageBinding((LinearLayout) rootView, messageContainer, messageText,
          loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
