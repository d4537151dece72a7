package app.cloud;

import V4.x_2;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.v_2;
import okhttp3.z_2;

class InputStreamRequestBody extends z_2 {
  private final InputStream stream;
  private final long length;
  private final v_2 mediaType;

  InputStreamRequestBody(v_2 mediaType, long length, InputStream stream) {
    this.length = length;
    this.stream = stream;
    this.mediaType = mediaType;
  }

  /** Returns the number of bytes that will be written to {@code out} in a call to {@link #writeTo}. */
  @Override public long contentLength() {
    return length;
  }

  /** Returns the Content-Type header for this body. */
  @Override public v_2 contentType() {
    return mediaType;
  }

  /** Writes the content of this request to {@code out}. */
  @Override public void writeTo(V4.d out) throws IOException {
    // A null stream writes nothing while contentLength still reports length. The stream is read
    // through once, so a second write gets only what is left.
    if (stream == null) {
      return;
    }
    x_2 in = null;
    try {
      in = V4.m_2.k(stream);
      out.K0(in);
    } finally {
      // Runs even if the copy throws, and may receive null.
      I4.d.m(in);
    }
  }
}
