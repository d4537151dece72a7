/*
 * Limits reads and skips after mark to what is left of the mark's read limit, and reports
 * end-of-stream once that budget is used up. markLimit holds the remaining budget. mark sets it,
 * each read or skip lowers it by the amount consumed, and reset puts back the no-mark sentinel.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper {@link InputStream} that, after a call to {@link #mark(int)}, allows no more bytes to be
 * read or skipped than the mark's read limit until {@link #reset()} is called.
 */
public class MarkLimitInputStream extends FilterInputStream {
  /**
   * Integer.MIN_VALUE means no mark is active, so nothing is limited.
   */
  private int markLimit = Integer.MIN_VALUE;

  public MarkLimitInputStream(@NonNull InputStream other) {
    super(other);
  }

  /**
   * Returns -1 when the budget is used up, the full request when there is no mark or it fits, and
   * the budget otherwise. For example, markLimit 5 and a request for 8 allows 5.
   */
  private long getAllowedBytes(long bytesBeingRead) {
    if (markLimit == 0) {
      return -1;
    } else if (markLimit == Integer.MIN_VALUE || bytesBeingRead <= markLimit) {
      return bytesBeingRead;
    } else {
      return markLimit;
    }
  }

  private void updateRemaining(long bytesRead) {
    // A -1 result leaves the budget unchanged, so it can only go down by bytes actually consumed.
    if (markLimit != Integer.MIN_VALUE && bytesRead != -1) {
      markLimit -= bytesRead;
    }
  }

  @Override
  public int available() throws IOException {
    return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    markLimit = readlimit;
  }

  @Override
  public int read() throws IOException {
    long allowedToBeRead = getAllowedBytes(1);
    if (allowedToBeRead == -1) {
      return -1;
    }
    int read = super.read();
    updateRemaining(1);
    return read;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    markLimit = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long allowedToBeSkipped = getAllowedBytes(byteCount);
    if (allowedToBeSkipped == -1) {
      return 0;
    }
    long skipped = super.skip(allowedToBeSkipped);
    updateRemaining(skipped);
    return skipped;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // The cast cannot overflow, because the result is either byteCount or markLimit, and both are
    // ints.
    int allowedToBeRead = (int) getAllowedBytes(byteCount);
    if (allowedToBeRead == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, allowedToBeRead);
    updateRemaining(read);
    return read;
  }
}
