/*
 * Builds a signed HTTP request from an annotated service interface method and its call arguments.
 * buildRequest merges class and method annotations, picks the HTTP verb and host, and creates the
 * request with a key pair from SignKeyPairResolver. It then appends the paths, fills the cookie
 * template, and applies each parameter annotation in turn. Parameter errors are logged rather than
 * thrown, so a request is still built from whatever was applied before the failure.
 */
package obderio.request;

import app.cloud.AppInfoProvider;
import app.cloud.BaseApi;
import app.cloud.ServerConfig;
import http.HttpRequest;
import app.http.HttpRequest2;

import selmevan.Base64Util;
import selmevan.EcJwkUtil;
import selmevan.PlaceholderUtil;
import selmevan.StringUtils2;

import cloud.melberio.AccountManager;
import cloud.melberio.ServiceEndpoint;
import cloud.melberio.ZoneSession;

import log.YunLogger;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.YunData;
import cn.norvavio.obderio.model.session.SignKeyPair;
import cn.norvavio.obderio.runtime.Alias;
import cn.norvavio.obderio.runtime.Api;
import cn.norvavio.obderio.runtime.Body;
import cn.norvavio.obderio.runtime.Cookie;
import cn.norvavio.obderio.runtime.CookieField;
import cn.norvavio.obderio.runtime.CookieMap;
import cn.norvavio.obderio.runtime.Delete;
import cn.norvavio.obderio.runtime.Get;
import cn.norvavio.obderio.runtime.Header;
import cn.norvavio.obderio.runtime.Path;
import cn.norvavio.obderio.runtime.PathField;
import cn.norvavio.obderio.runtime.Post;
import cn.norvavio.obderio.runtime.Put;
import cn.norvavio.obderio.runtime.Query;
import cn.norvavio.obderio.runtime.QueryBean;
import cn.norvavio.obderio.runtime.SignVersion;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiMethodParser {

    /**
     * Shared for every request this parser builds; it holds no state of its own.
     */
    private SignKeyPairResolver signerFactory = new SignKeyPairResolver();

    private HttpRequest createRequest(BaseApi baseApi, SignVersion signVersion,
                                       final ZoneSession serviceEndpoint, int httpMethod) {
        AppInfoProvider appInfoProvider = ServerConfig.getInstance().getConfig();
        final SignKeyPair signer = signerFactory.resolve(appInfoProvider, baseApi, signVersion);

        // The anonymous subclass reports the zone name straight from the endpoint resolved for
        // this call.
        return new HttpRequest(serviceEndpoint, signer, httpMethod) {
            @Override
            protected String getZoneName() {
                return serviceEndpoint.getName();
            }
        };
    }

    private String[][] buildCookieParams(Method method, Object[] args) {
        List<String[]> params = new ArrayList<String[]>();

        Annotation[][] annotations = method.getParameterAnnotations();
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Indexes the annotation table by argument position, so it relies on args matching
                // the method's parameter count.
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof CookieField) {
                        String key = ((CookieField) annotation).value();
                        Object obj = args[i];
                        String value = obj != null ? obj.toString() : "";
                        params.add(new String[]{key, value});
                    }
                }
            }
        }
        return params.toArray(new String[0][0]);
    }

    /**
     * Applies each argument's annotations to the request in parameter order; with null or empty
     * args nothing is added.
     */
    private void parseParameters(HttpRequest request, Method method, Object[] args) throws Exception {
        Annotation[][] annotations = method.getParameterAnnotations();
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                Object currentArg = args[i];
                if (annotations[i] == null) {
                    continue;
                }
                applyAnnotation(request, annotations[i], currentArg);
            }
        }
    }

    /**
     * Handles one argument against all of its annotations; the annotation type decides whether the
     * value goes to the body, path, query, headers or cookies.
     */
    private void applyAnnotation(HttpRequest request, Annotation[] annotations, Object object) throws Exception {
        for (Annotation annotation : annotations) {

            if (annotation == null) {
                continue;
            }

            if (annotation instanceof Body) {
                // A non-nullable body with a null argument fails here, before anything is added to
                // the request.
                if (!((Body) annotation).nullable() && object == null) {
                    throw new IllegalArgumentException(((Body) annotation).value() + "can not null");
                }
                //有些method的Body不做是否为null的限制,而且无需添加到json中
                if (object == null) {
                    continue;
                }
                // A bean body replaces the whole JSON body with the object's fields; otherwise the
                // value is put under the annotation's key.
                if (((Body) annotation).bean()) {
                    try {
                        JSONObject objResult = EcJwkUtil.toJsonObject(object);
                        request.setBody(objResult);
                    } catch (JSONException ex) {
                        throw new IllegalArgumentException(ex);
                    }
                } else {
                    // Arrays become a JSONArray and YunData objects become nested JSON objects;
                    // other values are put as they are.
                    if (object.getClass().isArray()) {
                        JSONArray jsonArray = new JSONArray(object);
                        request.putBody((((Body) annotation).value()), jsonArray);
                    } else if (object instanceof YunData) {
                        JSONObject jsonObject = EcJwkUtil.toJsonObject(object);
                        request.putBody(((Body) annotation).value(), jsonObject);
                    } else {
                        request.putBody(((Body) annotation).value(), object);
                    }
                }
            } else if (annotation instanceof PathField) {
                String key = ((PathField) annotation).value();
                String oldPath = request.getPath();
                // Replaces the named placeholder in the current path; a null argument is filled as
                // the text "null".
                request.setPath(PlaceholderUtil.fill(oldPath, new String[][]{{key, String.valueOf(object)}}));
            } else if (annotation instanceof Query) {
                String v;
                String k = ((Query) annotation).value();
                // Returning here also skips any later annotations on the same argument.
                if (object == null)
                    return;
                if (object.getClass().isArray()) {
                    int length = Array.getLength(object);
                    Object[] ss = new Object[length];
                    for (int j = 0; j < length; j++) {
                        ss[j] = Array.get(object, j);
                    }
                    // Array elements are joined with commas, so {1, 2, 3} becomes the query value
                    // "1,2,3".
                    v = StringUtils2.join(',', ss);
                } else {
                    v = String.valueOf(object);
                }
                request.addQuery(k, v);
            } else if (annotation instanceof QueryBean) {
                // Each top-level JSON field of the object becomes its own query pair, its value
                // read as a string.
                JSONObject jsonObject = EcJwkUtil.toJsonObject(object);
                JSONArray names = jsonObject.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    request.addQuery(names.getString(i), jsonObject.optString(names.getString(i)));
                }
            } else if (annotation instanceof Header) {
                Header header = (Header) annotation;
                // A null header value likewise ends processing of this argument.
                if (object == null)
                    return;
                String v = header.value();
                String oldValue = object.toString();
                // The base64 flag encodes the value with Base64Util before it is set.
                String value = header.base64() ? Base64Util.encode(oldValue, 2) : oldValue;
                request.setHeader(v, value);
            } else if (annotation instanceof CookieMap) {
                if (!(object instanceof Map)) {
                    throw new IllegalArgumentException("CookieMap should be use Map type");
                }
                Map<Object, Object> map = (Map<Object, Object>) object;
                Set<Map.Entry<Object, Object>> entries = map.entrySet();
                for (Map.Entry<Object, Object> entry : entries) {
                    // Each map entry becomes its own Cookie header line of the form key=value.
                    request.addHeader("Cookie",
                            entry.getKey().toString() + "=" + entry.getValue().toString());
                }
            }
        }
    }

    private void applyCookies(HttpRequest request, Cookie cookieAnnotation, Method method, Object[] args) {
        StringBuilder cookieBuilder = new StringBuilder();
        int length = cookieAnnotation.value().length;
        // An odd length would leave the last name without a value, so it is rejected.
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Cookie 数组长度必须是偶数");
        }
        String[][] replaceParams = buildCookieParams(method, args);
        String[] params = cookieAnnotation.value();
        // key flips between 1 and 0 each step: {"a","x","b","y"} gives "a=x;b=y", with no
        // separator after the last value.
        for (int i = 0, key = 1; i < length; i++, key ^= 1) {
            cookieBuilder.append(params[i]);
            if (key == 1) {
                cookieBuilder.append("=");
            } else {
                if (i != length - 1) {
                    cookieBuilder.append(";");
                }
            }
        }
        String replaceCookie = PlaceholderUtil.fill(cookieBuilder.toString(), replaceParams);
        // setHeader is used, so this cookie string is the Cookie header that @CookieMap entries
        // are added alongside.
        request.setHeader("Cookie", replaceCookie);
    }

    /**
     * Arguments come in Post, Get, Put, Delete order, and the first non-null one decides the code:
     * Post 2, Get 0, Put 1, anything else 3.
     */
    private int resolveHttpMethod(Method method, Object... args) {
        for (Object arg : args) {
            if (arg != null) {
                if (arg instanceof Post) {
                    return 2;
                } else if (arg instanceof Get) {
                    return 0;
                } else if (arg instanceof Put) {
                    return 1;
                } else {
                    return 3;
                }
            }
        }
        // Reached only when all four verb annotations are absent.
        throw new IllegalArgumentException(method.getDeclaringClass().getName() + "."
                + method.getName() + "\n"
                + "not declaring http method(@Get,@Post,@Put or @Delete)");
    }

    /**
     * A host in braces names a zone session; any other host is used directly as an https address.
     */
    private ZoneSession resolveHost(final String host) {
        ZoneSession config;
        if (host.startsWith("{") && host.endsWith("}")) {
            // "{drive}" gives the zone name "drive", which is looked up in AccountManager first.
            String zoneName = host.substring(1, host.length() -1);
            config = AccountManager.getInstance().getSession(zoneName);
            if (config == null) {
                //默认服务
                config = new ServiceEndpoint(zoneName);
            }
        } else {
            config = new ZoneSession() {
                @Override
                public String getHost2() {
                    return host;
                }

                @Override
                public String getUrl() {
                    return "https://" + host;
                }
            };
        }
        return config;
    }

    /**
     * 从调用方法上获取请求实体，并填充信息
     */
    public HttpRequest2 buildRequest(cn.norvavio.obderio.api.BaseApi moduleApi, BaseApi baseApi,
                                Class serviceClazz,
                                Method method, Object[] args) throws YunException {
        Annotation[] serviceAnnotations = serviceClazz.getDeclaredAnnotations();
        Annotation[] methodAnnotations = method.getDeclaredAnnotations();
        AnnotationMap annotationMap = new AnnotationMap();
        annotationMap.addAnnotations(serviceAnnotations);
        // Method annotations are added second, so they override same-type annotations on the
        // service class.
        annotationMap.addAnnotations(methodAnnotations);

        Api api = annotationMap.getAnnotation(Api.class);
        Path path = annotationMap.getAnnotation(Path.class);
        Alias alias = annotationMap.getAnnotation(Alias.class);
        SignVersion signVersion = annotationMap.getAnnotation(SignVersion.class);
        Cookie cookie = annotationMap.getAnnotation(Cookie.class);

        //动态解析请求类型
        int httpMethod = resolveHttpMethod(method, annotationMap.getAnnotation(Post.class), annotationMap.getAnnotation(Get.class),
                annotationMap.getAnnotation(Put.class), annotationMap.getAnnotation(Delete.class));
        // The host always comes from @Api, which therefore has to be present on the class or the
        // method.
        ZoneSession serviceEndpoint = resolveHost(api.host());
        HttpRequest request = createRequest(baseApi, signVersion, serviceEndpoint, httpMethod);
        // The Host header comes from the resolved endpoint, and an absent @Alias adds an empty
        // alias.
        request.setHeader("host", serviceEndpoint.getHost2())
                .addAlias(moduleApi.getModuleAlias())
                .addAlias(alias != null ? alias.value() : "");

        // The @Api base path comes first, then the method's @Path; PathField placeholders in both
        // are filled later by parseParameters.
        request.appendPath(api.path())
               .appendPath(path.value());

        // Cookies are applied before the parameters, so @CookieMap headers are added after the
        // templated Cookie header.
        if (cookie != null && cookie.value() != null) {
            applyCookies(request, cookie, method, args);
        }
        try {
            parseParameters(request, method, args);
        } catch (Exception e) {
            // Failures are only logged, so parameters after the failing one are not applied.
            YunLogger.getInstance().error(e,"parseMethodParameter");
        }
        return request.build();
    }
}
