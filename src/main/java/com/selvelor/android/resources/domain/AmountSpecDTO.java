/*
 * Immutable pair of an exact decimal amount and a currency code that can be passed through a
 * Parcel. The amount is stored with Java serialization, and the currency follows it as a plain
 * string.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.math.BigDecimal;

/**
 * DTO for an amount with its currency.
 */
@Keep
public class AmountSpecDTO implements Parcelable {

  /**
   *  Amount given as a BigDecimal.
   */
  public final BigDecimal amount;

  /**
   * The currency code.
   */
  public final String currency;

  public AmountSpecDTO(BigDecimal amount, String currency) {
    this.amount = amount;
    this.currency = currency;
  }

  public AmountSpecDTO(Parcel in) {
    // The cast depends on writeToParcel having written the amount first; reading the currency
    // first would misalign the stream.
    amount = (BigDecimal) in.readSerializable();
    currency = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order must match the Parcel constructor: amount, then currency.
    dest.writeSerializable(amount);
    dest.writeString(currency);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<AmountSpecDTO> CREATOR = new Creator<AmountSpecDTO>() {
    @Override
    public AmountSpecDTO createFromParcel(Parcel in) {
      return new AmountSpecDTO(in);
    }

    @Override
    public AmountSpecDTO[] newArray(int size) {
      return new AmountSpecDTO[size];
    }
  };
}
