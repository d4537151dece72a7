/*
 * Reads a fixed byte array in order with the InputStream-style read contract, keeping a cursor
 * that only moves forward.
 */
package cloud.misara;

class ByteArrayReader {
    private final byte[] data;
    private int position;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    public boolean hasRemaining() {
        return this.position < this.data.length;
    }

    /**
     * Returns 0 when length is zero, even at the end, and -1 once everything has been read;
     * otherwise it returns the number of bytes copied, capped at what remains.
     */
    public int read(byte[] output, int offset, int length) {
        if (length == 0) {
            return 0;
        } else {
            if (this.hasRemaining()) {
                length = Math.min(this.data.length - this.position, length);
                System.arraycopy(this.data, this.position, output, offset, length);
                this.position += length;
            } else {
                length = -1;
            }

            return length;
        }
    }
}
