/*
 * Wraps a class descriptor as a context holder whose type is that descriptor's default type.
 */
package app.context

import model.ClassDescriptor
import types.DefaultType

open class ClassTypeHolder(final override val classDescriptor: ClassDescriptor, parent: ClassTypeHolder?) : ContextHolder, ClassDescriptorHolder {
    /**
     * With no parent given, the holder is its own root.
     */
    private val rootContext: ClassTypeHolder = parent ?: this

    private val originalDescriptor: ClassDescriptor = classDescriptor

    override val type: DefaultType
        get() = classDescriptor.defaultType

    /**
     * Equality and hash code use only the descriptor, so holders with different parents still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassTypeHolder)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${type}}"
    }
}
