/*
 * An HttpCall whose target URL can be replaced before it is executed.
 */
package app.http;

public interface HttpCallWithUrl extends HttpCall {

    void setUrl(String url);
}
