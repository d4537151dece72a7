/*
 * Records written bytes up to a fixed capacity so they can be replayed byte by byte. Every write
 * disables reading, so rewind must come after the last write.
 */
package cloud.misara;

class ResettableBuffer {
    private byte[] buffer;
    private int size;
    private int readPos = -1;
    private boolean overflowed;
    private int capacity;

    public ResettableBuffer(int capacity1) {
        this.buffer = new byte[capacity1];
        this.capacity = capacity1;
    }

    public void write(byte[] b, int offset, int length) {
        this.readPos = -1;
        // A write that would exceed capacity is dropped whole, and the sticky overflow flag stops
        // rewind from ever enabling reads again.
        if (this.size + length > this.capacity) {
            this.overflowed = true;
        } else {
            System.arraycopy(b, offset, this.buffer, this.size, length);
            this.size += length;
        }

    }

    public boolean isReadable() {
        return this.readPos != -1 && this.readPos < this.size;
    }

    /**
     * There is no bounds check here; callers test isReadable first.
     */
    public byte readByte() {
        return this.buffer[this.readPos++];
    }

    public void rewind() {
        if (!this.overflowed) {
            this.readPos = 0;
        }

    }
}
