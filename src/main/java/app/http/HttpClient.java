/*
 * Factory for HttpCall objects, with bulk cancellation and a proxy setting.
 */
package app.http;

import java.net.Proxy;

public interface HttpClient {
    HttpCall newCall();

    void cancelAll();

    void setProxy(Proxy proxy);
}
