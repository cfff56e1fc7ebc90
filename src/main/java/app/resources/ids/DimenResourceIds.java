/*
 * Two public compile-time int constants; being static final, they are inlined wherever they are
 * used.
 */
package app.resources.ids;

public final class DimenResourceIds {
  public static final int firstId =2131165289;

  public static final int secondId =2131165290;
}
