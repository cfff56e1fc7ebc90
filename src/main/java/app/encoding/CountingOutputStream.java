package app.encoding;

import java.io.OutputStream;

/**
 * An output stream that counts the total number of bytes written to it, but does not keep a copy of
 * the bytes themselves.
 *
 */
final class CountingOutputStream extends OutputStream {

    private long byteCount = 0;

    @Override
    public void write(int i) {
        byteCount++;
    }

    @Override
    public void write(byte[] bytes) {
        byteCount += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {

        // Rejects ranges that fall outside the array, as OutputStream requires. The below-zero sum
        // test catches int overflow: offset 1 plus length Integer.MAX_VALUE wraps negative.
        if (offset < 0 || offset > bytes.length || length < 0
                || (offset + length) > bytes.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        }

        byteCount += length;
    }

    /**
     * Returns total number of bytes written to this stream since its creation.
     */
    long getByteCount() {
        return byteCount;
    }

}
