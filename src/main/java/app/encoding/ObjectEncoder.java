package app.encoding;

import encoders.ButtonType;
import encoders.Encoder;
import encoders.EncodingException;
import encoders.ValueEncoder;

import encoderconfig.CommonTypeAdapterFactories;
import encoderconfig.TypeAdapterFactoryProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for writing objects out to a stream. Applies encoder functions configured via the
 * {@link Builder} in order to serialize the objects.
 */
public class ObjectEncoder {

    private final Map<Class<?>, Encoder<?>> encoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final Encoder<Object> fallbackEncoder;

    ObjectEncoder(Map<Class<?>, Encoder<?>> encoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            Encoder<Object> fallbackEncoder) {

        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Encodes objToEncode and writes the result to outputStream.
     *
     * @param objToEncode     the object to be encoded
     * @param outputStream    the stream to which encoded values are to be written
     * @throws IOException    if an I/O error occurs while writing to this stream
     */
    public void writeTo(Object objToEncode, OutputStream outputStream)
            throws IOException {

        // A new context is built for every call. It uses the encoder maps and fallback that were
        // fixed when the builder ran build().
        ObjectEncoderContext ctx =
                new ObjectEncoderContext(outputStream, encoders, valueEncoders, fallbackEncoder);
        ctx.encode(objToEncode);
    }

    /**
     * Convenience function that encodes objToEncode into a byte array.
     *
     * @param objToEncode     the object to be encoded
     * @return the encoded bytes
     *
     * @see #writeTo(Object, OutputStream)
     */
    public byte[] encodeToBytes(Object objToEncode) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(objToEncode, out);
        } catch (IOException e) {
            // writing to a ByteArrayOutputStream does not fail with an I/O error
        }
        return out.toByteArray();
    }

    /**
     * Returns a new object encoder builder with no encoders registered.
     *
     * @return an ObjectEncoder.Builder
     */
    public static ObjectEncoder.Builder builder() {
        return new ObjectEncoder.Builder();
    }


    /**
     * Keeps references to encoder functions registered per type, in order to construct an
     * {@link ObjectEncoder} later. Types without a registered encoder are handled by a fallback
     * encoder that throws an {@link EncodingException}.
     */
    public static final class Builder implements CommonTypeAdapterFactories<ObjectEncoder.Builder> {

        /**
         * Types with no registered encoder get this fallback, which throws an EncodingException
         * naming the object's class. A null object throws NullPointerException from getClass()
         * instead.
         */
        private static final Encoder<Object> defaultEncoder = Builder::throwNoEncoderFound;

        private static void throwNoEncoderFound(Object obj, ButtonType buttonType) {
            throw new EncodingException(
                    "Couldn't find encoder for type " + obj.getClass().getCanonicalName()
            );
        }

        private final Map<Class<?>, Encoder<?>> encoders = new HashMap<>();
        private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        private Encoder<Object> fallbackEncoder = defaultEncoder;

        @Override
        public <U> Builder registerEncoder(Class<U> typeToken,
                                         Encoder<? super U> encoder) {

            // A later registration for the same class replaces the earlier one. Removing any value
            // encoder keeps each class bound to a single kind of encoder.
            encoders.put(typeToken, encoder);
            valueEncoders.remove(typeToken);
            return this;
        }


        /**
         * The maps are copied, so registrations made on this builder afterwards don't change
         * encoders already built.
         */
        public ObjectEncoder build() {
            return new ObjectEncoder(
                    new HashMap<>(encoders),
                    new HashMap<>(valueEncoders),
                    fallbackEncoder);
        }

        /**
         * The provider registers its encoders on this builder, and later registrations can still
         * override them.
         */
        public ObjectEncoder.Builder apply(TypeAdapterFactoryProvider typeAdapterFactoryProvider) {
            typeAdapterFactoryProvider.configure(this);
            return this;
        }
    }

}
