/*
 * Wraps a Java Class as a JavaClassHolder. Equality and hashing use only that class, so two
 * instances with different module names compare equal.
 */
package app.support

internal class JavaClassReflection(override val javaClass: Class<*>, private val moduleName: String) : JavaClassHolder {

    override fun equals(other: Any?): Boolean {
        return other is JavaClassReflection && javaClass == other.javaClass;
    }

    override fun hashCode(): Int {
        return javaClass.hashCode();
    }

    override fun toString() = "$javaClass (Kotlin reflection is not available)"
}
