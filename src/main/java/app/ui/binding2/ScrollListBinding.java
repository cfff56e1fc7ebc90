/*
 * Inflates or binds the scroll_list layout, whose root is a ScrollView, and exposes a recycler
 * list, a fragment container and a page heading. inflate delegates to bind. bind looks up the
 * three children and throws NullPointerException naming the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvelor.android.resources.view.PageHeadingView;

import app.message.R;

public final class ScrollListBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final PageHeadingView headingView;

    @NonNull
    public final RecyclerView recyclerView;

    private ScrollListBinding(@NonNull ScrollView rootView,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull PageHeadingView headingView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.headingView = headingView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root, which bind casts to ScrollView. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(app.message.R.layout.scroll_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // The recycler view is checked first, then the fragment container, then the heading. If
        // the heading and the list are both absent, the message names recyclerView.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            // The fragment container must already exist in the inflated layout, because it is only
            // located here and nothing in this class creates it.
            FragmentContainerView fragmentContainer = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.heading_view;
            PageHeadingView headingView = (PageHeadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headingView == null) {
                break missingId;
            }

            // Argument order differs from the lookup order: the recycler view, found first, is
            // passed last.
            return new ScrollListBinding((ScrollView) rootView, fragmentContainer, headingView,
                    recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
