/*
 * Reusable stream wrappers kept in a shared pool. obtain takes one from the queue, or creates one
 * when the queue is empty, and attaches the delegate. The single-byte read, both array reads and
 * skip forward to the delegate and record any IOException before rethrowing it, so callers can
 * check getException after a decoder has swallowed the failure. The other methods forward without
 * recording. release detaches the delegate and returns the wrapper to the pool, after which the
 * wrapper must not be read.
 */
package app.util2;

import com.bumptech.glide.util.Util;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An {@link InputStream} that delegates to a provided stream, remembers the last
 * {@link IOException} thrown while reading and can be reused.
 */
public final class RecyclableInputStream extends InputStream {
  /**
   * The pool is shared across threads, so every poll and offer locks on the queue itself.
   */
  @GuardedBy("POOL")
  private static final Queue<RecyclableInputStream> POOL = Util.createQueue(0);

  private InputStream stream;
  private IOException exception;

  /**
   * Obtains a recyclable wrapper around the given stream.
   */
  @NonNull
  public static RecyclableInputStream obtain(@NonNull InputStream stream) {
    RecyclableInputStream result;
    // Only the poll is done under the lock. Creating a new instance on an empty pool happens
    // outside it.
    synchronized (POOL) {
      result = POOL.poll();
    }
    if (result == null) {
      result = new RecyclableInputStream();
    }
    // A pooled instance arrives with its stream and exception already cleared by release, so only
    // the delegate needs setting.
    result.setStream(stream);
    return result;
  }

  @Nullable
  public IOException getException() {
    return exception;
  }

  /**
   * Both fields are cleared before the instance goes back in the pool, so the next obtain never
   * sees the previous caller's stream or error.
   */
  public void release() {
    stream = null;
    exception = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  void setStream(@NonNull InputStream stream) {
    this.stream = stream;
  }

  RecyclableInputStream() {
  }

  @Override
  public int available() throws IOException {
    return stream.available();
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }

  @Override
  public void mark(int readlimit) {
    stream.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return stream.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return stream.read();
    } catch (IOException e) {
      // The exception is kept for getException and still rethrown, so the caller's own error
      // handling is unchanged.
      exception = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    stream.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return stream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return stream.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}
