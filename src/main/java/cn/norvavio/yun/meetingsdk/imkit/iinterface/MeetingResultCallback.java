package cn.norvavio.yun.meetingsdk.imkit.iinterface;

/**
 * 与会议SDK交互后的结果通知
 * @param <T> 泛型结果
 */
public abstract class MeetingResultCallback<T> {

    /**
     * 成功
     *
     * @param result 获取成功的回调
     */
    public abstract void onSuccess(T result);

    /**
     * 失败
     * @param retCode 错误码
     */
    public abstract void onError(int retCode);

    /**
     * Forwards to onSuccess, so subclasses implement onSuccess and callers may use either name.
     */
    public void onCallback(T result) {
        onSuccess(result);
    }

    /**
     * Forwards to onError with the same code.
     */
    public void onFail(int retCode) {
        onError(retCode);
    }

    /**
     * Has no fields or methods.
     */
    public static class Result<T> {

    }
}
