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

import okhttp3.A_2;
import okhttp3.s_2;
import okhttp3.v_2;
import okhttp3.x_2;
import okhttp3.y_2;
import okhttp3.z_2;

/**
 * Adapts one shared OkHttp builder to HttpClient; each execute builds a new client from it.
 */
class OkHttpClient implements HttpClient {

  private final x_2.a_2 okHttpBuilder;

  OkHttpClient() {
    this.okHttpBuilder = new x_2.a_2();
    // Called from the constructor, so an override runs before its subclass's field initialisers.
    configureBuilder(okHttpBuilder);
  }

  protected void configureBuilder(x_2.a_2 builder) {
  }

  private Charset utf8Charset() {
    try {
      return Charset.forName("UTF-8");
    } catch (Exception e) {
      return Charset.defaultCharset();
    }
  }

  @Override
  public void cancelAll() {
    // This is the same builder call setProxy makes, with null.
    this.okHttpBuilder.Q(null);
  }

  @Override
  public void setProxy(Proxy proxy) {
    this.okHttpBuilder.Q(proxy);
  }

  @Override
  public HttpCall newCall() {
    return new HttpCall() {

      private okhttp3.e_2 call;

      @Override
      public RequestCallback2 getCallback() {
        // A new callback is returned on each call, and both handlers do nothing.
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
        // Timeouts are written into the shared builder and stay there for later calls.
        final x_2 client = okHttpBuilder
                .R(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .f(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .c();
        // Matching is case-sensitive. Only "Post", "Put", "Delete" and "HEAD" are mapped; anything
        // else, "GET" or "post" included, becomes GET.
        String m = "HEAD";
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
        y_2.a_2 rb = new y_2.a_2().t(url).i(s_2.h(headers));
        if (body != null) {
          // Body kinds are checked in this order: file or stream, JSON, bytes, then string.
          if (body.hasFileOrStream()) {
            rb.j(m, new InputStreamRequestBody(v_2.h(body.getContentType()), body.getContentLength(), body.toInputStream()));
          } else if (body.isJson()) {
            // JSON ignores the body's own content type and is always sent as UTF-8 JSON.
            rb.j(m, z_2.create(v_2.h("application/json; charset=utf-8"), body.getContent()));
          } else if (body.hasBytes()) {
            rb.j(m, z_2.create(v_2.h(body.getContentType()), body.getBytes2()));
          } else {
            // Encoded with the content type's charset, else UTF-8; an unparsable content type
            // leaves the media type null.
            final v_2 parsed = v_2.h(body.getContentType());
            String c = body.getStringContent();
            Charset utf8 = utf8Charset();
            if (parsed != null) {
              utf8 = parsed.c();
              if (utf8 == null) {
                utf8 = utf8Charset();
              }
            }

            rb.j(m, z_2.create(parsed, c.getBytes(utf8)));
          }
        } else {
          // With no body, methods accepted by L4.f.e get an empty JSON body and others get none.
          if (L4.f.e(m)) {
            rb.j(m, z_2.create(v_2.h("application/json; charset=utf-8"), ""));
          } else {
            rb.j(m, null);
          }
        }
        // Only the latest call is kept, so cancel reaches just that one.
        call = client.a(rb.b());
        A_2 response = call.execute();
        return new OkHttpResponse(response);
      }

      @Override
      public void cancel() {
        if (call != null) {
          call.cancel();
        }
      }
    };
  }

  private class OkHttpResponse implements HttpResponse2 {
    private final A_2 response;

    public OkHttpResponse(A_2 response) {
      this.response = response;
    }

    @Override
    public int getCode() {
      return this.response.g();
    }

    @Override
    public InputStream getStream() throws IOException {
      // A missing body gives a null stream, an empty string and length 0.
      if (this.response.a() == null) {
        return null;
      }
      return this.response.a().a();
    }

    @Override
    public String getBody() throws IOException {
      if (this.response.a() == null) {
        return "";
      }
      return this.response.a().s();
    }

    @Override
    public void close() {
      this.response.close();
    }

    @Override
    public boolean isSuccessful() {
      return this.response.v();
    }

    @Override
    public String getHeader(String key) {
      return this.response.n(key);
    }

    @Override
    public long getContentLength() {
      if (this.response.a() == null) {
        return 0;
      }
      return this.response.a().f();
    }

    @Override
    public Map<String, List<String>> getHeaders() {
      if (this.response != null) {
        return this.response.u().k();
      }
      return null;
    }
  }

}
