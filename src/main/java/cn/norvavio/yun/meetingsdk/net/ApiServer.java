/*
 * Turns each SDK server call into a single request on the shared MeetingCommonHttpManager and
 * returns that request to the caller. Paths come from api(), which formats an ApiConstant template
 * with the call's ids. Parameters come from map() for named values or toMap() for request beans,
 * and both leave null values out. Cookie and session helpers work on the manager's cookie manager.
 * Callbacks and tags pass through unchanged; most overloads without a tag use the method name as
 * the tag.
 */
package cn.norvavio.yun.meetingsdk.net;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.cookie.MeetingCookieManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The meeting SDK's REST calls. Every request goes through {@link MeetingCommonHttpManager} to the
 * "meeting" service (account calls to "account"); the callback's type argument is the bean that
 * the response's data is read into.
 */
public class ApiServer {
    /**
     * Also serves as the request tag of logout and refresh, besides being the log tag.
     */
    private static final String TAG = "ApiServer";
    /**
     * Service name passed to the get overload that takes one; only the account calls here name a
     * service.
     */
    private static final String ACCOUNT = "account";
    private static final String MEETING = "meeting";
    /**
     * LONG_OR_DOUBLE keeps whole numbers whole in toMap: a bean field scheduleId = 123 comes back
     * as Long 123, where Gson's default would give Double 123.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ApiServer instance;

    public static ApiServer getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (ApiServer.class) {
                if (instance == null) {
                    instance = new ApiServer();
                }
            }
        }
        return instance;
    }

    private ApiServer() {
    }

    private static MeetingCommonHttpManager http() {
        return MeetingCommonHttpManager.getInstance();
    }

    private static MeetingCookieManager cookies() {
        // Assumes the manager's cookie manager is a MeetingCookieManager; any other type throws
        // ClassCastException on the first cookie call.
        return (MeetingCookieManager) http().getCookieManager();
    }

    private static String api(String path, Object... args) {
        // Formats only when ids are given, using Locale.ROOT so digits stay ASCII under any device
        // locale; a path without ids is used as written, even with a % in it. For example,
        // template "a/%d/b" with 42 gives "/a/42/b".
        String p = args.length == 0 ? path : String.format(Locale.ROOT, path, args);
        // Adds the leading slash when missing, so "x" and "/x" give the same path.
        return p.startsWith("/") ? p : "/" + p;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads the arguments as key, value pairs; a trailing key without a value is ignored and
        // null values are dropped. For example, map("a", 1, "b", null, "c") gives {a=1}. Keys must
        // be Strings or the cast throws.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    /** A request bean as the map of its JSON fields. */
    private static Map<String, Object> toMap(Object bean) {
        if (bean == null) {
            return new HashMap<>();
        }
        // A map argument is copied, so later changes by either side do not reach the other.
        if (bean instanceof Map) {
            return new HashMap<>((Map<String, Object>) bean);
        }
        // Round-trips through JSON, so the keys are the bean's serialized field names, null fields
        // are left out by Gson's default, and nested objects become maps and lists.
        Map<String, Object> m = GSON.fromJson(GSON.toJson(bean), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Guards against fromJson returning null.
        return m == null ? new HashMap<>() : m;
    }

    private static MeetingHttpRequest get(String api, Map<String, Object> params, HttpCallback cb, Object tag) {
        return http().get(api, params, null, cb, tag);
    }

    private static MeetingHttpRequest post(String api, Map<String, Object> params, HttpCallback cb, Object tag) {
        return http().post(api, params, cb, tag);
    }

    // ---- cookies and session ----

    public static void saveCookies(String url) {
        // Static, unlike the other cookie helpers; it hands the URL to the cookie manager.
        cookies().setCookieByUrl(url);
    }

    public void setCookies(HashMap<String, String> cookieMap) {
        cookies().setCookies(cookieMap);
    }

    public void setCookies(String key, String value, String domain) {
        cookies().setCookie(key, value, domain);
    }

    public void setWpsSid(String wpsSid) {
        // An empty or null id leaves any current wps_sid cookie as it is.
        if (!TextUtils.isEmpty(wpsSid)) {
            cookies().setCookie("wps_sid", wpsSid);
        }
    }

    public void clearCookies() {
        cookies().clearCookies();
    }

    public String getServerBranch() {
        // Read from the HTTP manager itself, while getServerRepo reads a server_repo cookie.
        return http().getServerBranch();
    }

    public String getServerRepo() {
        String repo = cookies().getCookie("server_repo");
        // A missing cookie gives "", so callers always get a string.
        return repo == null ? "" : repo;
    }

    public MeetingHttpRequest apiUsersLogout() {
        // Fire-and-forget: no parameters and no callback, so the outcome is reported to no one.
        return post(api(ApiConstant.LOGIN_OUT), null, null, TAG);
    }

    public MeetingHttpRequest apiUsersRefresh() {
        // Like logout, a POST with no parameters and no callback.
        return post(api(ApiConstant.USERS_REFRESH), null, null, TAG);
    }

    public MeetingHttpRequest apiGetAgreement(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.API_AGREEMENT_LATEST), null, callback, tag);
    }

    /** Fetches the server's tip for an error code and shows it. */
    public MeetingHttpRequest getErrorInfoByCode(final int code, final String source) {
        // The error code goes into the path, and source also serves as the request tag.
        return get(api(ApiConstant.ERROR_CODE_INFO, code), null, new HttpCallback() {
            @Override
            public void onSucceedSource(int what, HttpResponse response) {
                try {
                    JSONObject json = new JSONObject(response.getContent());
                    JSONObject data = json.optJSONObject("data");
                    // Takes data.msg, falling back to the top-level msg when data is absent or has
                    // none. For example, {"msg":"A","data":{}} gives "A", and
                    // {"msg":"A","data":{"msg":"B"}} gives "B".
                    String msg = data != null ? data.optString("msg", json.optString("msg")) : json.optString("msg");
                    LogUtil.d(TAG, "getErrorInfoByCode | code=" + code + " source=" + source + " msg=" + msg);
                    // An empty message shows nothing; only the log line records the call.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showCenterToast(msg);
                    }
                } catch (Exception e) {
                    // A body that is not JSON is logged and otherwise ignored, the same as a
                    // failed request.
                    LogUtil.e(TAG, "getErrorInfoByCode | " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                LogUtil.e(TAG, "getErrorInfoByCode | code=" + code + " failed " + errorCode + " " + errorMsg);
            }
        }, source);
    }

    // ---- kit login, tokens, account ----

    public MeetingHttpRequest getAkSk(String token, HttpCallback callback, Object tag) {
        // The token goes as a parameter of the GET.
        return get(api(ApiConstant.KMT_KIT_AKSK), map("token", token), callback, tag);
    }

    public MeetingHttpRequest getKMeetingToken(String encrypt, long timestamp, boolean ignorePackageNameVerify, String appCode, HttpCallback callback, Object tag) {
        // Sent through post with sign, timestamp, ignore_package_name_verify and app_code; a null
        // encrypt or appCode is left out by map.
        return post(api(ApiConstant.KMT_KIT_TOKEN), map("sign", encrypt, "timestamp", timestamp,
                "ignore_package_name_verify", ignorePackageNameVerify, "app_code", appCode), callback, tag);
    }

    public MeetingHttpRequest kMeetingLogin(String authCode, HttpCallback callback, Object tag) {
        // The auth code goes as auth_code.
        return post(api(ApiConstant.KMT_KIT_LOGIN), map("auth_code", authCode), callback, tag);
    }

    public MeetingHttpRequest getAccountInfo(HttpCallback callback, Object tag) {
        // Goes to the account service, as do the account list, identity and authorization
        // challenge calls.
        return http().get(ACCOUNT, api(ApiConstant.ACCOUNT_INFO_API), null, null, callback, tag);
    }

    public MeetingHttpRequest getManyAccountList(HttpCallback callback, Object tag) {
        // Uses a literal path, not an ApiConstant template.
        return http().get(ACCOUNT, "/p/auth/users", null, null, callback, tag);
    }

    public MeetingHttpRequest requestIdentity(HttpCallback callback, Object tag) {
        return http().get(ACCOUNT, api(ApiConstant.IDENTITY), null, null, callback, tag);
    }

    public MeetingHttpRequest putUserNickname(String nickname, HttpCallback callback, Object tag) {
        // A PUT carrying only the new name.
        return http().put(api(ApiConstant.MY_USER), map("name", nickname), callback, tag);
    }

    public MeetingHttpRequest getWpsPlusPrivilege(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.WPS_PLUS_PRIVILEGE), null, callback, tag);
    }

    public MeetingHttpRequest getUserPermission(String permission, HttpCallback callback, Object tag) {
        // Asks about one named permission per call.
        return get(api(ApiConstant.USER_PERMISSIONS), map("permission", permission), callback, tag);
    }

    public MeetingHttpRequest getBridgeSign(String path, HttpCallback callback) {
        // Overloads without a tag fill in a fixed string and otherwise send the same request.
        return getBridgeSign(path, callback, "getBridgeSign");
    }

    public MeetingHttpRequest getBridgeSign(String path, HttpCallback callback, Object tag) {
        // The given path is sent as the path parameter.
        return get(api(ApiConstant.GET_BRIDGE_SIGN), map("path", path), callback, tag);
    }

    public MeetingHttpRequest getConfigData(String platform, String packageName, HttpCallback callback, Object tag) {
        // Either value is left out when null.
        return get(api(ApiConstant.APP_CONFIG), map("platform", platform, "package_name", packageName), callback, tag);
    }

    public MeetingHttpRequest getFeatureVisibleConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.FEATURE_VISIBLE), null, callback, tag);
    }

    public MeetingHttpRequest getRtcConfig(HttpCallback callback) {
        return getRtcConfig(callback, "getRtcConfig");
    }

    public MeetingHttpRequest getRtcConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.RTC_CONFIG), null, callback, tag);
    }

    public MeetingHttpRequest getLogConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.LOG_CONFIG), null, callback, tag);
    }

    public MeetingHttpRequest uploadLogFile(List<File> files, HttpCallback callback, Object tag) {
        // Hands the files to the manager's log upload call rather than to post.
        return http().postLogFile(api(ApiConstant.UPLOAD_LOG), files, callback, tag);
    }

    public MeetingHttpRequest uploadEvents(List<HashMap<String, Object>> events, HttpCallback callback) {
        // All events go in one request under the single events parameter.
        return post(api(ApiConstant.DATACOLLECTION), map("events", events), callback, "uploadEvents");
    }

    public MeetingHttpRequest feedBackUseExample(Object feedBackBean, HttpCallback callback, Object tag) {
        // The feedback bean is sent as its JSON fields through toMap.
        return post(api(ApiConstant.API_FEEDBACK), toMap(feedBackBean), callback, tag);
    }

    // ---- settings ----

    public MeetingHttpRequest getDefaultSetting(String key, HttpCallback callback) {
        // Fetches one default setting by key; getASRSetting and getAiBotSetting are this call with
        // "asr" and "ai_bot".
        return get(api(ApiConstant.DEF_SETTING_CONFIG), map("key", key), callback, "getDefaultSetting");
    }

    public MeetingHttpRequest putRecordSetting(Object setting, HttpCallback callback) {
        // Record, ASR and AI bot settings all PUT their bean to this same endpoint and differ only
        // in their tag, so the bean's fields are the whole difference in what is sent.
        return http().put(api(ApiConstant.DEF_SETTING_CONFIG), toMap(setting), callback, "putRecordSetting");
    }

    public MeetingHttpRequest getASRSetting(HttpCallback callback) {
        return getDefaultSetting("asr", callback);
    }

    public MeetingHttpRequest putASRSetting(Object setting, HttpCallback callback) {
        return http().put(api(ApiConstant.DEF_SETTING_CONFIG), toMap(setting), callback, "putASRSetting");
    }

    public MeetingHttpRequest getAiBotSetting(HttpCallback callback) {
        return getDefaultSetting("ai_bot", callback);
    }

    public MeetingHttpRequest putAiBotSetting(Object setting, HttpCallback callback) {
        return http().put(api(ApiConstant.DEF_SETTING_CONFIG), toMap(setting), callback, "putAiBotSetting");
    }

    public MeetingHttpRequest getRecordDir(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.RECORD_DIR), null, callback, tag);
    }

    public MeetingHttpRequest getMeetingSwitchConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.SWITCH_CONFIG), null, callback, tag);
    }

    public MeetingHttpRequest saveMeetingSwitchConfig(Map<String, Object> config, HttpCallback callback, Object tag) {
        // The config map is passed on as given, without toMap.
        return http().put(api(ApiConstant.SWITCH_CONFIG), config, callback, tag);
    }

    public MeetingHttpRequest getRealtimeTranscriptConfig(String accessCode, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_REALTIME_TRANSCRIPT), map("access_code", accessCode), callback, tag);
    }

    // ---- meetings ----

    public MeetingHttpRequest getMeetingSimpleInfoNew(String meetingCode, HttpCallback callback) {
        return getMeetingSimpleInfoNew(meetingCode, callback, "getMeetingSimpleInfoNew");
    }

    public MeetingHttpRequest getMeetingSimpleInfoNew(String meetingCode, HttpCallback callback, Object tag) {
        // The meeting code is part of the path; unlike getMeetingSimpleInfo, no token is sent.
        return get(api(ApiConstant.MEETING_SIMPLE_INFO_NEW, meetingCode), null, callback, tag);
    }

    public MeetingHttpRequest getMeetingSimpleInfo(String token, String meetingCode, HttpCallback callback) {
        return getMeetingSimpleInfo(token, meetingCode, callback, "getMeetingSimpleInfo");
    }

    public MeetingHttpRequest getMeetingSimpleInfo(String token, String meetingCode, HttpCallback callback, Object tag) {
        // Sends the token as a parameter, which is dropped when null.
        return get(api(ApiConstant.MEETING_SIMPLE_INFO, meetingCode), map("token", token), callback, tag);
    }

    public MeetingHttpRequest getMeetingInfo(String accessCode, HttpCallback callback) {
        // Chains to the waiting=false form with the tag getMeetingInfo.
        return getMeetingInfo(accessCode, false, callback);
    }

    public MeetingHttpRequest getMeetingInfo(String accessCode, HttpCallback callback, Object tag) {
        // This overload never sends waiting, the same as waiting=false.
        return get(api(ApiConstant.MEETING_INFO, accessCode), null, callback, tag);
    }

    public MeetingHttpRequest getMeetingInfo(String accessCode, boolean waiting, HttpCallback callback) {
        return getMeetingInfo(accessCode, waiting, callback, "getMeetingInfo");
    }

    public MeetingHttpRequest getMeetingInfo(String accessCode, boolean waiting, HttpCallback callback, Object tag) {
        // waiting adds waiting=true; when false, no parameter is sent at all rather than
        // waiting=false.
        return get(api(ApiConstant.MEETING_INFO, accessCode), waiting ? map("waiting", true) : null, callback, tag);
    }

    public MeetingHttpRequest getEnterAuth(String meetingId, String enterApplyId, HttpCallback callback, Object tag) {
        // The meeting id is in the path and the enter application id is a parameter.
        return get(api(ApiConstant.AUTH, meetingId), map("enter_apply_id", enterApplyId), callback, tag);
    }

    public MeetingHttpRequest getIMRoomInfoToken(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.RY_TOKEN), null, callback, tag);
    }

    public MeetingHttpRequest getChatUsers(String chatId, List<String> users, HttpCallback callback) {
        return getChatUsers(chatId, users, callback, "getChatUsers");
    }

    public MeetingHttpRequest getChatUsers(String chatId, List<String> users, HttpCallback callback, Object tag) {
        // Passes a null room id, which map drops, so only chat_id and user_ids are sent.
        return getChatUsers(chatId, users, null, callback, tag);
    }

    public MeetingHttpRequest getChatUsers(String chatId, List<String> users, String roomId, HttpCallback callback, Object tag) {
        // Sent through post, with the id list under user_ids.
        return post(api(ApiConstant.USERS_INFO_2), map("chat_id", chatId, "user_ids", users, "room_id", roomId), callback, tag);
    }

    public MeetingHttpRequest getMeetingShareData(String accessCode, long scheduleId, String dayTime, long teamId, HttpCallback callback) {
        // The long ids are always sent, zero included; only a null accessCode or dayTime is
        // dropped.
        return get(api(ApiConstant.MEETING_MEETING_SHARE_DATA), map("access_code", accessCode,
                "schedule_id", scheduleId, "day_time", dayTime, "team_id", teamId), callback, "getMeetingShareData");
    }

    public MeetingHttpRequest getFileShareLink(String fileId, HttpCallback callback) {
        return get(api(ApiConstant.LINKS_INFO_GET_V3, fileId), null, callback, "getFileShareLink");
    }

    public MeetingHttpRequest getMeetingTimeInfo(String roomId, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_TIME_INFO, roomId), null, callback, tag);
    }

    public MeetingHttpRequest getMeetingTimeCostInfoV2(String roomId, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_TIME_INFO_2, roomId), null, callback, tag);
    }

    /** One page (from 1) of the user's time bills, newest first: the time detail list. */
    public MeetingHttpRequest getMeetingTimeCostInfo(int page, int pageSize, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_TIME_COST_INFO), map("page", page, "page_size", pageSize), callback, tag);
    }

    public MeetingHttpRequest postTimeBillBatch(HttpCallback callback) {
        return postTimeBillBatch(callback, "postTimeBillBatch");
    }

    public MeetingHttpRequest postTimeBillBatch(HttpCallback callback, Object tag) {
        return post(api(ApiConstant.MEETING_TIME_INFO_POST), null, callback, tag);
    }

    public MeetingHttpRequest getTimebillingOverview(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.TIMEBILLING_OVERVIEW), null, callback, tag);
    }

    public MeetingHttpRequest startAiCustody(String accessCode, HttpCallback callback, Object tag) {
        // Start and cancel share one path: POST starts and DELETE cancels, while
        // getAiCustodyStatus reads from a separate path.
        return post(api(ApiConstant.AI_CUSTODY_HOST, accessCode), null, callback, tag);
    }

    public MeetingHttpRequest cancelAiCustody(String accessCode, HttpCallback callback, Object tag) {
        return http().delete(api(ApiConstant.AI_CUSTODY_HOST, accessCode), null, callback, tag);
    }

    public MeetingHttpRequest getAiCustodyStatus(String accessCode, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.AI_CUSTODY_STATUS, accessCode), null, callback, tag);
    }

    // ---- schedules (rili) ----

    public MeetingHttpRequest getMeetingDetailData(String accessCode, HttpCallback callback) {
        return get(api(ApiConstant.SCHEDULE_DETAIL), map("access_code", accessCode), callback, "getMeetingDetailData");
    }

    public MeetingHttpRequest getMeetingDetailData(long scheduleId, long teamId, long dayTime, HttpCallback callback) {
        // Here day_time is a long, while the access-code overload sends only access_code.
        return get(api(ApiConstant.SCHEDULE_DETAIL), map("schedule_id", scheduleId, "team_id", teamId, "day_time", dayTime),
                callback, "getMeetingDetailData");
    }

    /** The same request as {@link #getMeetingDetailData(long, long, long, HttpCallback)}, without debug logging. */
    public MeetingHttpRequest getMeetingDetailDataSilently(long scheduleId, long teamId, long dayTime, HttpCallback callback) {
        return http().get(api(ApiConstant.SCHEDULE_DETAIL), map("schedule_id", scheduleId, "team_id", teamId, "day_time", dayTime),
                null, callback, "getMeetingDetailDataSilently", false);
    }

    public MeetingHttpRequest getScheduleInfo(long scheduleId, HttpCallback callback) {
        // The schedule path is shared: GET reads it, cancelBookingMeeting sends DELETE to it and
        // updateMeetingAttach sends PUT to it.
        return get(api(ApiConstant.SCHEDULE_OPT, scheduleId), null, callback, "getScheduleInfo");
    }

    public MeetingHttpRequest getMeetingMembers(String accessCode, HttpCallback callback) {
        return get(api(ApiConstant.SCHEDULE_MEMBERS), map("access_code", accessCode), callback, "getMeetingMembers");
    }

    public MeetingHttpRequest getMeetingMembers(long scheduleId, long teamId, HttpCallback callback) {
        // Looks up members by access code or by schedule and team; getMeetingAllMembers instead
        // puts the schedule id in the path.
        return get(api(ApiConstant.SCHEDULE_MEMBERS), map("schedule_id", scheduleId, "team_id", teamId), callback, "getMeetingMembers");
    }

    public MeetingHttpRequest getMeetingAllMembers(long scheduleId, long teamId, HttpCallback callback) {
        return get(api(ApiConstant.SCHEDULE_ALL_MEMBERS, scheduleId), map("team_id", teamId), callback, "getMeetingAllMembers");
    }

    public MeetingHttpRequest getProcessMeetingMembers(long scheduleId, long meetingId, int provider, HttpCallback callback) {
        return get(api(ApiConstant.MEETING_PROCESS_MEMBERS), map("schedule_id", scheduleId, "meeting_id", meetingId,
                "provider", provider), callback, "getProcessMeetingMembers");
    }

    public MeetingHttpRequest getMeetingCount(long scheduleId, HttpCallback callback) {
        return get(api(ApiConstant.MEETING_COUNT), map("schedule_id", scheduleId), callback, "getMeetingCount");
    }

    public MeetingHttpRequest getMeetingCopyInfo(long scheduleId, long teamId, long dayTime, HttpCallback callback) {
        // Takes the same three ids as the schedule detail call, sent to the copy path.
        return get(api(ApiConstant.RILI_SCHEDULE_COPY), map("schedule_id", scheduleId, "team_id", teamId, "day_time", dayTime),
                callback, "getMeetingCopyInfo");
    }

    public MeetingHttpRequest getMeetingShareFile(long scheduleId, HttpCallback callback) {
        return get(api(ApiConstant.MEETING_SHARE_FILE), map("schedule_id", scheduleId), callback, "getMeetingShareFile");
    }

    public MeetingHttpRequest autoBookingMeeting(long scheduleId, long teamId, long dayTime, boolean repeat, HttpCallback callback) {
        // The schedule id is in the path and the rest goes as parameters; repeat is always sent,
        // false included.
        return post(api(ApiConstant.AUTO_BOOKING_MEETING, scheduleId), map("team_id", teamId, "day_time", dayTime, "repeat", repeat),
                callback, "autoBookingMeeting");
    }

    public MeetingHttpRequest cancelBookingMeeting(long scheduleId, long dayTime, int modeType, HttpCallback callback, Object tag) {
        // DELETE with day_time and mode_type as parameters.
        return http().delete(api(ApiConstant.SCHEDULE_OPT, scheduleId), map("day_time", dayTime, "mode_type", modeType),
                callback, tag);
    }

    public MeetingHttpRequest quitBookingMeeting2(long scheduleId, long teamId, HttpCallback callback, Object tag) {
        return post(api(ApiConstant.QUIT_SCHEDULE, scheduleId), map("team_id", teamId), callback, tag);
    }

    public MeetingHttpRequest updateMeetingAttach(long scheduleId, Object attach, HttpCallback callback) {
        // The attach bean goes through toMap and is sent with PUT to the schedule path.
        return http().put(api(ApiConstant.SCHEDULE_OPT, scheduleId), toMap(attach), callback, "updateMeetingAttach");
    }

    public MeetingHttpRequest getBookingConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.BOOKING_CONFIG), null, callback, tag);
    }

    public MeetingHttpRequest getRiliGroups(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.USERS_RILI_GROUP), null, callback, tag);
    }

    public MeetingHttpRequest putRiliGroups(long teamId, HttpCallback callback) {
        // PUT and DELETE use the same group path, each with only team_id.
        return http().put(api(ApiConstant.USERS_RILI_GROUP), map("team_id", teamId), callback, "putRiliGroups");
    }

    public MeetingHttpRequest deleteRiliGroups(long teamId, HttpCallback callback) {
        return http().delete(api(ApiConstant.USERS_RILI_GROUP), map("team_id", teamId), callback, "deleteRiliGroups");
    }

    public MeetingHttpRequest getHistoryMeeting(long beforeTime, int limit, boolean filterRecords, boolean filterFiles, HttpCallback callback) {
        // Every paging and filter value is sent, the booleans included when false.
        return get(api(ApiConstant.MEETING_HISTORY_ALL), map("before_time", beforeTime, "limit", limit,
                "filter_records", filterRecords, "filter_files", filterFiles), callback, "getHistoryMeeting");
    }

    // ---- records ----

    public MeetingHttpRequest getRecordListByScheduleId(long scheduleId, long dayTime, HttpCallback callback) {
        return getRecordListByScheduleId(scheduleId, dayTime, callback, "getRecordListByScheduleId");
    }

    public MeetingHttpRequest getRecordListByScheduleId(long scheduleId, long dayTime, HttpCallback callback, Object tag) {
        // The record list path is shared: by schedule, by room with provider, and by room with
        // simple=true.
        return get(api(ApiConstant.RECORD_LIST), map("schedule_id", scheduleId, "day_time", dayTime), callback, tag);
    }

    public MeetingHttpRequest getRecordListByRoomId(long roomId, long dayTime, HttpCallback callback, int provider, Object tag) {
        return get(api(ApiConstant.RECORD_LIST), map("room_id", roomId, "day_time", dayTime, "provider", provider), callback, tag);
    }

    public MeetingHttpRequest getRecordSimpleListByRoomId(long roomId, long dayTime, int provider, HttpCallback callback, Object tag) {
        return get(api(ApiConstant.RECORD_LIST), map("room_id", roomId, "day_time", dayTime, "provider", provider, "simple", true),
                callback, tag);
    }

    // ---- TV and meeting room devices ----

    public MeetingHttpRequest requestTVDeviceInfo(String code, Object tag, HttpCallback callback) {
        // In this signature the tag comes before the callback, unlike the methods around it.
        return get(api(ApiConstant.MEETING_ROOM_DEVICE), map("code", code), callback, tag);
    }

    public MeetingHttpRequest getMeetingRoomConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_ROOM_INFO), null, callback, tag);
    }

    public MeetingHttpRequest getMeetingTypeConfig(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.MEETING_TYPE_CONFIG), null, callback, tag);
    }

    public MeetingHttpRequest putMeetingRoomConfig(Map<String, Object> config, HttpCallback callback, Object tag) {
        // The config map is sent as given, as in saveMeetingSwitchConfig.
        return http().put(api(ApiConstant.MEETING_ROOM_INFO), config, callback, tag);
    }

    public MeetingHttpRequest getAuthorizationChallenge(HttpCallback callback) {
        return http().get(ACCOUNT, "/p/authorization/challenge", null, null, callback, "getAuthorizationChallenge");
    }

    public MeetingHttpRequest postMessageToRoomDevice(String deviceId, Map<String, Object> message, HttpCallback callback, Object tag) {
        // Sends the message map as given; notifyRoomsEnterMeeting posts to the same device path
        // after toMap.
        return post(api(ApiConstant.DEVICE_MESSAGE_API, deviceId), message, callback, tag);
    }

    public MeetingHttpRequest notifyRoomsEnterMeeting(HttpCallback callback, String deviceId, Object message) {
        return post(api(ApiConstant.DEVICE_MESSAGE_API, deviceId), toMap(message), callback, "notifyRoomsEnterMeeting");
    }

    // ---- third-party meeting providers ----

    public MeetingHttpRequest getThirdUserId(int provider, HttpCallback callback) {
        // A negative provider sends no parameters, so provider=0 is sent but -1 sends none.
        return get(api(ApiConstant.THIRD_MEETING_USER), provider >= 0 ? map("provider", provider) : null, callback, "getThirdUserId");
    }

    public MeetingHttpRequest getAuthKey(int provider, HttpCallback callback) {
        // Follows the same provider rule as getThirdUserId.
        return get(api(ApiConstant.THIRD_MEETING_USER_LOGIN_AUTH), provider >= 0 ? map("provider", provider) : null, callback, "getAuthKey");
    }

    public MeetingHttpRequest getThirdInitConfig(HttpCallback callback) {
        return get(api(ApiConstant.THIRD_MEETING_INIT_CONFIG), null, callback, "getThirdInitConfig");
    }

    public MeetingHttpRequest getThirdInitToken(HttpCallback callback) {
        return getThirdInitToken(callback, "getThirdInitToken");
    }

    public MeetingHttpRequest getThirdInitToken(HttpCallback callback, Object tag) {
        return get(api(ApiConstant.THIRD_MEETING_SDK_TOKEN), null, callback, tag);
    }

    public MeetingHttpRequest getThirdLoginConfig(HttpCallback callback) {
        return get(api(ApiConstant.THIRD_MEETING_LOGIN_CONFIG), null, callback, "getThirdLoginConfig");
    }

    public MeetingHttpRequest thirdCreateMeeting(HttpCallback callback, Object tag) {
        // Creates without subject or password; the overload below sends theme as subject and
        // leaves out whichever value is null.
        return post(api(ApiConstant.THIRD_MEETING_CREATE), null, callback, tag);
    }

    public MeetingHttpRequest thirdCreateMeeting(HttpCallback callback, String theme, String password, Object tag) {
        return post(api(ApiConstant.THIRD_MEETING_CREATE), map("subject", theme, "password", password), callback, tag);
    }
}
