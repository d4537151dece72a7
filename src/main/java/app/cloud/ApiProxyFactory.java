/*
 * Turns annotated API interfaces into working clients by building JDK dynamic proxies, one per
 * interface, cached for reuse. On each call the handler asks ApiMethodParser to build an
 * HttpRequest2 from the method and arguments, runs it through a fresh RequestExecutor obtained
 * from the BaseApi, and converts the JSON reply with a parser chain that holds
 * DefaultParserFactory and then FallbackParserFactory. A YunException from execution is passed
 * through the exception registry before it is rethrown. Each proxy also implements ProxyMarker and
 * ResultHolder: through them a caller can switch the proxy to lazy mode, where requests are built
 * and stored instead of sent, and then read back the last stored request.
 */
package app.cloud;

import cn.norvavio.obderio.exception.YunException;

import obderio.request.ApiMethodParser;
import obderio.request.ExceptionHandler;
import obderio.request.ExceptionHandlerRegistry;
import obderio.request.JsonParser2;

import parser.ChainedJsonParser;
import parser.DefaultParserFactory;
import parser.FallbackParserFactory;

import app.http.HttpRequest2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiProxyFactory {

  private final BaseApi baseApi;
  /**
   * Keyed by interface class; values are the proxy objects returned by createApi.
   */
  private final Map<Class, Object> instanceCache;
  private final ApiMethodParser requestHelper;
  private final JsonParser2 resultConverter;
  private final ExceptionHandler exceptionMapper;

  public ApiProxyFactory(final BaseApi baseApi) {
    this.baseApi = baseApi;
    this.instanceCache = new ConcurrentHashMap<>();
    this.requestHelper = new ApiMethodParser();
    final List<JsonParser2.JsonParserFactory> resultConverterFactories = Arrays.asList(
            new DefaultParserFactory(),
            new FallbackParserFactory()
    );
    // The converter holds both factories in list order, default first and fallback second.
    this.resultConverter = new ChainedJsonParser(resultConverterFactories);
    this.exceptionMapper = new ExceptionHandlerRegistry();
  }

  // 按方法声明的第一个异常类型映射异常
  private YunException mapException(YunException ex, Class<?>[] declaredExceptions) {
    // With no declared exceptions, or a null array, the original exception is returned unchanged.
    if (declaredExceptions != null && declaredExceptions.length > 0) {
      final Class declaredException = declaredExceptions[0];
      ex = this.exceptionMapper.handle(declaredException, ex);
    }
    return ex;
  }

  @SuppressWarnings("unchecked")
  public <T> T createApi(final Class<T> apiClass) {
    // A hit returns the existing proxy, so lazy mode and the stored request carry over between
    // callers of the same interface.
    Object api = this.instanceCache.get(apiClass);
    if (api != null) {
      return (T) api;
    }
    // 标记并生成接口代理实例
    api = Proxy.newProxyInstance(apiClass.getClassLoader(),
            new Class[]{apiClass, ProxyMarker.class, ResultHolder.class},
            new InvocationHandler() {

              // Per-proxy state: the request built while lazy mode is on, and the flag itself;
              // both live as long as the cached proxy.
              private HttpRequest2 lastRequest = null;
              private boolean lazy = false;

              @Override
              public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == ResultHolder.class) {
                  // Any method declared by ResultHolder returns the stored request, or null if
                  // none has been stored yet.
                  return lastRequest;
                }

                if (method.getDeclaringClass() == ProxyMarker.class) {
                  if (args != null && args.length > 0) {
                    // The first argument's string form is parsed, so only a value whose text is
                    // "true" in any case turns lazy mode on; any other text turns it off. With no
                    // arguments the flag is left as it was.
                    lazy = Boolean.parseBoolean(args[0].toString());
                  }
                  return null;
                }
                // Object methods are answered here so they never become HTTP requests: equality
                // and hash use proxy identity, and every other Object method returns the interface
                // name plus the hex identity hash.
                if (method.getDeclaringClass() == Object.class) {
                  if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                  }
                  if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                  }
                  return apiClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
                // A new executor is created for each call, with the BaseApi alias set on it by
                // newApiInstance.
                final RequestExecutor requestHelper = baseApi.newApiInstance(RequestExecutor.class);
                final HttpRequest2 request = ApiProxyFactory.this.requestHelper.buildRequest(requestHelper, baseApi, apiClass, method, args);
                // In lazy mode the request is built but not sent, and the method returns null
                // whatever its declared return type.
                if (lazy) {
                  lastRequest = request;
                  return null;
                }
                final Type returnType = method.getGenericReturnType();
                try {
                  final JSONObject json = requestHelper.executeRequest(request);
                  // The generic return type lets the converter fill parameterised results such as
                  // lists; it receives both the raw response and the JSON text.
                  return ApiProxyFactory.this.resultConverter.parse(request.getResponse(), json.toString(), returnType);
                } catch (final YunException e) {
                  // Only YunException is mapped, against the method's own throws clause; other
                  // exceptions propagate unchanged.
                  throw mapException(e, method.getExceptionTypes());
                }
              }
            });
    // Stored only after the proxy is fully built, so later lookups get a complete instance.
    this.instanceCache.put(apiClass, api);
    return (T) api;
  }

  /**
   * Exposes the library base class's execute so the proxy handler can send a prepared request;
   * newApiInstance needs this public no-argument constructor.
   */
  private static class RequestExecutor extends cn.norvavio.obderio.api.BaseApi {

    public RequestExecutor() {
    }

    public JSONObject executeRequest(final HttpRequest2 request) throws YunException {
      return super.execute(request);
    }
  }

  public interface ResultHolder {
  }

  public interface ProxyMarker {
  }
}
