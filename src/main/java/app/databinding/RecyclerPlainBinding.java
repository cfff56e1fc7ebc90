/*
 * Binds the plain recycler layout, whose root view is the RecyclerView itself, so root and
 * recyclerView refer to one object. Only the parent-taking inflate exists here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds2;

public final class RecyclerPlainBinding {
  @NonNull
  private final RecyclerView root;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerPlainBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerPlainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached so bind receives the RecyclerView root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds2.recyclerPlain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPlainBinding bind(@NonNull View rootView) {
    // Annotations are not checked at runtime, so this turns a null argument into an explicit
    // NullPointerException before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecyclerPlainBinding((RecyclerView) rootView, recyclerView);
  }
}
