/*
 * Binds the tab_pager layout's TabLayout and ViewPager2 to typed fields. inflate creates the tree
 * and hands its root to bind, which looks up the tab layout and then the pager, and builds the
 * binding only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding {

    // region Variables
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;
    // endregion

    private TabPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the missing view.
        int id;
        id = ViewIds.tab_layout;
        // The generic lookup is cast on assignment, so a view with this id but of another class
        // throws ClassCastException rather than yielding null.
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
                // The root must itself be a ConstraintLayout or this cast throws
                // ClassCastException.
                return new TabPagerBinding((ConstraintLayout) rootView, tabLayout, viewPager);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must not be null, since addView is then called on it.
        View root = inflater.inflate(LayoutIds.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
