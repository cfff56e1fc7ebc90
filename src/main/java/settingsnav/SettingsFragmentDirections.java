package settingsnav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Navigation actions out of the logged-in settings (settings_graph).
 */
public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  /** To the start-page settings; no arguments. */
  @NonNull
  public static NavDirections actionSettingsFragmentToUserSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_userSettingsFragment);
  }
}
