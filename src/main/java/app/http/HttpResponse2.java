/*
 * A received HTTP response as used by HttpResult: status, body as stream or string, headers,
 * length and close.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface HttpResponse2 {
    int getCode();

    boolean isSuccessful();

    InputStream getStream() throws IOException;

    String getBody() throws IOException;

    String getHeader(String name);

    Map<String, List<String>> getHeaders();

    long getContentLength();

    void close();
}
