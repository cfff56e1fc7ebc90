package reflect

/**
 * What a type can be built from: a [Classifier] or a [TypeParameter].
 */
interface TypeSymbol
