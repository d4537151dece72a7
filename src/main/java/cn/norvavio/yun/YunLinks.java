/*
 * Static helpers for a client app. They build document and meeting URLs from the AppConfig
 * servers, set up the social SDK handles, and keep agreement flags, the session, the profile and a
 * device id in PrefsStore. They also sort file names by extension and map them to an opener code.
 * The nested classes share no fields and only meet through PrefsStore keys, except
 * OpenAppResolver, which relies on the lists filled by FileTypes. ThirdPartyApps and FileTypes do
 * their setup in static initializers, which run on the first use of each class.
 */
package cn.norvavio.yun;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.util.HashUtil;
import cn.norvavio.yun.util.JsonUtil;
import cn.norvavio.yun.util.PermissionHelper;
import cn.norvavio.yun.util.PrefsStore;
import cn.norvavio.yun.util.StatisticsUtil;
import cn.norvavio.yun.util.StringUtil;
import cn.norvavio.yun.util.WebViewUtil2;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.session.Session;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YunLinks {

    /**
     * Joins the docs server and the token with fixed path segments, so token "abc" gives
     * "<docsServer>/view/p/abc". The token is inserted as is, with no encoding.
     */
    public static String viewPageUrl(String token) {
        return String.format("%s/view/p/%s", AppConfig.docsServer, token);
    }

    /**
     * Plain concatenation that adds no separator, so the caller's path must supply its own leading
     * slash if the base URL lacks a trailing one.
     */
    public static String withBaseUrl(String path) {
        return AppConfig.meetingBaseUrl + path;
    }

    public static String linkUrl(String sid) {
        return String.format("%s/l/%s", AppConfig.docsServer, sid);
    }

    /**
     * A prefix test against the meeting base URL. Null or empty input returns false before
     * startsWith is reached.
     */
    public static boolean isYunUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(AppConfig.meetingBaseUrl);
    }

    /**
     * Holds process-wide SDK handles that the static block creates once, when this class is first
     * touched.
     */
    public static class ThirdPartyApps {
        public static IWXAPI wxApi;
        public static Tencent tencent;

        static {
            // YunApp.getInstance() must already return the application when this runs, because
            // both SDK objects are built from it at class-load time.
            wxApi = WXAPIFactory.createWXAPI(YunApp.getInstance(), SdkAgent.getWechatAppId(), true);
            wxApi.registerApp(SdkAgent.getWechatAppId());

            tencent = Tencent.createInstance(SdkAgent.getTencentAppId(), YunApp.getInstance());
        }

        /**
         * Checks for the installed package name only; it does not check the app's version.
         */
        public static boolean isQqInstalled(Context context) {
            return PermissionHelper.isAppInstalled(context, "com.tencent.mobileqq");
        }

        public static boolean isTimInstalled(Context context) {
            return PermissionHelper.isAppInstalled(context, "com.tencent.tim");
        }
    }

    /**
     * Agreement state kept as PrefsStore booleans and per-type timestamps.
     */
    public static class ProtocolPrefs {
        /**
         * Agreeing also clears the login-default flag, so a later consumeLoginDefaultAgree returns
         * false until setLoginDefaultAgree(true) is called again.
         */
        public static void agreeProtocol() {
            PrefsStore.putBoolean("key_agree_protocol", true);
            setLoginDefaultAgree(false);
        }

        /**
         * One-shot read: when the stored flag is true it is reset before returning. The first call
         * gives true and a second call gives false.
         */
        public static boolean consumeLoginDefaultAgree() {
            boolean agree = PrefsStore.getBoolean("KEY_LOGIN_DEFAULT_AGREE", false);
            if (agree) {
                setLoginDefaultAgree(false);
            }
            return agree;
        }

        public static boolean isProtocolAgreed() {
            return PrefsStore.getBoolean("key_agree_protocol", false);
        }

        public static void setLoginDefaultAgree(boolean agree) {
            PrefsStore.putBoolean("KEY_LOGIN_DEFAULT_AGREE", agree);
        }

        /**
         * Stores the current time under a key built from statType, so "camera" writes
         * KEY_LAST_REFUSE_TIME_camera. An empty type writes nothing.
         */
        public static void recordRefuseTime(String statType) {
            if (TextUtils.isEmpty(statType)) {
                return;
            }
            PrefsStore.putLong(String.format("KEY_LAST_REFUSE_TIME_%s", statType), System.currentTimeMillis());
        }

        /**
         * Returns 0 both for an empty type and for a type with no recorded refusal, so callers
         * cannot tell the two apart.
         */
        public static long getLastRefuseTime(String statType) {
            if (TextUtils.isEmpty(statType)) {
                return 0;
            }
            return PrefsStore.getLong(String.format("KEY_LAST_REFUSE_TIME_%s", statType), 0L);
        }
    }

    public static class FileTypes {
        /**
         * Extension lists built in the static block below. Matching is exact after lowercasing,
         * with no leading dot.
         */
        private static List<String> allTypes = new ArrayList<>();
        private static List<String> textTypes = new ArrayList<>();
        private static List<String> sheetTypes = new ArrayList<>();
        private static List<String> slideTypes = new ArrayList<>();
        private static List<String> pdfTypes = new ArrayList<>();
        private static List<String> txtTypes = new ArrayList<>();
        private static List<String> markupAndCodeTypes = new ArrayList<>();
        private static List<String> docTypes = new ArrayList<>();
        private static List<String> htmlTypes = new ArrayList<>();
        private static List<String> imageTypes = new ArrayList<>();

        public static final String[] htmlExts = new String[]{
                "xml", "htm", "html", "mht", "mhtm", "mhtml"
        };

        public static final String[] docExts = new String[]{
                "wps", "wpt", "doc", "dot", "docx", "dotx", "docm", "dotm", "rtf", "wpss"
        };

        public static final String[] sheetExts = new String[]{
                "et", "ett", "xls", "xlsx", "xlt", "xltx", "csv", "xlsm", "xltm", "xlsb", "ets"
        };

        public static final String[] slideExts = new String[]{
                "ppt", "pot", "pps", "dps", "dpt",
                "pptx", "potx", "ppsx", "pptm", "potm", "ppsm", "dpss"
        };

        public static final String[] pdfExts = new String[]{
                "pdf"
        };

        public static final String[] txtExts = new String[]{
                "txt"
        };

        public static final String[] plainCodeExts = new String[]{
                "log", "lrc", "c", "cpp", "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd"
        };

        public static final String[] imageExts = new String[]{
                "png", "jpg", "jpeg"
        };

        static {
            htmlTypes.addAll(Arrays.asList(FileTypes.htmlExts));
            docTypes.addAll(Arrays.asList(FileTypes.docExts));
            txtTypes.addAll(Arrays.asList(FileTypes.txtExts));
            imageTypes.addAll(Arrays.asList(FileTypes.imageExts));

            markupAndCodeTypes.addAll(Arrays.asList(FileTypes.plainCodeExts));

            // textTypes is filled from markupAndCodeTypes before the html extensions are appended
            // to it at the next step. So "page.html" is not text-editable, though it still counts
            // as supported through allTypes.
            textTypes.addAll(docTypes);
            textTypes.addAll(txtTypes);
            textTypes.addAll(markupAndCodeTypes);

            markupAndCodeTypes.addAll(htmlTypes);

            sheetTypes.addAll(Arrays.asList(FileTypes.sheetExts));
            slideTypes.addAll(Arrays.asList(FileTypes.slideExts));

            pdfTypes.addAll(Arrays.asList(FileTypes.pdfExts));

            // Image extensions are left out of allTypes, which is why isSupportedFile checks
            // imageTypes separately.
            allTypes.addAll(textTypes);
            allTypes.addAll(sheetTypes);
            allTypes.addAll(slideTypes);
            allTypes.addAll(pdfTypes);
            allTypes.addAll(htmlTypes);
        }

        public static boolean isImage(String fileName) {
            // The extension is lowercased before lookup, so "photo.JPG" matches "jpg".
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return imageTypes.contains(fileExt);
        }

        public static boolean isPdf(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return pdfTypes.contains(fileExt);
        }

        public static boolean isTxt(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return txtTypes.contains(fileExt);
        }

        public static boolean isSlide(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return slideTypes.contains(fileExt);
        }

        public static boolean isSheet(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return sheetTypes.contains(fileExt);
        }

        /**
         * True for any extension in the text, sheet, slide, pdf, html or image lists. For example
         * "notes.log" passes through textTypes and "a.png" through imageTypes.
         */
        public static boolean isSupportedFile(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return allTypes.contains(fileExt) || imageTypes.contains(fileExt);
        }

        public static boolean isTextEditable(String fileName) {
            String fileExt = StringUtil.getExtension(fileName).toLowerCase();
            return textTypes.contains(fileExt);
        }


    }

    public static final class OpenAppResolver {
        /**
         * The checks run in this order and the first match wins. "a.xlsx" fails the text check and
         * returns "et", and "a.pdf" returns "pdf". Names matching none of the lists, including
         * images and html, fall back to "wps", the same code as text files.
         */
        public static String resolveOpenApp(String fileName) {
            if (FileTypes.isTextEditable(fileName)) {
                return "wps";
            }
            if (FileTypes.isSheet(fileName)) {
                return "et";
            }
            if (FileTypes.isSlide(fileName)) {
                return "wpp";
            }
            if (FileTypes.isPdf(fileName)) {
                return "pdf";
            }

            return "wps";
        }
    }

    /**
     * Session and profile persistence. Each getter decodes from PrefsStore again on every call, so
     * nothing is cached in memory.
     */
    public static class SessionStore {

        /**
         * Besides persisting the encoded session, pushes its sid to WebViewUtil2 and its user id
         * to StatisticsUtil. Those two stay in step with storage only when sessions are saved
         * through this method.
         */
        public static void saveSession(Session session) {
            PrefsStore.putString("key_session", session.encodeToString());
            WebViewUtil2.setWpsSid(session.getWpsSid());
            StatisticsUtil.setUserId(session.getUserId());
        }

        public static void clearProfile() {
            PrefsStore.remove("key_profile");
        }

        /**
         * Undoes saveSession and also drops the profile and group id. The sid and user id are
         * reset to empty strings rather than null.
         */
        public static void logout() {
            clearProfile();
            clearMineGroupId();
            PrefsStore.remove("key_session");
            WebViewUtil2.setWpsSid("");
            StatisticsUtil.setUserId("");
        }

        public static String getMineGroupId() {
            return PrefsStore.getString("key_mine_groupid");
        }

        public static UserProfile getProfile() {
            String profile = PrefsStore.getString("key_profile");
            // An absent or empty stored string yields null instead of parsing.
            return TextUtils.isEmpty(profile) ? null : JsonUtil.fromJson(profile, UserProfile.class);
        }

        public static Session getSession() {
            String session = PrefsStore.getString("key_session");
            return TextUtils.isEmpty(session) ? null : Session.decodeFromString(session);
        }

        public static String getUserId() {
            Session session = getSession();
            // Falls back to an empty string when no session is stored, matching what logout pushes
            // to StatisticsUtil.
            return session == null ? "" : session.getUserId();
        }

        public static String getWpsSid() {
            Session session = getSession();
            return session == null ? "" : session.getWpsSid();
        }

        /**
         * A stored session with an empty sid still counts as no session.
         */
        public static boolean hasSession() {
            Session session = getSession();
            return session != null && !TextUtils.isEmpty(session.getWpsSid());
        }

        public static void saveProfile(UserProfile profile) {
            PrefsStore.putString("key_profile", JsonUtil.toJson(profile));
        }

        public static void saveMineGroupId(String groupId) {
            PrefsStore.putString("key_mine_groupid", groupId);
        }

        public static void clearMineGroupId() {
            PrefsStore.remove("key_mine_groupid");
        }
    }

    public static class DeviceIdHelper {
        /**
         * Builds a 32-character id when ANDROID_ID is missing or equal to the fixed value: a
         * three-letter prefix plus 29 random characters. "bbb" marks the fixed value and "aaa"
         * marks a missing id or an empty hash. Any other value is hashed instead.
         */
        private static String buildDeviceId() {
            String latest = null;
            String androidId = Settings.Secure.getString(YunApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // this fixed ANDROID_ID value is not trusted; a random id is used instead
                if (androidId.equals("9774d56d682e549c")) {
                    latest = "bbb" + StringUtil.randomString(29);
                } else {
                    latest = HashUtil.hash(androidId);
                }
            }
            if (TextUtils.isEmpty(latest)) {
                latest = "aaa" + StringUtil.randomString(29);
            }
            return latest;
        }

        /**
         * The first call builds an id and stores it. Later calls return the stored value, so the
         * random fallbacks stay stable for as long as PrefsStore keeps the key.
         */
        public static String getDeviceId() {
            String deviceId = PrefsStore.getString("key_device_id");
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = buildDeviceId();
            PrefsStore.putString("key_device_id", deviceId);
            return deviceId;
        }
    }

    public static class KMeetingInfo {

        public static String userAgent() {
            // Returns the version wrapped in leading and trailing spaces, such as "
            // m-kmeeting/1.3.6 ", so it can be appended to an existing user-agent string.
            return " m-kmeeting/" + versionName() + " ";
        }

        /**
         * Returns false with the current constant channel code, since "cn00577" does not start
         * with "inner".
         */
        public static boolean isInnerBuild() {
            return channelCode().startsWith("inner");
        }

        public static String platformName() {
            return "android_kmeeting";
        }

        public static String channelCode() {
            return "cn00577";
        }

        public static String packageId() {
            return "cn.norvavio.meeting";
        }

        public static String versionName() {
            return "1.3.6";
        }
    }
}
