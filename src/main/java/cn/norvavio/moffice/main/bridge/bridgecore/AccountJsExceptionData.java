package cn.norvavio.moffice.main.bridge.bridgecore;

/** Error results the account bridge answers the web page with. */
public enum AccountJsExceptionData {
    INVALID_ARGUMENT("invalidArgument", "invalid argument"),
    NATIVE_CODE("nativeCodeError", "native code error"),
    SIGNDATA_ERROR("signDataError", "sign data error"),
    UNKNOWN("unknownError", "unknown error");

    private final String errorResult;
    private final String message;

    AccountJsExceptionData(String errorResult, String message) {
        this.errorResult = errorResult;
        this.message = message;
    }

    public String getErrorResult() {
        return errorResult;
    }

    public String getErrResult() {
        return errorResult;
    }

    public String getMessage() {
        return message;
    }
}
