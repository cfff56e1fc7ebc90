package app.exception;

import x5.Preconditions;

public class DetailMessageException extends Exception {
  /**
   * Leaves the detail message null; only the public constructor checks it.
   */
  @Deprecated
  protected DetailMessageException() {
  }

  public DetailMessageException(String msg) {
    super(msg);
    Preconditions.checkArgument(msg, "Detail message must not be empty");
  }
}
