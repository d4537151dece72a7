package app.cloud;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

class InputStreamRequestBody extends RequestBody {
  private final InputStream stream;
  private final long length;
  private final MediaType mediaType;

  InputStreamRequestBody(MediaType mediaType, long length, InputStream stream) {
    this.length = length;
    this.stream = stream;
    this.mediaType = mediaType;
  }

  /** Returns the number of bytes that will be written to {@code out} in a call to {@link #writeTo}. */
  @Override public long contentLength() {
    return length;
  }

  /** Returns the Content-Type header for this body. */
  @Override public MediaType contentType() {
    return mediaType;
  }

  /** Writes the content of this request to {@code out}. */
  @Override public void writeTo(BufferedSink out) throws IOException {
    // A null stream writes nothing while contentLength still reports length. The stream is read
    // through once, so a second write gets only what is left.
    if (stream == null) {
      return;
    }
    Source in = null;
    try {
      in = Okio.source(stream);
      out.writeAll(in);
    } finally {
      // Runs even if the copy throws, and may receive null.
      Util.closeQuietly(in);
    }
  }
}
