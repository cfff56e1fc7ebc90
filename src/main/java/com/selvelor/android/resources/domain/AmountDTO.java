/*
 * Immutable, parcelable holder for a numeric amount, its preformatted text, a currency and a unit.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR joins the
 * two so the platform can rebuild the object after it passes between components.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 *  DTO for amounts
 */
@Keep
public class AmountDTO implements Parcelable {

  @Keep
  public enum Type {
    AMOUNT,
    TEXT
  }

  public final String unit;
  public final String currency;
  public final String amountFormatted;
  public final double amount;

  public AmountDTO(double amount, String amountFormatted, String currency, String unit) {
    this.amount = amount;
    this.amountFormatted = amountFormatted;
    this.currency = currency;
    this.unit = unit;
  }


  /**
   * Reads in the exact order writeToParcel writes: amount, formatted text, currency, unit.
   * Reordering either side silently swaps values between the three string fields.
   */
  public AmountDTO(Parcel in) {
    amount = in.readDouble();
    amountFormatted = in.readString();
    currency = in.readString();
    unit = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(amount);
    dest.writeString(amountFormatted);
    dest.writeString(currency);
    dest.writeString(unit);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The platform calls this to rebuild single objects through the Parcel constructor and to
   * allocate typed arrays of them.
   */
  public static final Creator<AmountDTO> CREATOR = new Creator<AmountDTO>() {
    @Override
    public AmountDTO createFromParcel(Parcel in) {
      return new AmountDTO(in);
    }

    @Override
    public AmountDTO[] newArray(int size) {
      return new AmountDTO[size];
    }
  };

  @Override
  public String toString() {
    // Includes every field and prints null ones as "null".
    return "AmountDTO{" +
            "amount=" + amount +
            ", amountFormatted='" + amountFormatted + '\'' +
            ", currency='" + currency + '\'' +
            ", unit='" + unit + '\'' +
            '}';
  }
}
