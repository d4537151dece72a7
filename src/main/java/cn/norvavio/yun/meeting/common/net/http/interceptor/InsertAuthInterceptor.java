/*
 * Signs outgoing OkHttp requests with a WPS-2 Authorization header when a stored AK/SK pair
 * exists. intercept first skips URLs that match the unsigned set. Otherwise
 * injectAuthenticationParams derives a content type, an MD5 and a GMT date. The MD5 is taken of
 * the text body, or else of the service-relative path and query. The SK and these three values are
 * hashed into the signature, and the same values are sent as headers, so the signed strings and
 * the header values come from one computation. If signing throws, the unsigned original request is
 * still sent.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant;
import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 为请求插入 WPS-2 验签头部 */
public class InsertAuthInterceptor extends BaseInterceptor {

    private static final String TAG = "InsertAuthInterceptor";

    private static final String HTTP_HEADER_AUTHORIZATION = "Authorization";

    private static final String HTTP_HEADER_DATE = "DATE";

    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";

    private static final String HTTP_HEADER_CONTENT_MD5 = "Content-Md5";

    private static final String CHARSET = "UTF-8";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // 忽略部分接口验签
            if (request == null || isIgnore(request)) {
                return chain.proceed(request);
            }
            // 因拦截器内的业务代码，可能存在复杂 bug，故再添加 try-catch 兜底
            Request.Builder builder = request.newBuilder();
            // If injection throws, request keeps the unsigned original, and that is what proceeds
            // below.
            injectAuthenticationParams(request, builder);
            request = builder.build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chain.proceed(request);
    }

    /** 检查本地是否保存了 AK/SK，若获取到，验签头部插入 */
    private void injectAuthenticationParams(Request request, Request.Builder builder) {
        if (request == null) {
            return;
        }
        String ak = KMeetingConstant.Authentication.getAk(AppUtil.getApp());
        String sk = KMeetingConstant.Authentication.getsSk();
        // Both parts must be non-empty; otherwise the request goes out unsigned and only its URL
        // is logged.
        if (!TextUtils.isEmpty(ak) && !TextUtils.isEmpty(sk)) {
            // The expiry check only logs and posts events; signing continues even when the AK has
            // already expired.
            boolean isAkWillExpire = isAKWillExpire(ak);
            if (isAkWillExpire) {
                LogUtil.d(TAG, "ak sk token will expired");
            }

            String contentType = getContentType(request.body());
            String contentMD5 = getContentMD5(request, MeetingHttpTag.getHostTag(request.tag()));
            String dateString = getGMTDateString();
            // The signature covers exactly these strings, so any change to one of them here must
            // also reach the matching header below.
            String signature = getSignatureHash(sk, contentType, contentMD5, dateString);
            String authorization =
                    String.format(Locale.US, "WPS-2:%s:%s", ak, signature); // 验签格式

            HashMap<String, String> headers = new HashMap<>();

            headers.put(HTTP_HEADER_AUTHORIZATION, authorization); // 验签
            headers.put(HTTP_HEADER_DATE, dateString);
            headers.put(HTTP_HEADER_CONTENT_MD5, contentMD5);
            headers.put(HTTP_HEADER_CONTENT_TYPE, contentType);

            // Empty values, such as the content type of a body with no media type, are dropped by
            // injectParamIntoHeader even though they were part of the signed string.
            injectParamIntoHeader(headers, builder);
        } else {
            if (request.url() == null) {
                LogUtil.d(TAG, "AK SK is null url is ");
            } else {
                LogUtil.d(TAG, "AK SK is null url is " + request.url().toString());
            }
        }
    }

    /** 文本请求体取其内容，否则取 uri，计算 MD5 */
    private String getContentMD5(Request request, String service) {
        if (request == null) {
            return "";
        }
        String content = "";
        RequestBody body = request.body();
        // With no body, the path and query are hashed. A text body hashes its content. A non-text
        // body leaves content empty, so it also falls back to the path and query.
        if (body == null) {
            content = getUri(request, service);
        } else {
            if (isText(body.contentType())) {
                content = getRequestBody(body);
            }
        }
        // Example: a multipart upload has no text media type, so the MD5 is taken of a string such
        // as /v1/upload?id=3.
        return getMD5(TextUtils.isEmpty(content) ? getUri(request, service) : content);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string if the
     * digest or charset is unavailable.
     */
    private String getMD5(String content) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(content.getBytes("utf-8"));
            byte b[] = md5.digest();
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset] & 0xff;
                // Pads single-digit values so that every byte takes two characters; byte 0x0a
                // gives "0a" rather than "a".
                if (Integer.toHexString(i).length() == 1) {
                    buf.append("0").append(Integer.toHexString(i));
                } else {
                    buf.append(Integer.toHexString(i));
                }
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    private String getContentType(RequestBody body) {
        // A missing body reports JSON in UTF-8 even though nothing is sent; a body without a media
        // type gives an empty string.
        if (body == null) {
            return "application/json;charset=utf-8";
        } else {
            MediaType contentTypeMT = body.contentType();
            if (contentTypeMT == null) {
                return "";
            } else {
                return contentTypeMT.toString();
            }
        }
    }

    private String getGMTDateString() {
        // Locale.US keeps day and month names in English whatever the device language. The zone is
        // forced to GMT, and the literal suffix is appended because the pattern has no zone field.
        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateStr = format.format(new Date()) + " GMT";
        return dateStr;
    }

    /**
     * Returns an empty string if SHA-1 or UTF-8 is unavailable; the Authorization header is then
     * still sent, with an empty signature part.
     */
    private String getSignatureHash(
            String sk, String contentType, String contentMD5, String dateString) {
        try {
            // The fragments are fed one after another with no separator, which equals hashing
            // their concatenation in this order: sk, MD5, content type, date.
            String signature = digest("SHA1", CHARSET, new String[] {sk, contentMD5, contentType, dateString});
            return signature;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String digest(String algorithm, String charsetName, String[] fragments)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);

        for (String fragment : fragments) {
            md.update(fragment.getBytes(charsetName));
        }

        return toHexString(md.digest());
    }

    private String toHexString(byte[] data) {
        final char[] DIGITS_LOWER = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        // Two hex characters per byte, so a 20-byte SHA-1 digest becomes 40 characters.
        char[] out = new char[data.length << 1];

        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            // b is sign-extended to int, but the mask keeps only the high nibble; byte -1 gives
            // 0xF0 >>> 4 = 15, which is 'f'.
            out[(i << 1)] = DIGITS_LOWER[(0xF0 & b) >>> 4];
            out[(i << 1) + 1] = DIGITS_LOWER[(0x0F & b)];
        }

        return new String(out);
    }

    private void injectParamIntoHeader(Map<String, String> params, Request.Builder builder) {
        if (params.size() > 0) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request stays alongside; empty values are skipped.
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value).build();
                }
            }
        }
    }

    private String getUri(Request request, String service) {
        String uri = "";
        if (request == null || request.url() == null || request.url().uri() == null) {
            return uri;
        }
        String pathWithQuery = request.url().encodedPath();
        String filterBasePath = getFilterBasePath(service);
        if (!TextUtils.isEmpty(filterBasePath)) {
            // The prefix is removed by length alone, so this relies on the request path beginning
            // with the service's base path.
            pathWithQuery = pathWithQuery.substring(filterBasePath.length());
        }

        // The query comes from java.net.URI.getQuery, which is percent-decoded, while the path
        // above stays in its encoded form.
        String queryString = request.url().uri().getQuery();
        if (!TextUtils.isEmpty(queryString)) {
            queryString = "?" + queryString;
            uri = pathWithQuery + queryString;
        } else {
            uri = pathWithQuery;
        }
        return uri;
    }

    /** 根据 service 构造拦截过滤掉的域名路径 */
    private String getFilterBasePath(String hostTag) {
        String path = "";
        try {
            // Any failure to look up or parse the service URL yields an empty prefix, and the full
            // path is then hashed.
            String basePath = WpsServiceEntry.INSTANCE.getService(hostTag).getUriString();
            path = HttpUrl.get(basePath).encodedPath();
            // A root base path would remove nothing, so it is treated as no prefix.
            if ("/".equals(path)) {
                path = "";
            }
        } catch (Exception e) {
        }
        return path;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }

        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json")
                    || mediaType.subtype().equals("xml")
                    || mediaType.subtype().equals("html")
                    || mediaType.subtype().equals("webviewhtml")) {
                return true;
            }
        }
        return false;
    }

    private boolean isIgnore(Request request) {
        if (request == null || request.url() == null) {
            return false;
        }

        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        for (String ignoreUrl : HttpConstant.UnSign.UN_SIGN_SET) {
            // Matching is by substring anywhere in the full URL, so an entry also matches longer
            // paths or query strings that contain it.
            if (request.url().toString().contains(ignoreUrl)) {
                Log.d(TAG, "ignore url is " + request.url().toString());
                return true;
            }
        }
        return false;
    }

    /**
     * @return true : AK/SK 即将过期
     */
    private boolean isAKWillExpire(String ak) {
        if (TextUtils.isEmpty(ak)) {
            return false;
        }

        try {
            // Only the third dash-separated segment is read; fewer than three segments, or a
            // non-numeric value, makes the key count as not expiring.
            String[] akTokens = ak.split("-");
            if (akTokens != null && akTokens.length >= 3) {
                long akExpiredStrap = Long.parseLong(akTokens[2]);
                // The segment is divided by 1,000,000 and then compared with epoch milliseconds;
                // for example, 5,000,000,000 becomes 5,000.
                akExpiredStrap = akExpiredStrap / 1000 / 1000;
                long diff = akExpiredStrap - System.currentTimeMillis();
                // If the time has passed, the expired event is posted; if it is within three
                // minutes, the about-to-expire event is posted. Both cases return true.
                if (diff <= 0) {
                    LogUtil.e(TAG, "isAKExpire | is expired");
                    SimpleEventBus.getInstance().post(HttpEvent.event("ak_sk_token_expire_ed"));
                    return true;
                } else {
                    long threeMinutes = 3 * 60 * 1000;
                    if (diff <= threeMinutes) {
                        LogUtil.d(TAG, "isAKExpire | diffTimestamp = " + diff + "    will expired");
                        SimpleEventBus.getInstance().post(HttpEvent.event("ak_sk_token_expire"));
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
}
