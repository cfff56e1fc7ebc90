/*
 * The variance of a type parameter: none, contravariant in, or covariant out.
 */
package reflect

enum class Variance {
    INVARIANT, IN, OUT
}
