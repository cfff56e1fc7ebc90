/*
 * Narrows newBuilder so its builders produce ScopedDescriptor instances.
 */
package model;

public interface ScopedDescriptor extends Descriptor {

    @Override
    public abstract Descriptor.Builder<? extends ScopedDescriptor> newBuilder();

}
