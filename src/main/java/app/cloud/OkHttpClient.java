/*
 * Adapts OkHttp to the app's HttpClient interface. One shared OkHttp builder holds settings such
 * as the proxy; each request configures per-request timeouts on it and builds a new client while
 * holding the builder's lock, then sends a synchronous call. The request method name and body type
 * decide which OkHttp request body is created, and the raw Response is wrapped as an
 * HttpResponse2, which the caller must close. The HttpCall returned by newCall remembers its last
 * OkHttp call so it can be cancelled.
 */
package app.cloud;

import cn.norvavio.obderio.exception.YunException;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http.HttpCall;
import app.http.HttpClient;
import app.http.HttpResponse2;
import app.http.RequestBody;
import app.http.RequestCallback2;
import app.http.RequestConfig;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

class OkHttpClient implements HttpClient {

  private final okhttp3.OkHttpClient.Builder okHttpBuilder;

  OkHttpClient() {
    this.okHttpBuilder = new okhttp3.OkHttpClient.Builder();
    // Runs the subclass hook during construction, before any call can build a client from the
    // builder.
    configureBuilder(okHttpBuilder);
  }

  /**
   * Empty here, so clients use OkHttp's defaults apart from the settings applied per request.
   */
  protected void configureBuilder(okhttp3.OkHttpClient.Builder builder) {
  }

  private Charset utf8Charset() {
    try {
      // Falls back to the platform default charset if the UTF-8 lookup fails.
      return Charset.forName("UTF-8");
    } catch (Exception e) {
      return Charset.defaultCharset();
    }
  }

  @Override
  public void cancelAll() {
    // Clients built from the shared builder share its dispatcher, which tracks their calls.
    final okhttp3.OkHttpClient client;
    synchronized (okHttpBuilder) {
      // Built under the builder's lock because execute also configures and builds from this
      // builder.
      client = this.okHttpBuilder.build();
    }
    client.dispatcher().cancelAll();
  }

  @Override
  public void setProxy(Proxy proxy) {
    // Changes the shared builder, so the proxy applies to clients built by later requests.
    this.okHttpBuilder.proxy(proxy);
  }

  @Override
  public HttpCall newCall() {
    return new HttpCall() {

      private okhttp3.Call call;

      @Override
      public RequestCallback2 getCallback() {
        // A new callback is returned on every call, and both handlers do nothing.
        return new RequestCallback2() {
          @Override
          public void onSuccess() {

          }

          @Override
          public void onFail(YunException ex) {

          }
        };
      }

      @Override
      public HttpResponse2 execute(String url, String method, RequestBody body, Map<String, String> headers, RequestConfig config) throws IOException {
        final okhttp3.OkHttpClient client;
        synchronized (okHttpBuilder) {
          // Timeouts come from the caller's config in milliseconds and stay on the shared builder
          // until the next request sets them again.
          client = okHttpBuilder
                  .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                  .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                  .build();
        }
        String m = "HEAD";
        // Matching is exact and case-sensitive: "Post", "Put" and "Delete" map to their verbs,
        // "HEAD" stays HEAD, and any other string, such as "Get" or "POST", becomes GET.
        switch (method) {
          case "Post":
            m = "POST";
            break;
          case "Put":
            m = "PUT";
            break;
          case "HEAD":
            break;
          case "Delete":
            m = "DELETE";
            break;
          default:
            m = "GET";
        }
        // The header map is copied into OkHttp headers before the body is chosen.
        Request.Builder rb = new Request.Builder().url(url).headers(Headers.of(headers));
        if (body != null) {
          // Branch order decides the encoding: a file or stream body is streamed first, then JSON
          // is sent as UTF-8 JSON, then raw bytes, and otherwise the string content.
          if (body.hasFileOrStream()) {
            rb.method(m, new InputStreamRequestBody(MediaType.parse(body.getContentType()), body.getContentLength(), body.toInputStream()));
          } else if (body.isJson()) {
            // JSON bodies always use a fixed JSON UTF-8 media type whatever content type the body
            // reports.
            rb.method(m, okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.getContent()));
          } else if (body.hasBytes()) {
            rb.method(m, okhttp3.RequestBody.create(MediaType.parse(body.getContentType()), body.getBytes()));
          } else {
            final MediaType parsed = MediaType.parse(body.getContentType());
            String c = body.getStringContent();
            Charset utf8 = utf8Charset();
            // The string is encoded in the charset named by its content type, falling back to
            // UTF-8; for example "text/plain; charset=ISO-8859-1" gives ISO-8859-1 bytes and
            // "text/plain" gives UTF-8 bytes.
            if (parsed != null) {
              utf8 = parsed.charset();
              if (utf8 == null) {
                utf8 = utf8Charset();
              }
            }

            // If the content type cannot be parsed the body has no media type and the text is
            // encoded as UTF-8.
            rb.method(m, okhttp3.RequestBody.create(parsed, c.getBytes(utf8)));
          }
        } else {
          // With no body, methods that require a body get an empty JSON body and others get none.
          if (okhttp3.internal.http.HttpMethod.requiresRequestBody(m)) {
            // OkHttp rejects POST and PUT without a body, so those get an empty body here.
            rb.method(m, okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ""));
          } else {
            rb.method(m, null);
          }
        }
        // Kept on the call object so cancel can stop the request that is running.
        call = client.newCall(rb.build());
        // Blocks until the response headers arrive; the caller owns the response and must close it
        // through the wrapper.
        Response response = call.execute();
        return new OkHttpResponse(response);
      }

      @Override
      public void cancel() {
        if (call != null) {
          // Does nothing if execute has not yet created a call.
          call.cancel();
        }
      }
    };
  }

  /**
   * Thin wrapper that forwards each query to the OkHttp response.
   */
  private class OkHttpResponse implements HttpResponse2 {
    private final Response response;

    public OkHttpResponse(Response response) {
      this.response = response;
    }

    @Override
    public int getCode() {
      return this.response.code();
    }

    @Override
    public InputStream getStream() throws IOException {
      if (this.response.body() == null) {
        return null;
      }
      // The stream and getBody read the same body, which OkHttp lets be consumed only once, so
      // callers use one or the other.
      return this.response.body().byteStream();
    }

    @Override
    public String getBody() throws IOException {
      if (this.response.body() == null) {
        return "";
      }
      // Reads the whole body into memory as a string and closes it.
      return this.response.body().string();
    }

    @Override
    public void close() {
      this.response.close();
    }

    @Override
    public boolean isSuccessful() {
      return this.response.isSuccessful();
    }

    @Override
    public String getHeader(String key) {
      return this.response.header(key);
    }

    @Override
    public long getContentLength() {
      // Returns 0 when there is no body and OkHttp's value, -1 when the length is unknown,
      // otherwise.
      if (this.response.body() == null) {
        return 0;
      }
      return this.response.body().contentLength();
    }

    @Override
    public Map<String, List<String>> getHeaders() {
      if (this.response != null) {
        // OkHttp's multimap lowercases header names and keeps repeated headers as separate list
        // entries.
        return this.response.headers().toMultimap();
      }
      return null;
    }
  }

}
