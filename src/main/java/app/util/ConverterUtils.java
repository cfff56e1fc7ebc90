/*
 * Static helpers that build ValueHolder instances, each forwarding its arguments unchanged to
 * ConverterFactory or ConverterUtilsBase and returning that result directly.
 */
package app.util;

import re.Function0;

public final class ConverterUtils extends ConverterUtilsBase {
  /**
   * The mode is passed through as given; how it affects running the initializer is decided by
   * ConverterFactory.
   */
  public static ValueHolder createWithMode(InitMode mode, Function0 initializer) {
    return ConverterFactory.createWithMode(mode, initializer);
  }

  public static ValueHolder create(Function0 initializer) {
    return ConverterFactory.create(initializer);
  }

  public static ValueHolder ofValue(Object value) {
    return ConverterUtilsBase.ofValue(value);
  }
}
