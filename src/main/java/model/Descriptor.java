/*
 * Declares a declaration descriptor's flag queries, its normalized and original forms, its
 * overridden descriptors, a variant for a given Config, and a builder for producing changed
 * descriptors. The nested Builder is fluent: each setter or marker returns the builder so calls
 * chain, and build produces the descriptor type D.
 */
package model;

import java.util.Collection;
import java.util.List;

import source.SourceElement;
import types.Annotations;
import types.Config;
import types.ValueParameters;
import visibility.Visibility;

public interface Descriptor extends Declaration {

    boolean isHidden();
    boolean isLocked();
    boolean isVisible();
    boolean isExpanded();
    boolean isEmpty();
    boolean isReadOnly();

    Descriptor normalize();

    /**
     * Overrides the inherited getSource and declares it to return KotlinType.
     */
    @Override
    KotlinType getSource();
    Descriptor withConfig(Config conf);

    @Override
    Collection<? extends Descriptor> getOverriddenDescriptors();
    Descriptor getOriginal();

    boolean isAbstract();

    public static interface Builder<D extends Descriptor> {
        Builder<D> clear();
        Builder<D> setTypeParameters(List<TypeParameter> typeParameters);
        D build();
        Builder<D> setVisibility(Visibility visibility);
        Builder<D> setOwner(Declaration.Builder builder);
        Builder<D> setSource(SourceElement source);
        Builder<D> markInline();
        Builder<D> setDispatchReceiver(ReceiverParameter dispatchReceiverParameter);
        Builder<D> setReturnType(KotlinType type);
        <V> Builder<D> putUserData(UserDataOwner.UserDataKey<V> key, V value);
        Builder<D> makeInternal();
        Builder<D> setSuspend(boolean isSuspend);
        Builder<D> setModality(Modality modality);
        Builder<D> setExtensionReceiver(ReceiverParameter receiverParameter);
        Builder<D> setValueParameters(ValueParameters valueParameters);
        Builder<D> setAnnotations(Annotations annotations);
        Builder<D> setContextReceivers(List<ContextReceiver> contextReceivers);
        Builder<D> setName(Name name);
        Builder<D> markPublic();
        Builder<D> setSubstitution(Declaration substitution);
        Builder<D> setCopy();
    }

    /**
     * Returns a builder whose build result is some Descriptor subtype; ScopedDescriptor narrows
     * this to its own type.
     */
    Builder<? extends Descriptor> newBuilder();
}
