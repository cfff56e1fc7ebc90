/*
 * Describes a named type exposing its qualified name, simple name and invocable members.
 */
package reflect

interface Classifier<T>: MemberContainer, TypeSymbol {
    val qualifiedName: String
    val simpleName: String
    val members: Collection<Invocable<*>>
}
