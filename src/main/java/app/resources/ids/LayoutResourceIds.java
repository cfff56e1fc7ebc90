/*
 * Three public compile-time int constants; being static final, they are inlined wherever they are
 * used.
 */
package app.resources.ids;

public final class LayoutResourceIds {
  public static final int firstId =2130968636;

  public static final int secondId =2130969231;

  public static final int thirdId =2130969501;
}
