package keypad

import java.security.SecureRandom

/**
 * A shuffled order of the digits 0-9 for a random-order keypad, drawn once per instance.
 */
class ButtonType {
    private val digits: List<Int> = (0..9).shuffled(SecureRandom())

    /**
     * The digit at the given key position, or -1 for a position past the ten digits.
     */
    fun digitAt(position: Int): Int = digits.getOrElse(position) { -1 }
}
