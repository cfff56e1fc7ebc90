/*
 * One public compile-time int constant; being static final, it is inlined wherever it is used.
 */
package app.resources.strings;

public final class StringResourceIds {
  public static final int resourceId =2131363101;
}
