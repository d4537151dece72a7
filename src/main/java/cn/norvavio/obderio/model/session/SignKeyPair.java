/*
 * Signs outgoing HTTP requests and carries the credentials used to do it. sign hashes the secret
 * key, an MD5 of the body (or of the media type when there is no body), the body's content type
 * and an HTTP date. It then writes the result into an Authorization header, along with date, MD5,
 * app, device, platform and cookie headers taken from the ServerConfig app info. Cookie-based
 * subclasses reuse the protected helpers for kso headers, duplicate wps_sid removal and the final
 * processor step. Equality, hashing and toJsonObject use only the access id and secret key.
 */
package cn.norvavio.obderio.model.session;

import app.cloud.ApiVersion;
import app.cloud.AppInfoProvider;
import app.cloud.ServerConfig;

import net.KsoHeaders;

import selmevan.CryptoUtil;
import selmevan.IoUtil;
import selmevan.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.http.HttpRequest2;
import app.http.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignKeyPair implements java.io.Serializable {
    /**
     * Shared signer with empty credentials: it adds no Authorization, Date or cookie headers, only
     * the kso headers, and it strips CSRF headers. Because it is an anonymous subclass, equals
     * never matches it against a plain SignKeyPair built from two empty strings.
     */
    public static final SignKeyPair DEFAULT = new SignKeyPair("", "") {
        @Override
        public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {
            applyKsoHeaders(request);
            IoUtil.removeCsrfHeaders(request);
            applySignProcessor(request, reqMediaType, url);
        }
    };
    private static final long serialVersionUID = 7922441663869535953L;
    protected final String accessId;
    protected final String secretKey;
    /**
     * Mutable, unlike the credentials: Session sets it after building the pair from JSON, and sign
     * adds it to the Cookie header only when it is non-null.
     */
    protected String wpsSid;
    protected String wpsSids;

    /**
     * 初始化签名对
     *
     * @param accessId
     * @param secretKeyId
     */
    public SignKeyPair(String accessId, String secretKeyId) {
        // Leaves wpsSid null and wpsSids empty, so sign sends no wps_sid cookie until setWpsSid is
        // called.
        this(accessId, secretKeyId, null);
    }

    public SignKeyPair(String accessId, String secretKeyId, String wpsId) {
        this(accessId, secretKeyId, wpsId, "");
    }

    public SignKeyPair(String accessId, String secretKeyId, String wpsId, String wpsIds) {
        this.accessId = accessId;
        this.secretKey = secretKeyId;
        this.wpsSid = wpsId;
        this.wpsSids = wpsIds;
    }

    public SignKeyPair(JSONObject obj) throws JSONException {
        // Both keys are required: getString throws JSONException when either is missing. The sid
        // fields start out as in the two-argument constructor.
        this(obj.getString("access_id"), obj.getString("secret_key"));
    }

    public static byte[] readEntity(RequestBody entity) throws IOException {
        // Copies the whole body stream into memory in 1024-byte chunks. A null stream raises an
        // IOException, and both streams are closed in finally even when reading fails.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] b = new byte[1024];
        int len = -1;
        InputStream input = null;
        try {
            input = entity.toInputStream();
            if (input == null)
                throw new IOException("can not get entity content.");
            while ((len = input.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            return baos.toByteArray();

        } finally {
            closeQuietly(input);
            closeQuietly(baos);
        }
    }

    private static String stripNullChars(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        int size = src.length();
        for (int i = 0; i < size; i++) {
            char ch = src.charAt(i);
            // Keeps a character only when its low 8 bits are not all zero, so U+0000 is removed
            // while A (0x41) stays.
            if ((ch | 0xff00) != 0xff00) {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    public static String contentMd5(RequestBody entity, String reqMediaType) {
        // A non-empty body is hashed. A null entity, or one with zero bytes, falls back to hashing
        // the UTF-8 media type, which then must not be null. Any read failure is rethrown
        // unchecked.
        if (entity != null) {
            byte[] bytes;
            try {
                bytes = readEntity(entity);
            } catch (Exception e) {
                throw new RuntimeException("can not convert post entity to byte array");
            }
            if (bytes != null && bytes.length > 0)
                return CryptoUtil.md5Hex(bytes);
        }
        try {
            return CryptoUtil.md5Hex(reqMediaType.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("get md5 error: unsupported encoding.");
        }
    }

    /**
     * 格式化HTTP协议的日期字符串。
     *
     * @param date
     * @return
     */
    public static String formatHttpDate(Date date) {
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads. The US locale keeps day and month names in English, the zone is
        // UTC, and the literal GMT follows the pattern's trailing space.
        final DateFormat format = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(date).concat("GMT");
    }

    private String computeSignature(String bodyString, String md5str,
                                    String dateString) {
        try {
            // The digest covers the secret key, body MD5, content type and date, in that order,
            // each as UTF-8; reordering these updates changes the signature. The hex result is
            // used both as the checksum prefix and inside Authorization.
            final MessageDigest digest = MessageDigest.getInstance("SHA1");

            digest.update(secretKey.getBytes("utf-8"));
            digest.update(md5str.getBytes("utf-8"));
            digest.update(bodyString.getBytes("utf-8"));
            digest.update(dateString.getBytes("utf-8"));
            final byte[] hashed = digest.digest();
            return CryptoUtil.bytesToHex(hashed);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("sign error: no such algorithm.");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("sign error: unsupported encoding.");
        }
    }

    /**
     * 关闭Closeable对象，忽略关闭时的异常
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore IOExceptions
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only accessId and secretKey, with null equal to null. wpsSid and wpsSids are
        // ignored, and the getClass check makes instances of different subclasses unequal even
        // when their keys match.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SignKeyPair other = (SignKeyPair) obj;
        if (accessId == null) {
            if (other.accessId != null)
                return false;
        } else if (!accessId.equals(other.accessId))
            return false;
        if (secretKey == null) {
            if (other.secretKey != null)
                return false;
        } else if (!secretKey.equals(other.secretKey))
            return false;
        return true;
    }

    /**
     * 获取accessId
     *
     * @return
     */
    public String getAccessId() {
        return accessId;
    }

    protected String getBodyString(RequestBody entity) {
        // The entity's content type, not its bytes, is what enters the signature. With no entity
        // it is empty, and sign then leaves Content-Type unset.
        return entity != null ? entity.getContentType().toString() : "";
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal pairs hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((accessId == null) ? 0 : accessId.hashCode());
        result = prime * result
                + ((secretKey == null) ? 0 : secretKey.hashCode());
        return result;
    }

    /**
     * 获得WPS SID
     */
    public String getWpsSid() {
        return wpsSid;
    }

    protected final void removeWpsSidCookie(HttpRequest2 request) {
        // Does nothing unless wps_sid= appears at least twice in the Cookie header. It then splits
        // on semicolons and drops the first piece that starts with wps_sid=, so
        // wps_sid=a;csrf=t;wps_sid=b becomes csrf=t;wps_sid=b. A piece with a leading space before
        // wps_sid= does not match startsWith, and the remaining pieces are rejoined with
        // semicolons and no spaces.
        String cookie = request.getHeader("Cookie");
        if (StringUtils2.isEmpty(cookie)) {
            return;
        }
        //if 'wps_sid=' appeared once, return
        int loc = cookie.indexOf("wps_sid=");
        int count = 0;
        while (loc != -1) {
            ++count;
            // Searching again from one character past the last match counts each occurrence once.
            loc = cookie.indexOf("wps_sid=", ++loc);
        }
        if (count < 2) return;
        //Byte 0x3B => ';'
        String[] cookiePairs = cookie.split(";");
        if (cookiePairs.length == 0) return;

        //removed the first item which matches
        ArrayList<String> remainder = new ArrayList<>(Arrays.asList(cookiePairs));

        int index = -1;
        for (int i = 0; i < remainder.size(); ++i) {
            if (remainder.get(i).startsWith("wps_sid=")) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            remainder.remove(index);
        }

        StringBuilder newCookieBuilder = new StringBuilder();
        for (int i = 0; i < remainder.size(); ++i) {
            newCookieBuilder.append(remainder.get(i));
            if (i != remainder.size() - 1) {
                newCookieBuilder.append(";");//Byte 0x3B => ';'
            }
        }

        request.setHeader("Cookie", newCookieBuilder.toString());
    }


    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

    public void setWpsSids(String wpsSids) {
        this.wpsSids = wpsSids;
    }

    /**
     * 对请求进行签名
     *
     * @param request
     * @param reqMediaType
     */
    public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {

        // Each signature input is computed once, and the same MD5 and date strings are written
        // into their headers below, so the header values match what was hashed.
        String bodyString = getBodyString(entity);
        String md5str = contentMd5(entity, reqMediaType);
        String dateString = formatHttpDate(new Date());
        String sigstr = computeSignature(bodyString, md5str, dateString);
        // The checksum prefix receives the bare hex signature, before it is wrapped into the
        // Authorization format.
        if (request.isChecksumEnabled()) {
            request.setChecksumPrefix(sigstr);
        }

        // Produces WPS-2:<accessId>:<hex>; Locale.US keeps the version digit in ASCII.
        sigstr = String.format(Locale.US, "WPS-%d:%s:%s", Integer.valueOf(2),
                accessId, sigstr);

        if (bodyString.length() > 0)
            request.setHeader("Content-Type", bodyString);
        request.setHeader("Content-MD5", md5str);
        request.setHeader("Date", dateString);
        request.setHeader("Authorization", sigstr);
        //SDK版本
        request.setHeader("X-Sdk-Ver", "Android-" + ApiVersion.getVersion());
        AppInfoProvider config = ServerConfig.getInstance().getConfig();
        final String appName = config.getAppName();
        final String appVersion = config.getAppVersion();
        final String appChannelId = config.getAppChannel();

        if (!StringUtils2.isEmpty(appName)) {
            request.setHeader("X-App-Name", appName);
            request.setHeader("X-Client-Ver", "Android-" + appName + "-" +
                    (appVersion == null ? config.getAppVersion() : appVersion));
        }
        if (!StringUtils2.isEmpty(appVersion)) {
            request.setHeader("X-App-Version", appVersion);
        }
        if (!StringUtils2.isEmpty(appChannelId)) {
            request.setHeader("X-App-Channel", appChannelId);
        }
        request.setHeader("Device-Id", config.getDeviceId());
        // The device name passes through stripNullChars before it becomes a header value.
        request.setHeader("Device-Name", stripNullChars(config.getDeviceName()));
        request.setHeader("Device-Type", config.getDeviceType());
        request.setHeader("Accept-Language", config.getPlatformLanguage());
        request.setHeader("X-Platform", config.getPlatform());
        request.setHeader("X-Platform-Language", config.getPlatformLanguage());
        // wps_sid is joined with a semicolon followed by a space. removeWpsSidCookie runs before
        // this cookie is appended, so it trims only duplicates already on the request.
        String cookie = "wpsua=" + config.getUserAgent();
        boolean auth = checkAuthCertificate(request, reqMediaType, url);
        if (wpsSid != null && !auth) {
            cookie = cookie + "; wps_sid=" + wpsSid;//Byte 0x3B => ';'
        }
        removeWpsSidCookie(request);
        request.appendHeader("Cookie", cookie);
        //set x-wps-region
        String region = config.getUserRegion();
        // A null or blank region sends no x-wps-region header.
        if (null != region && region.trim().length() > 0) {
            request.setHeader("x-wps-region", region);
        }
        //remove csrf header
        IoUtil.removeCsrfHeaders(request);
        //apply kso headers
        applyKsoHeaders(request);
        applySignProcessor(request, reqMediaType, url);
    }

    final protected boolean checkAuthCertificate(HttpRequest2 request, String reqMediaType, String url) {
        ServerConfig.getInstance().getConfig().getAuthCertificateSign();
        return false;
    }

    final protected void applySignProcessor(HttpRequest2 request, String reqMediaType, String url) {
        ServerConfig.getInstance().getConfig().getSignProcessor();
    }

    protected void applyKsoHeaders(HttpRequest2 request) {
        // When the config holds no kso header info, the request is left untouched.
        KsoHeaderInfo ksoHeaderInfo = ServerConfig.getInstance().getConfig().getKsoHeaderInfo();
        if (null != ksoHeaderInfo) {
            KsoHeaders.apply(ksoHeaderInfo, request);
        }
    }

    public JSONObject toJsonObject() {
        // Only the access id and secret key are written, so Session stores the sid values under
        // its own keys. Returns null if a put fails.
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_id", accessId);
            obj.put("secret_key", secretKey);
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }

}
