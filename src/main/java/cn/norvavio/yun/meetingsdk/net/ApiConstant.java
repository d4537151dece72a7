/*
 * Collects server endpoint paths as string constants, most built as "/api/" + VERSION + a resource
 * path, so with VERSION at "v3" MY_USER reads "/api/v3/my/user". Others pin a version through V1
 * or V3 or through a literal such as "/api/v5" or "/api/dev/v1". A few live outside /api, under
 * /p, /logcollection, /datacollection or /compose. Paths holding %s or %d are templates that need
 * one argument substituted, for instance with String.format, before use.
 */
package cn.norvavio.yun.meetingsdk.net;

/**
 * @description API常量
 */
public class ApiConstant {
    /**
     * Every path concatenated from VERSION is a compile-time constant, so changing it moves all of
     * them together. The Java compiler inlines such constants into calling classes, which must be
     * recompiled to see a new value.
     */
    public static final String VERSION = "v3";
    /**
     * V1, V2 and V3 pin a segment regardless of VERSION. V3 currently equals VERSION, but paths
     * built from V3 would not follow a change to VERSION.
     */
    public static final String V1 = "v1";
    public static final String V2 = "v2";
    public static final String V3 = "v3";

    /**
     * 获取用户的免登录授权
     */
    public static final String AUTH = "/api/" + VERSION + "/meeting/%s/enter_auth";

    /**
     * 获取userToken
     */
    public static final String IDENTITY = "/p/identity";

    /**
     * 获取用户头像
     */
    public static final String USER_AVATAR = "/p/user/avatar";

    /***
     * 获取个人信息
     */
    public static final String MY_USER = "/api/" + VERSION + "/my/user";

    /***
     * 获取配置信息
     */
    public static final String APP_CONFIG = "/api/" + VERSION + "/app_configs";
    /***
     * 获取用户设置
     */
    public static final String DEF_SETTING_CONFIG = "/api/" + VERSION + "/user/settings";
    /**
     * 获取功能可见性
     */
    public static final String FEATURE_VISIBLE = "/api/" + VERSION + "/meeting/feature_visible";

    /***
     * 历史会议列表
     */
    public static final String HISTORY_MEETING = "/api/" + VERSION + "/user/history/meetings";
    /***
     * 退出登录
     */
    public static final String LOGIN_OUT = "/api/" + VERSION + "/users/login_out";

    /***
     * 录音文件列表
     */
    public static final String RECORD_LIST = "/api/" + VERSION + "/record/files";

    /**
     * 创建预约会议
     */
    public static final String SCHEDULE_CREATE = "/api/" + VERSION + "/rili/schedule/create";

    /**
     * 获取预约提醒详情
     */
    public static final String SCHEDULE_DETAIL = "/api/" + VERSION + "/rili/schedule/detail";

    /**
     * 获取预约列表
     */
    public static final String SCHEDULE_LIST = "/api/" + VERSION + "/rili/schedulelist";

    /*获取预约人员列表*/
    public static final String SCHEDULE_MEMBERS = "/api/" + VERSION + "/rili/schedule/members";
    /***拒绝开启摄像头状态上报*/
    public static final String REFUSE_OPEN_CAMERA_UPLOAD_STATE = "/api/" + VERSION + "/meeting/refuse_open_video";

    /*获取预约人员列表*/
    public static final String SCHEDULE_ALL_MEMBERS = "/api/" + VERSION + "/rili/schedule-members/%d";

    /**
     * 链接配置
     */
    public static final String LINKS = "/api/" + VERSION + "/links/%s";

    /**
     * Literal v5 path that is independent of VERSION; String.format(LINKS_INFO, "abc") gives
     * "/api/v5/links/abc", while LINKS_INFO_2 is the same path without an id.
     */
    public static final String LINKS_INFO = "/api/v5/links/%s";
    public static final String LINKS_INFO_2 = "/api/v5/links";
    /**
     * These two are literal v3 forms of the links paths and match LINKS only while VERSION stays
     * "v3".
     */
    public static final String LINKS_INFO_V3 = "/api/v3/links"; // 获取当前用户所有配置
    public static final String LINKS_INFO_GET_V3 = "/api/v3/links/%s"; // 获取单个配置

    /*用户反馈接口*/
    public static final String API_FEEDBACK = "/api/" + VERSION + "/feedback";

    /**
     * Built from V3 rather than VERSION, so it stays at v3 if VERSION changes.
     */
    public static final String USER_PERMISSIONS = "/api/" + V3 + "/user/permissions";

    /***
     * 获取用户定制化权限
     *
     * */
    public static final String WPS_PLUS_PRIVILEGE = "/api/" + V1 + "/user/privilege/meeting";

    /*会控里面的邀请人员相关接口*/
    /*会议人员操作权限*/
    public static final String MINE_USERS = "/api/" + VERSION + "/mine/users";

    /*视频存储文件最新的位置*/
    public static final String RECORD_DIR = "/api/" + V1 + "/user/meeting-record/upload-dir";
    /**
     * The %s takes one id, so "42" yields "/api/v3/users/42/info"; USERS_AVATAR on the next line
     * has no placeholder.
     */
    public static final String USERS_INFO = "/api/" + VERSION + "/users/%s/info";
    public static final String USERS_AVATAR = "/api/" + VERSION + "/users/avatar";

    // v3接口
    public static final String USERS_REFRESH = "/api/" + VERSION + "/users/actions/refresh";
    /**
     * MEETING_HISTORY_ALL at the end of the class is a literal v3 path that appends /all to this
     * one, so only this one follows VERSION.
     */
    public static final String MEETING_HISTORY = "/api/" + VERSION + "/my/meetings/history";
    /**
     * One %s fills the last segment, so "7" gives "/api/v3/rili/schedule/7".
     */
    public static final String SCHEDULE_OPT = "/api/" + VERSION + "/rili/schedule/%s";
    public static final String SWITCH_CONFIG = "/api/" + VERSION + "/user/storage/buttons_control"; // 开关配置
    /**
     * The batch path takes no argument, while MEETING_TIME_INFO below needs one id in its %s.
     */
    public static final String MEETING_TIME_INFO_POST = "/api/" + VERSION + "/timebilling/batch";
    public static final String MEETING_TIME_INFO = "/api/" + VERSION + "/timebilling/bills/%s"; // 购买会议信息
    /**
     * Hard-coded v3 with a bills-v2 segment, so unlike MEETING_TIME_INFO it does not follow
     * VERSION.
     */
    public static final String MEETING_TIME_INFO_2 = "/api/v3/timebilling/bills-v2/%s"; // 购买会议信息
    public static final String MEETING_TIME_COST_INFO = "/api/" + VERSION + "/timebilling/bills"; // 购买会议时长信息
    public static final String MEETING_TYPE_CONFIG = "/api/" + VERSION + "/meeting_summary/templates"; //获取会议纪要类型
    // 会议AI接管(开启关闭)
    public static final String AI_CUSTODY_HOST = "/api/" + VERSION + "/meeting/%s/aibot/host";
    // 查询当前会议AI接管状态
    public static final String AI_CUSTODY_STATUS = "/api/" + VERSION + "/meeting/%s/aibot/status";

    //开始预约会议
    public static final String START_BOOKING_MEETING = "/api/" + VERSION + "/booking/start-meeting";
    //判断预约会议是否存在
    public static final String MEETING_EXIST = "/api/" + VERSION + "/booking/is-schedule-exist";

    ///获取用户自动开启预约会议的时间和是否开启
    public static final String AUTO_BOOKING_MEETING = "/api/" + VERSION + "/rili/schedule/%s/auto_book_meet";

    //退出预约会议
    public static final String QUIT_SCHEDULE = "/api/" + VERSION + "/rili/schedule/%s/quit";

    //协议相关接口
    public static final String API_AGREEMENT_LATEST = "api/agreement/latest"; // 最新协议
    public static final String API_AGREEMENT_ACCEPTED = "api/user/agreement/accepted"; // 用户已同意的协议
    public static final String RTC_CONFIG = "/api/" + VERSION + "/rtc/config";

    /**
     * The %d accepts only an integral argument, so 1001 gives "api/v3/code/info?code=1001";
     * passing a String to String.format throws IllegalFormatConversionException.
     */
    public static final String ERROR_CODE_INFO = "api/" + VERSION + "/code/info?code=%d"; // 获取错误码提示信息

    //第三方会议 单独一套的接口
    //创建第三方会议前,生成第三方用户信息
    public static final String THIRD_MEETING_USER = "/api/" + VERSION + "/third/meeting/user";

    // 第三方会议 获取用户第三方会议账号状态情况
    public static final String THIRD_MEETING_USER_STATUS = "/api/" + VERSION + "/third/meeting/user/status";
    // 创建第三方会议
    public static final String THIRD_MEETING_CREATE = "/api/" + VERSION + "/third/meeting/create";
    // 第三方会议状态
    public static final String THIRD_MEETING_STATUS = "api/" + VERSION + "/third/meeting/status";
    // 第三方会议,获取第三方会议的登录token
    public static final String THIRD_MEETING_SDK_TOKEN = "/api/" + VERSION + "/third/meeting/sdk/token";
    // 第三方会议,获取腾讯会议配置
    public static final String THIRD_MEETING_INIT_CONFIG = "/api/" + VERSION + "/third/meeting/tencent/getTencentMeetingConfig";
    // 第三方会议,用户登录授权
    public static final String THIRD_MEETING_USER_LOGIN_AUTH = "/api/" + VERSION + "/third/meeting/user/login_auth";
    //第三方会议 免密登录token
    public static final String THIRD_MEETING_LOGIN_CONFIG = "/api/" + VERSION + "/third/meeting/tencent/getAccountToken";
    // 第三方会议加入信息
    public static final String THIRD_MEETING_JOIN_INFO = "/api/" + VERSION + "/third/meeting/join_info";
    // 第三方会议分享信息
    public static final String THIRD_SHARE_INFO = "api/" + VERSION + "/third/meeting/share_info";
    //会议简要信息
    public static final String MEETING_SIMPLE_INFO = "/api/" + VERSION + "/rili/meetinginfo/%s";
    //会议是否已开始
    public static final String MEETING_INFO_SIMPLE = "/api/" + VERSION + "/meeting/%s/is_started";

    //强制升級
    public static final String APP_VERSION = "/api/" + VERSION + "/app/version";

    //强制升級
    public static final String APP_VERSION_V3 = "/api/" + VERSION + "/app/version";
    //强制升級
    public static final String APP_VERSION_V1 = "/api/" + V1 + "/app/version";


    public static final String SR_AUTO = "/api/" + VERSION + "/meeting_sr_auto";

    //创建或者日历同步会议
    public static final String MEETING_CREATE = "/api/v3/meeting/create";

    //加入会议
    public static final String MEETING_JOIN = "/api/v3/meeting/join";

    //获取会议信息
    public static final String MEETING_INFO = "/api/v3/meeting/%s/info";

    //我的会议
    public static final String MY_MEETING = "/api/" + VERSION + "/my/meetings";

    //获取会议纪要类型演示模版
    public static final String TEMPLATES_RECOMMEND = "/api/" + VERSION + "/templates/list";

    //混合会议分享内容
    public static final String MEETING_MEETING_SHARE_DATA = "/api/" + VERSION + "/meeting/mix/share_info";

    //混合会议创建
    public static final String MIX_MEETING_CREATE = "/api/" + VERSION + "/meeting/mix/create";

    // 用户协议
    public static final String API_USER_AGREEMENT = "api/user/agreement";

    //检测账号对应会议是否被占用
    public static final String CHECK_USER_STATUS = "/api/" + VERSION + "/user/busy/check";

    //协议接口
    public static final String AGREEMENT = "/api/" + VERSION + "/agreement";

    //sdk埋点接口
    public static final String DATACOLLECTION = "/datacollection/api/v1/dw/event";

    //会议成员
    public static final String SCHEDULE_MEMBERS_DEL = "/api/" + VERSION + "/rili/schedule-members/%s/del";

    //会议成员
    public static final String SCHEDULE_MEMBERS_ADD = "/api/" + VERSION + "/rili/schedule-members/%s/add";

    // 日志收集上传接口
    public static final String UPLOAD_LOG = "/logcollection/v1/user/log/upload";
    /**
     * Shares the "/logcollection/v1" prefix with UPLOAD_LOG above and sits outside the /api tree,
     * so VERSION affects neither.
     */
    public static final String LOG_CONFIG = "/logcollection/v1/configs";

    // 创建日程地点
    public static final String LOCATION_ID = "/api/" + V3 + "/rili/schedule/location/create";

    // 获取会议统计
    public static final String MEETING_COUNT = "/api/" + V3 + "/rili/schedule/meeting_started_records";

    // 获取会议参与历史人员
    public static final String MEETING_PROCESS_MEMBERS = "/api/" + V3 + "/meeting_started_records/attended_users";

    // 获取用户所属企业列表
    public static final String COMPANY_LIST = "/compose/v1/u/user-companies?fields=logo,name&status=active";
    /**
     * Needs one id in %s and is pinned to V3, like the next two paths, while
     * MEETING_SIMPLE_INFO_NEW follows VERSION.
     */
    public static final String GROUPS_INFO = "/api/" + V3 + "/groups/%s";
    public static final String USERS_RILI_GROUP = "/api/" + V3 + "/rili/groups";
    public static final String USERS_INFO_2 = "/api/" + V3 + "/users/userinfo";
    public static final String MEETING_SIMPLE_INFO_NEW = "/api/" + VERSION + "/meeting/%s/simple_info";

    /**
     * Base path for device messages, reused by the next constant.
     */
    public static final String MEETING_POST_MESSAGE_TO_ROOM_DEVICE = "/api/v2/device/message";
    /**
     * Derived by appending a query string, so editing the base path also changes this one; with
     * "d9" substituted it reads "/api/v2/device/message?device_id=d9".
     */
    public static final String DEVICE_MESSAGE_API = MEETING_POST_MESSAGE_TO_ROOM_DEVICE + "?device_id=%s";
    // 获取后台配置信息
    public static final String BOOKING_CONFIG = "/api/" + VERSION + "/rili/system/backstage/config";

    //关闭会议
    public static final String DELETE_CHAT_CALL_MEETING = "/api/" + VERSION + "/meeting/%s/close";
    /**
     * Pinned to v1 through V1, as is RY_CONTACTS on the next line.
     */
    public static final String RY_TOKEN = "/api/" + V1 + "/ry/token";
    public static final String RY_CONTACTS = "/api/" + V1 + "/ry/contacts";
    // 创建聊天呼叫会议
    public static final String CREATE_CHAT_CALL_MEETING = "/api/dev/v1/meeting";
    /**
     * Lives under the separate "/api/dev/v1" tree, and its %s fills the segment after meeting/.
     */
    public static final String INVITE_USER_JOIN_MEETING = "/api/dev/v1/meeting/%s/users";
    public static final String COMPLAIN = "/api/" + VERSION + "/complain";
    //会议室信息
    public static final String MEETING_ROOM_INFO = "/api/" + VERSION + "/meetingroom";
    //复制日程
    public static final String RILI_SCHEDULE_COPY = "/api/" + VERSION + "/rili/schedule/copy";
    //联系人获取
    public static final String CONTACT_URL_API = "meeting/m/contact?association=true";


    /**
     * 中台-微应用授权
     */
    public final static String MEETING_AUTHORIZATION_CHALLENGE = "/api/v1/users/authorization/challenge";
    //会议室设备信息获取
    public static final String MEETING_ROOM_DEVICE = "/api/v1/meetingroom/device";
    /**
     * Literal v3 path without a placeholder, so it ignores VERSION.
     */
    public static final String MEETING_STARTING = "/api/v3/meetings/starting";

    /*图片鉴权接口*/
    public static final String ACCOUNT_INFO_API = "/p/auth/check";
    //实时转写语言
    public static final String MEETING_REALTIME_TRANSCRIPT = "/api/v3/meeting/realtime_transcript/lang";
    /**
     * Literal v3 path that takes no format arguments.
     */
    public static final String MEETING_SHARE_FILE = "/api/v3/rili/schedule/meeting_share_files"; // 获取云空间短链和下载码
    //kmt鉴权
    public static final String KMT_KIT_AKSK = "/api/v3/kmt-kit/aksk";
    /**
     * Shares the "/api/v3/kmt-kit" prefix with KMT_KIT_AKSK above and with the next line.
     */
    public static final String KMT_KIT_TOKEN = "/api/v3/kmt-kit/token";
    public static final String KMT_KIT_LOGIN = "/api/v3/kmt-kit/login";

    //桥接签名
    public static final String GET_BRIDGE_SIGN = "/api/" + VERSION + "/bridge/sign";
    //创建速记
    public static final String CREATE_SHORTHANDS = "/api/v3/shorthands/create";
    //绑定速记接口
    public static final String BIND_SHORTHANDS = "/api/v3/shorthands/%s/devices/bind"; // 绑定速记接口
    //速记信息
    public static final String GET_SHORTHANDS = "/api/v3/shorthands/%s";
    //速记历史信息
    public static final String GET_SHORTHANDS_HISTORY = "/api/v3/shorthands/%s/realtime/content";
    /**
     * Literal v3, like the rest of this closing group, so none of these follow VERSION.
     */
    public static final String TIMEBILLING_OVERVIEW = "/api/v3/timebilling/overview";  // 获取会议时间等信息
    /**
     * The history path with "/all" appended, fixed at v3 rather than built from VERSION like
     * MEETING_HISTORY.
     */
    public static final String MEETING_HISTORY_ALL = "/api/v3/my/meetings/history/all";

}
