/*
 * Static helpers shared across the app: URL builders for document views, share links and meetings;
 * lazily created WeChat and Tencent SDK clients; preference-backed flags for the user agreement;
 * file-suffix classification that picks an opener type; and a cache of the signed-in session,
 * profile and group id. Every nested class is stateless apart from SharedPreferences-style storage
 * reached through PreferenceUtils, so callers can use them in any order. The one coupling is that
 * writing or clearing the session also pushes the session id into the WebView cookie and the user
 * id into EventTracker, and writing the sid list forwards it to the meeting SDK.
 */
package cn.norvavio.yun;

import app.util.GsonUtils2;
import app.util.PreferenceUtils;
import app.util.EventTracker;
import app.util.PathUtils;
import app.util.WebViewUtils;

import android.text.TextUtils;

import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.session.Session;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YunHelper {

    /**
     * Joins the docs server and the id with "/view/p/", so a server of "S" and id "42" gives
     * "S/view/p/42".
     */
    public static String viewPageUrl(String fileId) {
        return String.format("%s/view/p/%s", AppConfig.docsServer, fileId);
    }

    /**
     * Plain concatenation with no separator, so meetingBaseUrl must already end where the id
     * begins; isMeetingUrl recognises these URLs by the same prefix.
     */
    public static String toMeetingUrl(String mid) {
        return AppConfig.meetingBaseUrl + mid;
    }

    public static String linkUrl(String sid) {
        return String.format("%s/l/%s", AppConfig.docsServer, sid);
    }

    /**
     * Null or empty input returns false rather than throwing; any other URL counts as a meeting
     * URL only if it starts with meetingBaseUrl.
     */
    public static boolean isMeetingUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(AppConfig.meetingBaseUrl);
    }

    /**
     * Both clients are built in a static initializer, so they come into being the first time
     * SdkClients is touched, and YunApp.getInstance() must already return the application by then.
     */
    public static class SdkClients {
        public static IWXAPI wxApi;
        public static Tencent tencentApi;

        static {
            String tencentAppId = SdkAgent.getTencentAppId();
            String wechatAppId = SdkAgent.getWechatAppId();
            wxApi = WXAPIFactory.createWXAPI(YunApp.getInstance(), wechatAppId, true);
            // Registering with the same app id the client was created with lets WeChat route
            // callbacks back to this app.
            wxApi.registerApp(wechatAppId);
            tencentApi = Tencent.createInstance(tencentAppId, YunApp.getInstance());
        }
    }

    /**
     * Two boolean preferences: whether the user agreed to the protocol, and a one-shot "default
     * agree" flag for the login screen.
     */
    public static class ProtocolPrefs {

        /**
         * Agreeing clears the default-agree flag, so a later login does not see a stale pre-agreed
         * state.
         */
        public static void markProtocolAgreed() {
            PreferenceUtils.putBoolean("key_agree_protocol", true);
            setLoginDefaultAgree(false);
        }

        /**
         * Reads the flag and resets it if it was set, so only the first call after
         * setLoginDefaultAgree(true) returns true.
         */
        public static boolean consumeLoginDefaultAgree() {
            final boolean defaultAgree = PreferenceUtils.getBoolean("KEY_LOGIN_DEFAULT_AGREE", false);
            if (defaultAgree) {
                setLoginDefaultAgree(false);
            }
            return defaultAgree;
        }

        public static boolean isProtocolAgreed() {
            return PreferenceUtils.getBoolean("key_agree_protocol", false);
        }

        public static void setLoginDefaultAgree(boolean value) {
            PreferenceUtils.putBoolean("KEY_LOGIN_DEFAULT_AGREE", value);
        }

        /**
         * The timestamp is stored under a key that includes the sid, one entry per sid; an empty
         * or null sid writes nothing.
         */
        public static void recordRefuseTime(String sid) {
            if (TextUtils.isEmpty(sid)) {
                return;
            }
            PreferenceUtils.putLong(String.format("KEY_LAST_REFUSE_TIME_%s", sid), System.currentTimeMillis());
        }

    }

    /**
     * Suffix lists are filled once in the static block, and every is* check lower-cases the suffix
     * before looking it up, so "REPORT.PDF" counts as a PDF.
     */
    public static class FileTypes {
        private static List<String> allTypes = new ArrayList<>();
        private static List<String> editableTypes = new ArrayList<>();
        private static List<String> sheetTypes = new ArrayList<>();
        private static List<String> slideTypes = new ArrayList<>();
        private static List<String> pdfTypes = new ArrayList<>();
        private static List<String> textTypes = new ArrayList<>();
        private static List<String> codeTypes = new ArrayList<>();
        private static List<String> wordTypes = new ArrayList<>();
        private static List<String> webTypes = new ArrayList<>();
        private static List<String> imageTypes = new ArrayList<>();

        public static final String[] webSuffixes = {
                "xml", "htm", "html", "mht", "mhtm", "mhtml"
        };

        public static final String[] wordSuffixes = {
                "wps", "wpt", "doc", "dot", "docx", "dotx", "docm", "dotm", "rtf", "wpss"
        };

        public static final String[] sheetSuffixes = {
                "et", "ett", "xls", "xlsx", "xlt", "xltx", "csv", "xlsm", "xltm", "xlsb", "ets"
        };

        public static final String[] slideSuffixes = {
                "ppt", "pot", "pps", "dps", "dpt", "pptx", "potx", "ppsx", "pptm", "potm", "ppsm", "dpss"
        };

        public static final String[] pdfSuffixes = {
                "pdf",
        };

        public static final String[] textSuffixes = {
                "txt",
        };

        public static final String[] codeSuffixes = {
                "log", "lrc", "c", "cpp", "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd"
        };

        public static final String[] imageSuffixes = {
                "png", "jpg", "jpeg"
        };

        static {
            webTypes.addAll(Arrays.asList(webSuffixes));
            wordTypes.addAll(Arrays.asList(wordSuffixes));
            textTypes.addAll(Arrays.asList(textSuffixes));
            imageTypes.addAll(Arrays.asList(imageSuffixes));
            codeTypes.addAll(Arrays.asList(codeSuffixes));
            // Editable covers word, text and code suffixes as they stand at this point, so web
            // suffixes added to codeTypes just below stay out of it.
            editableTypes.addAll(wordTypes);
            editableTypes.addAll(textTypes);
            editableTypes.addAll(codeTypes);
            // web types count as code only after the editable list has been filled
            codeTypes.addAll(webTypes);
            sheetTypes.addAll(Arrays.asList(sheetSuffixes));
            slideTypes.addAll(Arrays.asList(slideSuffixes));
            pdfTypes.addAll(Arrays.asList(pdfSuffixes));
            // Images are kept out of allTypes, which is why isSupported checks imageTypes
            // separately.
            allTypes.addAll(editableTypes);
            allTypes.addAll(sheetTypes);
            allTypes.addAll(slideTypes);
            allTypes.addAll(pdfTypes);
            allTypes.addAll(webTypes);
        }

        public static boolean isImage(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return imageTypes.contains(typesuffix);
        }

        public static boolean isPdf(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return pdfTypes.contains(typesuffix);
        }

        public static boolean isText(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return textTypes.contains(typesuffix);
        }

        public static boolean isSlide(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return slideTypes.contains(typesuffix);
        }

        public static boolean isSheet(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return sheetTypes.contains(typesuffix);
        }

        /**
         * True for any suffix in allTypes or imageTypes; for example "a.html" is supported through
         * the web list even though it is not editable.
         */
        public static boolean isSupported(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return allTypes.contains(typesuffix) || imageTypes.contains(typesuffix);
        }

        public static boolean isEditable(String path) {
            String typesuffix = PathUtils.getFileSuffix(path).toLowerCase();
            return editableTypes.contains(typesuffix);
        }
    }

    /**
     * 根据文件路径解析应该使用何业务打开
     */
    public static final class FileAppResolver {

        /**
         * 文件类型，暂不支持解析的统一使用wps打开
         */
        public static String resolveAppType(String path) {
            // The order of checks matters: editable is tried first, so a word or code file never
            // reaches the later branches; "a.csv" is not editable, matches the sheet list and
            // gives "et".
            if (FileTypes.isEditable(path)) {
                return "wps";
            } else if (FileTypes.isSheet(path)) {
                return "et";
            } else if (FileTypes.isSlide(path)) {
                return "wpp";
            } else if (FileTypes.isPdf(path)) {
                return "pdf";
            }
            // Unmatched suffixes, such as "a.html" or "a.png", fall back to the same value as the
            // editable case.
            return "wps";
        }

    }

    /**
     * Session, profile, group id and sid list live in preferences under fixed keys; getters return
     * null or "" when nothing is stored.
     */
    public static class UserCache {
        public static void clearGroupId() {
            PreferenceUtils.remove("key_mine_groupid");
        }

        public static void clearProfile() {
            PreferenceUtils.remove("key_profile");
        }

        /**
         * Removes profile, group id and session, then resets the cookie and the tracked user with
         * empty strings, mirroring what setSession set; the sid list is kept and has its own
         * clearWpsSids.
         */
        public static void clearLogin() {
            clearProfile();
            clearGroupId();
            PreferenceUtils.remove("key_session");
            WebViewUtils.syncCookie("");
            EventTracker.trackEvent("");
        }

        public static void clearWpsSids() {
            PreferenceUtils.remove("key_wpssids");
        }

        public static String getGroupId() {
            return PreferenceUtils.getString("key_mine_groupid");
        }

        /**
         * An empty stored string gives null instead of parsing, so callers must handle a missing
         * profile.
         */
        public static UserProfile getProfile() {
            String profileJson = PreferenceUtils.getString("key_profile");
            return TextUtils.isEmpty(profileJson) ? null : GsonUtils2.fromJson(profileJson, UserProfile.class);
        }

        public static Session getSession() {
            String encodedSession = PreferenceUtils.getString("key_session");
            return TextUtils.isEmpty(encodedSession) ? null : Session.decodeFromString(encodedSession);
        }

        /**
         * Returns "" rather than null when there is no session; the stored session is decoded
         * again on every call.
         */
        public static String getUserId() {
            Session session = getSession();
            return session == null ? "" : session.getUserId();
        }

        public static String getWpsSid() {
            Session session = getSession();
            return session == null ? "" : session.getWpsSid();
        }

        public static String getWpsSids() {
            return PreferenceUtils.getString("key_wpssids");
        }

        public static boolean hasSession() {
            return getSession() != null;
        }

        public static void setGroupId(String groupId) {
            PreferenceUtils.putString("key_mine_groupid", groupId);
        }

        public static void setProfile(UserProfile profile) {
            String json = GsonUtils2.toJson(profile);
            PreferenceUtils.putString("key_profile", json);
        }

        /**
         * The session must be non-null; it is encoded for storage, and its sid and user id are
         * pushed to the WebView cookie and the event tracker.
         */
        public static void setSession(Session session) {
            String json = session.encodeToString();
            PreferenceUtils.putString("key_session", json);
            WebViewUtils.syncCookie(session.getWpsSid());
            EventTracker.trackEvent(session.getUserId());
        }

        /**
         * Also forwards the value to the meeting SDK so both keep the same sid list.
         */
        public static void setWpsSids(String wpsSids) {
            PreferenceUtils.putString("key_wpssids", wpsSids);
            MeetingSDKApp.getInstance().updateWpsSids(wpsSids);
        }
    }

    /**
     * Fixed identity strings for this build; the user agent is the version wrapped with leading
     * and trailing spaces so it can be appended to another agent string.
     */
    public static class AppInfo {

        public static String getAppId() {
            return "cn00587";
        }

        public static String getChannel() {
            return "android_kmeeting";
        }

        public static String getPackageName() {
            return "cn.norvavio.meeting";
        }

        public static String getVersionName() {
            return "2.04.330";
        }

        public static String getUserAgent() {
            return " m-kmeeting/" + getVersionName() + " ";
        }

        public static String getSourceName() {
            return "android-kmeeting";
        }

        /**
         * A build counts as inner only when its app id starts with "inner", which the shown app id
         * does not.
         */
        public static boolean isInnerBuild() {
            return getAppId().startsWith("inner");
        }

    }
}
