/*
 * Holds one signed-in user's session: a SignKeyPair used to sign requests, plus the sid, user,
 * region and zone strings that go with it. fromJson builds a session from a flat object with keys
 * such as accessid, secretkey, token and firstlogin. encodeToString and decodeFromString
 * round-trip a different, nested layout, in which the key pair sits under authkeypair.
 * toJsonObject writes only wps_sid, wps_sids, userid, region, uzone and the key pair, so
 * decodeFromString does not restore ssid, token, login mode, the first-login flag or the attached
 * UserDetail. Every constructor stores wpsSid and wpsSids both here and in the key pair.
 */
package cn.norvavio.obderio.model.session;

import selmevan.Base64Util;
import selmevan.CryptoUtil;

import cn.norvavio.obderio.model.account.UserDetail;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements java.io.Serializable {
    /**
     * 签名对，内含WPS ID
     */
    private SignKeyPair key;

    /**
     * login mode
     */
    private String loginMode;

    /**
     * login token
     */
    private String loginToken;
    /**
     * 用户ID
     */
    private String userId;

    private String region;

    /**
     * Every constructor sets this together with the key pair's own wpsSid, and there is no setter,
     * so it changes only when a new Session is built.
     */
    private String wpsSid;

    private String wpsSids;

    private String ssid;

    private String uzone;
    /**
     * 用户账户具体信息
     */
    private UserDetail userDetail;
    /**
     * Only fromJson sets this, so a session rebuilt by decodeFromString reports false.
     */
    private boolean firstLogin;

    /**
     * 初始化，设置签名对和登录用户信息
     */
    private Session(String accessId, String secretKeyId, String wpsId, String user_id,
                    String regionName, String uzoneRegionId, String userSsid) {
        this(accessId, secretKeyId, wpsId, user_id, regionName, uzoneRegionId, userSsid, "");
    }

    /**
     * Stores the sid values both on this object and in the new SignKeyPair, so the two start out
     * identical.
     */
    private Session(String accessId, String secretKeyId, String wpsId, String user_id,
                    String regionName, String uzoneRegionId, String userSsid, String wpsIds) {
        key = new SignKeyPair(accessId, secretKeyId, wpsId, wpsIds);
        this.wpsSid = wpsId;
        this.userId = user_id;
        this.uzone = uzoneRegionId;
        region = regionName;
        this.ssid = userSsid;
        this.wpsSids = wpsIds;
    }

    private Session(JSONObject obj) throws JSONException {
        // getJSONObject throws when authkeypair is absent, and decodeFromString turns that into a
        // null result. The other keys use optString and fall back to an empty string.
        JSONObject keyObj = obj.getJSONObject("authkeypair");
        wpsSid = obj.optString("wps_sid");
        // The key pair built from JSON starts with no sid, so both sid values are pushed into it
        // right after construction.
        key = new SignKeyPair(keyObj);
        key.setWpsSid(wpsSid);
        wpsSids = obj.optString("wps_sids");
        key.setWpsSids(wpsSids);
        userId = obj.optString("userid");
        uzone = obj.optString("uzone");
        region = obj.optString("region");
        // A missing or empty wps_sid is rebuilt from the access id. If the access id is shorter
        // than 32 characters, calculateSid returns an empty string and the sid stays empty.
        if (wpsSid.length() == 0) {
            wpsSid = calculateSid(key.getAccessId());
            key.setWpsSid(wpsSid);
        }
    }

    private String calculateSid(String accessId) {
        // Splits the access id at 32 characters: the first part is hashed together with a fixed
        // suffix, and the rest is appended unchanged. For example, a 40-character id yields the
        // hex hash followed by its last 8 characters.
        if (accessId.length() < 32)
            return "";
        String time = accessId.substring(0, 32);
        String id = accessId.substring(32);
        return CryptoUtil.sha1Hex(time + "qingwps") + id;
    }

    /**
     * 从Base64表达的字符串恢复Session信息
     */
    public static Session decodeFromString(String json) {
        try {
            // Any failure here, whether bad Base64, malformed JSON or a missing authkeypair, is
            // caught below and reported as null instead of an exception.
            byte[] data = Base64Util.decode(json, 0);
            String jsonStr = new String(data, "utf-8");
            JSONObject obj = new JSONObject(jsonStr);
            return new Session(obj);
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * 从一个JsonObject对象转换而成
     */
    public static Session fromJson(JSONObject obj) {
        // Reads the flat login layout. Every key is optional and defaults to an empty string, or
        // to false for firstlogin, so an empty object yields a session with blank credentials.
        Session session = new Session(obj.optString("accessid"), obj.optString("secretkey"), obj.optString("wps_sid"),
                obj.optString("userid"), obj.optString("region"), obj.optString("uzone"),
                obj.optString("ssid"), obj.optString("wps_sids"));
        session.firstLogin = obj.optBoolean("firstlogin");
        session.loginToken = obj.optString("token");
        session.loginMode = obj.optString("loginmode");
        return session;
    }

    /**
     * 转换成为Base64字符串
     */
    public String encodeToString() {
        JSONObject obj = toJsonObject();
        // toJsonObject returns null when a put fails. That case and an unsupported encoding both
        // fall through to the RuntimeException, so callers never get a null string.
        if (obj != null) {
            try {
                return Base64Util.encode(obj.toString().getBytes("utf-8"),
                        0);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        throw new RuntimeException("can not encode session to string");
    }

    /**
     * 获取签名key对
     */
    @Deprecated
    public SignKeyPair getKeyPair() {
        // Returns the same SignKeyPair instance the session signs with, so its setters change that
        // state directly.
        return key;
    }

    public String getLoginMode() {
        return this.loginMode;
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    public String getRegion() {
        return region;
    }

    /**
     * 获取用户SSID
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * 获取用户对象
     */
    public UserDetail getUser() {
        return userDetail;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取用户区信息
     */
    public String getUzone() {
        return uzone;
    }

    /**
     * 获取wps_sid
     */
    public String getWpsSid() {
        return wpsSid;
    }

    public String getWpsSids() {
        return wpsSids;
    }

    /**
     * 是否首次登录
     */
    public boolean isFirstLogin() {
        return firstLogin;
    }

    /**
     * 设置用户SSID
     */
    public void setSsid(String value) {
        ssid = value;
    }

    /**
     * 设置用户账户信息
     */
    public void setUser(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * 设置用户区信息
     */
    public void setUzone(String uzone) {
        this.uzone = uzone;
    }

    /**
     * 已废弃，调用即抛出异常
     */
    @Deprecated
    public void sign(Object request) {
        if (true)
            throw new RuntimeException("illegal call");
    }

    /**
     * 序列化为Json
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("wps_sid", wpsSid);
            obj.put("wps_sids", wpsSids);
            obj.put("userid", userId);
            obj.put("region", region);
            obj.put("authkeypair", key.toJsonObject());
            obj.put("uzone", uzone);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final long serialVersionUID = -7246381456878628325L;
}
