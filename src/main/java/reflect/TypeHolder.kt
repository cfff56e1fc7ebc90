/*
 * Anything that carries a TypeSymbol, such as an upper bound of a type parameter.
 */
package reflect

interface TypeHolder {
    val type: TypeSymbol
}
