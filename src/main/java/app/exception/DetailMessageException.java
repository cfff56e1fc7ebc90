/*
 * A checked exception whose public constructor requires a non-empty detail message, checked after
 * the superclass has stored it.
 */
package app.exception;

import com.google.android.gms.common.internal.Preconditions;

public class DetailMessageException extends Exception {
  @Deprecated
  protected DetailMessageException() {
  }

  public DetailMessageException(String msg) {
    super(msg);
    Preconditions.checkNotEmpty(msg, "Detail message must not be empty");
  }
}
