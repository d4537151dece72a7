package cloud.misara;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Supports mark/reset without buffering by reopening the file and skipping to the marked offset.
 * The readlimit passed to mark is ignored.
 */
public class ResettableFileInputStream extends InputStream {
    private final File file;
    private FileInputStream stream = null;
    /**
     * markPosition is the absolute file offset of the mark. bytesSinceMark counts the bytes
     * consumed after it.
     */
    private long bytesSinceMark = 0L;
    private long markPosition = 0L;

    public ResettableFileInputStream(File input) throws FileNotFoundException {
        if (input == null) {
            throw new IllegalArgumentException("File cannot be null");
        } else {
            this.stream = new FileInputStream(input);
            this.file = input;
        }
    }

    /**
     * Thread.interrupted() also clears the flag, and the interrupt surfaces as an unchecked
     * exception.
     */
    private void checkInterrupted() {
        if (Thread.interrupted()) {
            throw new RuntimeException("Thread interrupted.");
        }
    }

    public int available() throws IOException {
        this.checkInterrupted();
        return this.stream.available();
    }

    public void close() throws IOException {
        this.stream.close();
        // The stream is closed before the interrupt check, so the file is released even when
        // interrupted.
        this.checkInterrupted();
    }

    public void mark(int bytes) {
        this.checkInterrupted();
        // Moves the mark to the current offset by folding in the bytes consumed since the previous
        // mark.
        this.markPosition += this.bytesSinceMark;
        this.bytesSinceMark = 0L;
    }

    public boolean markSupported() {
        return true;
    }

    public int read() throws IOException {
        this.checkInterrupted();
        int byteRead = this.stream.read();
        if (byteRead != -1) {
            ++this.bytesSinceMark;
            return byteRead;
        } else {
            return -1;
        }
    }

    public void reset() throws IOException {
        this.stream.close();
        this.checkInterrupted();

        // Reopen the file and skip forward to the marked position
        this.stream = new FileInputStream(this.file);
        // skip may move fewer bytes than requested, so keep skipping until the mark offset is
        // reached.
        for (long remaining = this.markPosition; remaining > 0L; remaining -= this.stream.skip(remaining)) {
        }

        this.bytesSinceMark = 0L;
    }

    public long skip(long n) throws IOException {
        this.checkInterrupted();
        long amt = this.stream.skip(n);
        this.bytesSinceMark += amt;
        return amt;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        this.checkInterrupted();
        int amt = this.stream.read(b, off, len);
        if (amt > 0) {
            this.bytesSinceMark += amt;
        }
        return amt;
    }
}
