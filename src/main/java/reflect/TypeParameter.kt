/*
 * A named type parameter with its upper bounds and declared variance.
 */
package reflect

interface TypeParameter: TypeSymbol {
    val name: String
    val upperBounds: List<TypeHolder>
    val variance: Variance
}
