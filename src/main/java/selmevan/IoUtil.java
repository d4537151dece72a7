package selmevan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.cloud.ServerConfig;
import app.http.HttpRequest2;
import cn.norvavio.obderio.model.session.KsoHeaderInfo;
import cn.norvavio.yun.sdk.context.SdkAgent;
import net.KsoHeaders;
import tracker.AccessIdTracker;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.regex.Pattern;

/**
 * Small helpers of the transfer and account requests: request preparation (kso headers, csrf),
 * network state, hosts of urls, hex, closing and per-thread host/tag.
 */
public final class IoUtil {
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ThreadLocal<String> CURRENT_HOST = new ThreadLocal<>();
    private static final ThreadLocal<Deque<String>> TAGS = new ThreadLocal<Deque<String>>() {
        @Override
        protected Deque<String> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private IoUtil() {
    }

    /** Puts the kso headers on a request built outside a signer, then drops repeated csrf values. */
    public static void prepareRequest(HttpRequest2 request) {
        KsoHeaderInfo info = ServerConfig.getInstance().getConfig().getKsoHeaderInfo();
        if (info != null) {
            KsoHeaders.apply(info, request);
        }
        prepare(request);
    }

    /** Runs before the sign processor of a signed request: notes the access, thins the csrf headers. */
    public static void prepare(HttpRequest2 request) {
        AccessIdTracker.record();
        removeCsrfHeaders(request);
    }

    /** Keeps only the newest csrf token in X-CSRFToken and the newest csrf pair in Cookie. */
    public static void removeCsrfHeaders(HttpRequest2 request) {
        String token = request.getHeader("X-CSRFToken");
        if (token != null && token.indexOf(';') >= 0) {
            request.setHeader("X-CSRFToken", token.substring(token.lastIndexOf(';') + 1));
        }
        String cookie = request.getHeader("Cookie");
        if (cookie == null || cookie.indexOf("csrf=") == cookie.lastIndexOf("csrf=")) {
            return;
        }
        String[] pairs = cookie.split(";");
        int last = -1;
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].trim().startsWith("csrf=")) last = i;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].trim().startsWith("csrf=") && i != last) continue;
            if (sb.length() > 0) sb.append(';');
            sb.append(pairs[i]);
        }
        request.setHeader("Cookie", sb.toString());
    }

    public static String generateCsrfToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    public static String join(char separator, String[] items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    public static String join(char separator, Collection<String> items) {
        return join(separator, items.toArray(new String[0]));
    }

    private static NetworkInfo activeNetwork() {
        try {
            Context context = SdkAgent.getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The network flag the transfer reports carry: true on wifi. */
    public static boolean getNetworkState() {
        return isWifi();
    }

    public static boolean currentNetwork() {
        return isWifi();
    }

    public static boolean getReportFlag() {
        return isWifi();
    }

    /** Host of a url ("https://a.b:8080/x" gives "a.b"); the text itself when it has no scheme. */
    public static String getHost(String url) {
        if (url == null) return "";
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) end++;
        return url.substring(start, end);
    }

    public static String hostOf(String url) {
        return getHost(url);
    }

    public static boolean isIpAddress(String value) {
        if (value == null) return false;
        if (value.indexOf(':') >= 0) return value.matches("^[0-9a-fA-F:.]+$");
        if (!IPV4.matcher(value).matches()) return false;
        for (String part : value.split("\\.")) {
            if (Integer.parseInt(part) > 255) return false;
        }
        return true;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    /** Milliseconds still to wait so that bytes over elapsed ms keeps to targetSpeed bytes a second. */
    public static long computeDelay(long bytes, long targetSpeed, long elapsed) {
        if (targetSpeed <= 0) return 0;
        return Math.max(0, bytes * 1000 / targetSpeed - elapsed);
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }

    public static RuntimeException wrapAsRuntime(Throwable th) {
        return th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
    }

    /** Whether a failed transfer may be tried again against the hosts HttpDNS resolves. */
    public static boolean isHttpDnsRetryEnabled() {
        return httpDnsRetryEnabled;
    }

    public static void setHttpDnsRetryEnabled(boolean enabled) {
        httpDnsRetryEnabled = enabled;
    }

    private static volatile boolean httpDnsRetryEnabled = true;

    /** YunExceptions pass as they are, IO failures are mapped, anything else is wrapped. */
    public static cn.norvavio.obderio.exception.YunException toYunException(Throwable th) {
        if (th instanceof cn.norvavio.obderio.exception.YunException) {
            return (cn.norvavio.obderio.exception.YunException) th;
        }
        if (th instanceof java.io.IOException) {
            return cn.norvavio.obderio.api.ExceptionMapper.toYunException((java.io.IOException) th);
        }
        return new cn.norvavio.obderio.exception.YunException(th);
    }

    /** True when the server's host names an S3 endpoint: an "s3" label, as in s3.x.com or x-s3.y.com. */
    public static boolean isS3Url(String url) {
        String host = url == null ? null : getHost(url);
        return host != null && host.toLowerCase().matches("(.*[.-])?s3([.-].*)?");
    }

    /** The secure_key of a block plan is the AES key in base64. */
    public static byte[] decodeKey(String secureKey) {
        return Base64Util.decode(secureKey, android.util.Base64.DEFAULT);
    }

    /** The host the current thread's transfer runs against (reports name it). */
    public static String getCurrentHost() {
        return CURRENT_HOST.get();
    }

    public static void setCurrentHost(String host) {
        CURRENT_HOST.set(host);
    }

    public static void clearCurrentHost() {
        CURRENT_HOST.remove();
    }

    public static void pushTag(String tag) {
        TAGS.get().push(tag);
    }

    public static String popTag() {
        return TAGS.get().poll();
    }
}
