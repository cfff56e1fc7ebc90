/*
 * Marks a context holder that exposes a class descriptor.
 */
package app.context

import model.ClassDescriptor

interface ClassDescriptorHolder : ContextHolder {
    val classDescriptor: ClassDescriptor
}
