/*
 * Plain immutable settings object for analytics, filled once through the constructor and read
 * through public final fields. The ga values cover a tracking id, flags for exceptions and screen
 * tracking, and a sample rate kept as text; the shb values are plain strings.
 */
package com.selvelor.android.resources.domain;

import androidx.annotation.Keep;

/**
 * DTO for configuring analytics.
 */
@Keep
public class AnalyticsConfigDTO {

  public final boolean gaExceptions;
  public final boolean gaScreenTracking;
  public final String gaTrackingID;
  public final String gaSampleRate;

  public final String shbMarket;
  public final String shbCustomerType;
  public final String shbAgreementType;
  public final String shbClearingNo;
  public final String shbLoggedIn;
  public final String shbGroup;

  /**
   * Parameter order differs from field order: the tracking id comes first, then both booleans, so
   * positional callers must follow this signature rather than the field list.
   */
  public AnalyticsConfigDTO(String gaTrackingID, boolean gaExceptions, boolean gaScreenTracking,
      String gaSampleRate,
      String shbMarket,
      String shbCustomerType,
      String shbAgreementType,
      String shbClearingNo,
      String shbLoggedIn,
      String shbGroup) {
    this.gaTrackingID = gaTrackingID;
    this.gaExceptions = gaExceptions;
    this.gaScreenTracking = gaScreenTracking;
    this.gaSampleRate = gaSampleRate;
    this.shbMarket = shbMarket;
    this.shbCustomerType = shbCustomerType;
    this.shbAgreementType = shbAgreementType;
    this.shbClearingNo = shbClearingNo;
    this.shbLoggedIn = shbLoggedIn;
    this.shbGroup = shbGroup;
  }
}
