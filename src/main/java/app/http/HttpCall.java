/*
 * One cancellable HTTP exchange: it sends url, method, body, headers and config, and exposes its
 * result callback.
 */
package app.http;

import java.io.IOException;
import java.util.Map;

public interface HttpCall {
    HttpResponse2 execute(String url, String method, RequestBody body,
                          Map<String, String> headers, RequestConfig options) throws IOException;
    void cancel();

    RequestCallback2 getCallback();
}
