/*
 * Wraps the navigation toggle and never hands out null for it.
 */
package com.selvelor.android.resources.domain;

import androidx.annotation.Keep;

/**
 * Toggle parts of application.
 */
@Keep
public class FeatureTogglesDTO {

  private FeatureToggleNewNavigationDTO newNavigation;

  public FeatureTogglesDTO(FeatureToggleNewNavigationDTO newNavigation) {
    this.newNavigation = newNavigation;
  }

  /**
   * The substitute is stored, so every later call returns the same disabled instance with no
   * sub-features.
   */
  public FeatureToggleNewNavigationDTO getNewNavigationToggle() {
    if (newNavigation == null) {
      // default is toggle turned off
      newNavigation = new FeatureToggleNewNavigationDTO(false, null);
    }
    return newNavigation;
  }
}
