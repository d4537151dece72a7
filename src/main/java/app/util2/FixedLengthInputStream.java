/*
 * Wraps a stream so that reaching its end before a declared number of bytes throws an IOException
 * instead of quietly returning -1. Every read path goes through checkRead, which adds each
 * non-negative result to bytesRead. On -1 it compares that total with length.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps another {@link InputStream} and fails if the end of the stream is reached before the
 * associated number of bytes has been read.
 */
public final class FixedLengthInputStream extends FilterInputStream {
  private final long length;
  private int bytesRead;

  @NonNull
  public static InputStream wrap(@NonNull InputStream other, long length) {
    return new FixedLengthInputStream(other, length);
  }

  private FixedLengthInputStream(@NonNull InputStream other, long length) {
    super(other);
    this.length = length;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports the larger of the bytes still owed and what the wrapped stream has ready. For
    // example, length 100, bytesRead 40 and in.available() 10 gives 60.
    return (int) Math.max(length - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // Turns the byte value into a count, so a byte of 0 still counts as one byte read, while
    // end-of-stream passes -1 through.
    checkRead(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0 /*offset*/, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
    return checkRead(super.read(buffer, offset, count));
  }

  private int checkRead(int read) throws IOException {
    if (read >= 0) {
      bytesRead += read;
    } else if (length - bytesRead > 0) {
      throw new IOException(
          "Failed to read all expected data"
              + ", expected: " + length
              + ", but read: " + bytesRead);
    }
    return read;
  }
}
