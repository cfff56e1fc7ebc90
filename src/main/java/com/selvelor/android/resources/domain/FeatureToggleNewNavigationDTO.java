/*
 * Holds the on or off state of the new navigation and an optional map of named sub-feature flags,
 * and answers lookups without failing on a null map.
 */
package com.selvelor.android.resources.domain;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class FeatureToggleNewNavigationDTO {

  private final boolean enabled;
  private final HashMap<String, Boolean> subFeatures;

  public FeatureToggleNewNavigationDTO(boolean enabled, HashMap<String, Boolean> subFeatures) {
    this.enabled = enabled;
    this.subFeatures = subFeatures;
  }

  /**
   * True whenever the name maps to a non-null value, even false; {"x": false} gives true here but
   * false from isSubFeatureEnabled.
   */
  public boolean hasSubFeature(String subFeature) {
    if (subFeatures == null) {
      return false;
    }

    return subFeatures.get(subFeature) != null;
  }

  /**
   * True only for a mapped Boolean.TRUE; a missing name, a null map or a null value all give
   * false.
   */
  public boolean isSubFeatureEnabled(String subFeature) {
    if (subFeatures == null)
      return false;

    if (subFeatures.containsKey(subFeature)) {
      Boolean b = subFeatures.get(subFeature);
      return b != null && b.booleanValue();
    } else
      return false;
  }

  public boolean isEnabled() {
    return enabled;
  }

}
