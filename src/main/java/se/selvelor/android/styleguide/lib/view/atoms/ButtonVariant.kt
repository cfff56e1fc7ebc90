/*
 * Enumerates the three button variants, each tied to an integer code that fromCode maps back.
 */
package se.selvelor.android.styleguide.lib.view.atoms

enum class ButtonVariant(val code: Int) {
  PRIMARY(0),
  SECONDARY(1),
  DESTRUCTIVE(2);

  companion object {
    /**
     * Linear scan over all variants; returns null when no variant carries the given code.
     */
    fun fromCode(code: Int): ButtonVariant? {
      for (variant in values()) {
        if (variant.code == code) {
          return variant
        }
      }
      return null
    }
  }
}
