/*
 * Gathers the meeting client's HTTP constants: base URLs, server result codes, host tags and
 * placeholders, URL fragments excluded from signing, API paths and known domains.
 * Domain.getDomainSet is the only real logic. It builds a domain list from the base URLs in
 * PrivatizationConfig, keyed by the tags in HostTag.HOST_TAG_SET. Outside the privatized and
 * overseas modes it adds the built-in defaults, then caches the list until a forced rebuild.
 * MeetingRequestQueue matches request URLs against UnSign.UN_SIGN_SET.
 */
package cn.norvavio.yun.meeting.common.net.http.constant;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

public final class HttpConstant {


    public static final String MEETING_URL = "https://meeting.kdocs.cn";
    public static final String KDOCS_URL = "https://www.kdocs.cn";
    /**
     * This and the next two URLs go through the proxy path on the meeting host rather than
     * straight to their own hosts.
     */
    public static final String ACCOUNT_URL = "https://meeting.kdocs.cn/api/v1/proxy/account.norvavio.cn";
    public static final String PLUSSVR_KDOCS_URL = "https://meeting.kdocs.cn/api/v1/proxy/plussvr.kdocs.cn";
    public static final String DRIVE_WPS_URL = "https://meeting.kdocs.cn/api/v1/proxy/drive.norvavio.cn";
    public static final String RILI_URL = "https://rili.norvavio.cn";
    public static final String QS_URL = "https://newcas.quanshimeet.cn";

    public static final String WOA_RONGIM_URL = "https://meeting.kdocs.cn/api/v1/proxy/discuss.kdocs.cn/meeting";
    /**
     * Keeps a trailing slash so a target host can be added straight after it. UnSign.HOST_PROXY
     * reuses this value.
     */
    public static final String MEETING_DOMAIN_PROXY = "https://meeting.kdocs.cn/api/v1/proxy/";

    /**
     * http body参数key
     */
    public static final class BodyParamsKey {

        /**
         * Name of the CSRF token field in a request body.
         */
        public static final String CSRF_KEY = "csrfmiddlewaretoken";
    }


    /**
     * HTTPException返回码
     */
    public static final class NetCode {

        /**
         * 请求成功
         */
        public static final int SUCCESS = 0;

        /**
         * 参数错误
         */
        public static final int INVALID_ARGUMENT = 1;

        /**
         * 签名错误
         */
        public static final int SIGNATURE_MISMATCH = 2;

        /**
         * 权限错误（比如没有桌面所有权限，没有文件编辑权限）
         */
        public static final int PERMISSION_DENIED = 3;

        /**
         * 禁止操作
         */
        public static final int FORBIDDEN = 4;

        /**
         * 记录不存在
         */
        public static final int RECORD_NOT_EXISTS = 5;

        /**
         * 操作太频繁，请稍后再试
         */
        public static final int OPERATION_FREQUENTLY = 6;

        /**
         * 外部请求结果错误（比如redis没有缓存析出cacherKey）
         */
        public static final int EXTERNAL_REQUEST_LOGIC_ERROR = 7;

        /**
         * RPC调用失败
         */
        public static final int RPC_ERROR = 8;

        /**
         * DB错误
         */
        public static final int DB_OPERATE_FAILED = 9;

        /**
         * 缓存错误
         */
        public static final int CACHE_OPERATE_FAILED = 10;

        //用户未实名认证
        public static final int USER_NOT_REAL_NAME = 20;
        /**
         * Sits in the 20s user-account band with the real-name and sensitive-nickname codes.
         */
        public static final int USER_IN_GLOBAL_BLACK_LIST = 21;
        //昵称中包含敏感词
        public static final int USER_NAME_SENSITIVE = 22;


        /**
         * API一些错误码
         */
        // 需要登录用户
        public static final int USER_NOT_LOGIN = 200;
        // 用户不存在
        public static final int USER_NOT_EXISTS = 201;
        // 用户已经是主讲人
        public static final int USER_ALREADY_IS_SPEAKER = 202;
        // 用户在会议黑名单中
        public static final int USER_IN_MEETING_BLACK_LIST = 203;
        // 用户已经是网络会议主持人
        public static final int USER_ALREADY_HOST = 204;
        //用户在其他设备加入
        public static final int USER_OTHER_DEVICE_JOINED = 205;
        // 当前操作不允许关闭分享
        public static final int USER_NOT_ALLOW_CLOSE_SHARE = 206;
        // 当前操作不允许成为主持人
        public static final int USER_NOT_ALLOW_BE_HOST = 207;
        // 当前操作不允许成为主讲人
        public static final int USER_NOT_ALLOW_BE_SPEAKER = 208;

        // host 不允许踢出用户
        public static final int HOST_NOT_ALLOW_KICK_OUT = 209;

        // 昵称包含特殊字符无效
        public static final int USER_INVALID_NICKNAME = 250;

        // 不存在会议
        public static final int MEETING_NOT_EXISTS = 100;

        // 会议主持人已锁会
        public static final int MEETING_LOCKED = 101;

        //会议AppId为空
        public static final int MEETING_APP_ID_IS_EMPTY = 102;

        //已经有其他端在开会
        public static final int OTHER_MEETING_STARTED = 103;

        //管理员禁止分享屏幕
        public static final int MEETING_NOT_ALLOW_SHARE = 104;

        //会议人数超限
        public static final int MEETING_USER_COUNT_OUT_OF_LIMIT = 105;

        // 设备离线
        public static final int DEVICE_OFFLINE = 800;
        /**
         * These four share the 800 band with DEVICE_OFFLINE.
         */
        public static final int DEVICE_QR_CODE_EXPIRED = 801;
        public static final int EXAM_AVATAR_FAILED = 802;
        public static final int INVALID_AVATAR = 803;
        public static final int ERR_UPDATE_AVATAR_RATE_LIMIT_EXCEED = 804;

        // rtc用户被踢出
        public static final int RTC_USER_KILLED = 400;

        //由服务端返回
        public static final int INTERNAL_ERROR = 65518;

        // 文件相关错误码
        // 获取文件链接失败
        public static final int FILE_GENERATE_LINK_FAIL = 300;
        // 文件不存在
        public static final int FILE_NOT_EXISTS = 301;

        // 预约查询会议不存在
        public static final int BOOKING_SCHEDULE_NOT_EXISTS = 600;
        // 预约查询未登录
        public static final int BOOKING_SCHEDULE_NOT_LOGIN = 601;
        // 预约创建会议失败
        public static final int BOOKING_SCHEDULE_CREATE_FAILED = 602;
        // 预约记录创建失败
        public static final int BOOKING_RECORD_CREATE_FAILED = 603;
        // 预约记录不存在
        public static final int BOOKING_RECORD_NOT_EXISTS = 604;
        // 日程记录不存在
        public static final int SCHEDULE_RECORD_NOT_EXISTS = 605;
        // 日程未接受邀请
        public static final int BOOKING_SCHEDULE_NOT_INVITE = 606;

        /**
         * 计费相关
         */
        //企业服务未开通，或未绑定设备
        public static final int TIME_BILLING_COMMON_ERROR = 700;
        //余额不足
        public static final int TIME_BILLING_BALANCE_LACK = 701;

        /**
         * 语音/视频会议设备接入
         */
        //设备不存在
        public static final int MEETING_DEVICE_NOT_EXISTS = 500;
        //设备已存在
        public static final int MEETING_DEVICE_ALREADY_EXISTS = 501;
        //会议室不存在
        public static final int MEETING_ROOM_NOT_EXISTS = 502;
        //会议室已存在
        public static final int MEETING_ROOM_ALREADY_EXISTS = 503;
        //会议室不能用
        public static final int MEETING_ROOM_DISABLE = 504;
        //设备未绑定企业
        public static final int MEETING_DEVICE_NOT_BIND_COMPANY = 505;
        //设备未绑定会议室
        public static final int MEETING_DEVICE_NOT_BIND_ROOM = 506;
        //设备已删除
        public static final int MEETING_DEVICE_DELETED = 507;
        //会议室已删除
        public static final int MEETING_ROOM_DELETED = 508;


        // wps client 未知
        public static final int UNKNOWN = 65535;

        // 其他
        public static final int UNAVAILABLE = 65534;
    }

    /**
     * HOST选择器中的host标志
     **/
    public static final class HostTag {
        /*$entry(meeting)$*/
        public static final String MEETING = "meeting";
        /*$entry(account)$*/
        public static final String ACCOUNT = "account";
        /*$entry(plussvr)$*/
        public static final String PLUSSVR = "plussvr";
        /*$entry(drive)$*/
        public static final String DRIVE = "drive";
        /**
         * RILI and QS have no entry comments like the tags above; they are still looked up in
         * getDomainSet through HOST_TAG_SET.
         */
        public static final String RILI = "rili";
        public static final String QS = "qsmeeting";

        /**
         * The array order sets the order in which getDomainSet adds configured hosts. A tag yields
         * a domain only if it is a key in the privatization map.
         */
        public static String[] HOST_TAG_SET = {MEETING, ACCOUNT, PLUSSVR, DRIVE, RILI,
                QS
        };
    }

    /**
     * host占位符
     **/
    public static final class HostPlaceHolder {
        /*$entry(meeting)$*/
        public static final String MEETING = "$entry(meeting)$/";
        /*$entry(plus)$*/
        public static final String PLUS = "$entry(plus)$/";

        /**
         * Follows the same "$entry(name)$/" shape with a trailing slash as the other placeholders.
         */
        public static final String RILI = "$entry(rili)$/";

    }

    /**
     * http header key
     */
    public static final class HeadKey {


        //日志输出检查开启
        public static final String HTTP_LOG_DEBUG_ENABLE = "http_log_debug_enable";
    }

    /**
     * 不签名的请求URL
     */
    public static final class UnSign {


        //KMT_KIT_TOKEN
        public static final String API_KMT_KIT_TOKEN = "/api/v3/kmt-kit/token";
        //KMT_KIT_AKSK
        public static final String API_KMT_KIT_AKSK = "/api/v3/kmt-kit/aksk";

        //LOG
        public static final String API_LOG = "/logcollection/v1/";
        /**
         * Like the other entries, this is matched as a substring, so any URL containing this path
         * prefix is covered.
         */
        public static final String API_DATA_COLLECTION = "/datacollection/api/v1";

        public static final String API_TV_SOCKET = "/api/v2/user/session";


        /**
         * Same text as MEETING_DOMAIN_PROXY. Every proxied URL contains it, e.g. ACCOUNT_URL and
         * DRIVE_WPS_URL.
         */
        public static final String HOST_PROXY = MEETING_DOMAIN_PROXY;
        public static final String HOST_ACCOUNT = "account.norvavio.cn";
        public static final String HOST_PLUSSVR = "plussvr.kdocs.cn";
        public static final String HOST_DRIVE = "drive.norvavio.cn";
        public static final String HOST_KDOCS = "drive.kdocs.cn";
        /**
         * Host entries match wherever the host name appears in the URL, not only in the host part.
         */
        public static final String HOST_DOWN_APK = "kmeeting.ks3-cn-beijing.ksyuncs.com";


        /**
         * Searched with String.contains by MeetingRequestQueue.isIgnore. A URL containing any
         * entry is treated as ignored and runs at once even while the queue is blocked. Repeated
         * text only matches the same URLs twice.
         */
        public static final String[] UN_SIGN_SET = {
                API_KMT_KIT_TOKEN,
                API_KMT_KIT_AKSK,
                API_LOG,
                API_DATA_COLLECTION,
                API_TV_SOCKET,
                HOST_PROXY,
                "https://meeting.kdocs.cn/api/v1/proxy/",
                HOST_ACCOUNT,
                HOST_PLUSSVR,
                HOST_DRIVE,
                HOST_KDOCS,
                HOST_DOWN_APK,
        };
    }

    public static final class UnSecret {

        public static final String UN_SECRET_TAG_VD = "un_secret_tag_vd";

    }


    /**
     * Paths start with "/" and carry no host.
     */
    public static final class API {
        public static final String MEETING_COPY_INFO = "/api/v3/rili/schedule/copy";

        // 会议室的接口
        public static final String URL_MEETING_ROOM = "/api/v1/meetingroom";
        /**
         * The device list, device and schedules paths all sit under URL_MEETING_ROOM.
         */
        public static final String URL_MEETING_ROOM_DEVICE_LIST = "/api/v1/meetingroom/device/list";
        public static final String URL_MEETING_ROOM_DEVICE = "/api/v1/meetingroom/device";
        public static final String URL_MEETING_ROOM_SCHEDULES = "/api/v1/meetingroom/schedules";

        // IM相关接口
        public static final String URL_CREATE_CHAT_GROUP = "/api/v3/developer/ry/chats";
        /**
         * URL_RILI_GROUP, URL_GET_TOKEN and URL_GET_CONTACTS are all /api/v3 paths.
         */
        public static final String URL_RILI_GROUP = "/api/v3/rili/groups";
        public static final String URL_GET_TOKEN = "/api/v3/ry/token";
        public static final String URL_GET_CONTACTS = "/api/v3/ry/contacts";

        //log_config
        public static final String LOG_CONFIG = "/logcollection/v1/configs";

        /**
         * Shares the "/logcollection/v1/" prefix with UnSign.API_LOG, so requests to it match
         * UN_SIGN_SET.
         */
        public static final String UPLOAD_LOG = "/logcollection/v1/user/log/upload";


    }

    /**
     * 域名
     */
    public static final class Domain {
        /*$entry(meeting)$*/
        public static final String MEETING_DOMAIN = "meeting.kdocs.cn";
        /*$entry(drive)$*/
        public static final String DRIVE_DOMAIN = "drive.norvavio.cn";
        public static final String DRIVE_KDOCS_DOMAIN = "drive.kdocs.cn";
        public static final String DOMAIN = "www.kdocs.cn";
        /*$entry(plussvr)$*/
        public static final String PLUSSVR_KDOCS_DOMAIN = "plussvr.kdocs.cn";
        public static final String WPS_DOMAIN = "plussvr.norvavio.cn";
        /*$entry(account)$*/
        public static final String ACCOUNT_DOMAIN = "account.norvavio.cn";
        /**
         * A wildcard form kept as a plain string. isContainsDomain compares exact strings, so it
         * only matches an identical entry.
         */
        public static final String KDOCS_DOMAIN = "*.kdocs.cn";
        public static final String WOA_RONGIM_DOMAIN = "discuss.kdocs.cn";

        /**
         * Cache shared by both getDomainSet overloads, which are synchronized on the Domain class.
         * An empty list means it has not been built yet.
         */
        private static final List<String> domainSet = new LinkedList<>();
        /**
         * Nine fallback domains. Their order is the order in which missing ones are appended.
         */
        private static final String[] DOMAIN_SET = {DRIVE_KDOCS_DOMAIN, DRIVE_DOMAIN,
                DOMAIN, MEETING_DOMAIN, WOA_RONGIM_DOMAIN, KDOCS_DOMAIN, WPS_DOMAIN, ACCOUNT_DOMAIN, PLUSSVR_KDOCS_DOMAIN};


        /**
         * Returns the cached list when one exists, otherwise builds it.
         */
        public static synchronized List<String> getDomainSet() {
            return getDomainSet(false);
        }

        /**
         * Callers always get a new LinkedList copy, so changing the result never touches the
         * cache.
         */
        public static synchronized List<String> getDomainSet(boolean isForce) {
            try {
                // Forcing empties the cache, so the list is rebuilt from the current privatization
                // map.
                if (isForce) {
                    LogUtil.d(TAG, "getDomainSet | isForce");
                    domainSet.clear();
                }
                // Any non-empty cache is returned as is, including a partial one left by an
                // earlier exception.
                if (!domainSet.isEmpty()) {
                    return new LinkedList<>(domainSet);
                }
                LogUtil.d(TAG, "getDomainSet | domainSet is null start get");
                // Privatized mode uses only hosts taken from the config and never adds DOMAIN_SET.
                if (CommonApp.INSTANCE.isPrivatization()) {
                    for (String hostTag : HostTag.HOST_TAG_SET) {
                        if (PrivatizationConfig.INSTANCE.getPrivatizationMap().containsKey(hostTag)) {
                            String host = ((PrivatizationConfigBean) PrivatizationConfig.INSTANCE.getPrivatizationMap().get(hostTag)).getBaseUrl();
                            // HttpUrl.get throws IllegalArgumentException on a malformed base URL.
                            // The catch below then returns the domains gathered before that tag,
                            // and they stay cached.
                            HttpUrl url = HttpUrl.get(host);
                            String d = url.host();
                            // Two tags whose base URLs share a host add that host only once.
                            if (!TextUtils.isEmpty(d) && !domainSet.contains(d)) {
                                domainSet.add(d);
                            }
                        } else {
                            LogUtil.e(TAG, "getDomainSet | hostTag is " + hostTag + "  no find host");
                        }
                    }
                } else {
                    for (String hostTag : HostTag.HOST_TAG_SET) {
                        if (PrivatizationConfig.INSTANCE.getPrivatizationMap().containsKey(hostTag)) {
                            String host = ((PrivatizationConfigBean) PrivatizationConfig.INSTANCE.getPrivatizationMap().get(hostTag)).getBaseUrl();
                            HttpUrl url = HttpUrl.get(host);
                            String d = url.host();

                            if (!TextUtils.isEmpty(d) && !domainSet.contains(d)) {
                                domainSet.add(d);
                            }
                        } else {
                            LogUtil.e(TAG, "getDomainSet | hostTag is " + hostTag + "  no find host");
                        }
                    }
                    // Overseas mode keeps only configured hosts. Otherwise the defaults are merged
                    // in.
                    if (!CommonApp.INSTANCE.isOverseas()) {
                        if (domainSet.isEmpty()) {
                            LogUtil.e(TAG, "getDomainSet | domainSet is empty , so add all default domain");
                            // With nothing configured, all nine DOMAIN_SET entries are used in
                            // array order.
                            domainSet.addAll(Arrays.asList(DOMAIN_SET));
                        } else {
                            // Missing defaults go into a separate list, so the membership check
                            // sees only the configured hosts. Example: config gives MEETING_DOMAIN
                            // and ACCOUNT_DOMAIN, and the other seven are appended in array order
                            // starting with DRIVE_KDOCS_DOMAIN, DRIVE_DOMAIN and DOMAIN, nine in
                            // total.
                            LinkedList<String> temp = new LinkedList<>();
                            for (String defHost : DOMAIN_SET) {
                                boolean isContainsDomain = isDomainInList(defHost, domainSet);
                                if (!isContainsDomain) {
                                    LogUtil.d(TAG, "getDomainSet | defHost = " + defHost + "    isContainsDomain = " + isContainsDomain);
                                    temp.add(defHost);
                                }
                            }
                            domainSet.addAll(temp);
                        }
                    }
                }

                LinkedList<String> dataList = new LinkedList<>(domainSet);
                LogUtil.d(TAG, "getDomainSet | result data is " + dataList.toString());
                return dataList;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "getDomainSet | have exception");
            }
            // Reached only after an exception. It returns a copy of whatever was added before the
            // failure.
            LinkedList<String> dataList =  new LinkedList<>(domainSet);
            LogUtil.d(TAG, "getDomainSet | have exception result data is " + dataList.toString());
            return dataList;
        }


    }

    static boolean isDomainInList(String defHost, List<String> list) {
        return isContainsDomain(defHost, list);
    }

    /**
     * An empty target counts as present, so an empty default is never appended. Otherwise the test
     * is exact string equality against the list.
     */
    private static boolean isContainsDomain(String targetDomain, List<String> list) {
        if (TextUtils.isEmpty(targetDomain)) {
            return true;
        }
        return list.contains(targetDomain);
    }

    /**
     * Log tag used by the Domain logging calls and printHostConfig.
     */
    public static final String TAG = "HttpConstant";

    /**
     * Logs the privatization map through its toString, or a fixed message when the map is null.
     */
    private static void printHostConfig() {
        HashMap<String, PrivatizationConfigBean> configMap = PrivatizationConfig.INSTANCE.getPrivatizationMap();
        if (configMap == null) {
            LogUtil.d(TAG, "printHostConfig | configMap = null");
        } else {
            LogUtil.d(TAG, "printHostConfig | configMap = " + configMap.toString());
        }
    }


}
