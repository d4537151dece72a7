/*
 * Holds the SDK's shared string constants: server base addresses and their short tags, the
 * network-error marker, and two nested groups of status and operation codes. KMEETING_HOME_URL is
 * built from KDOCS_SERVER when the class is initialized, so changing KDOCS_SERVER moves it too.
 * Nothing here is computed at run time, and callers compare these values as plain strings.
 */
package cn.norvavio.yun.sdk;

/**
 * 通用静态资源
 */
public class SdkConst {

    public static final String ACCOUNT_SERVER = "https://account.example";
    public static final String KDOCS_SERVER = "https://meeting.example";
    public static final String KMEETING_HOME_URL = KDOCS_SERVER + "/meeting/view/homepage";
    public static final String QING_SERVER = "https://drive.example";
    public static final String ROAMING_SERVER = "https://roaming.example";

    /**
     * Request 返回的标识
     */
    public static final String NET_ERROR_CODE = "netError";

    public static final String QING_SERVER_TAG = "qing";
    public static final String KDOCS_SERVER_TAG = "kdocs";

    public static final String ROAMING_SERVER_TAG = "roaming";

    public static final class Status {
        /**
         * ApiHolder.createRoamingFileInfo passes the literals "open" and "ok" directly instead of
         * Operator.OPEN and Status.OK, so editing these values does not change that call.
         */
        public static final String OK = "ok";
        public static final String EMPTY_FILE = "emptyfile";
        public static final String UPLOAD_FAIL = "uploadfail";
        public static final String UPLOADING = "uploading";
        public static final String TO_UPLOAD = "toupload";
        public static final String OVER_SIZE_LIMIT = "overSizeLimit";
        public static final String NAME_LENGTH_EXCEED = "nameLengthExceed";
        public static final String ILLEGAL_NAME = "illegalName";
        public static final String HAVE_KEY_WORDS = "haveKeywords";
    }

    public static final class Operator {
        public static final String OPEN = "open";
        public static final String CREATE = "create";
        public static final String SAVE = "save";
    }
}
