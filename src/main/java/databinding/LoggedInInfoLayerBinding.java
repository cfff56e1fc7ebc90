/*
 * Inflates logged_in_info_layer with no parent and keeps typed references to its tab layout and
 * ViewPager2, found by id once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import res.R;

/** Typed holder for the logged_in_info_layer layout: its tab strip and pager. */
public final class LoggedInInfoLayerBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TabLayout infoLayerTabLayout;

  @NonNull
  public final ViewPager2 infoLayerViewPager;

  private LoggedInInfoLayerBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.infoLayerTabLayout = root.findViewById(R.id.info_layer_tab_layout);
    this.infoLayerViewPager = root.findViewById(R.id.info_layer_view_pager);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoggedInInfoLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs the layout's root element to be a LinearLayout.
    return new LoggedInInfoLayerBinding((LinearLayout) inflater.inflate(R.layout.logged_in_info_layer, null, false));
  }
}
