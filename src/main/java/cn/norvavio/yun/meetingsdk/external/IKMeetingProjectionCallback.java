package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 名称：IKMeetingProjectionCallback<br>
 * 描述：投屏回调<br>
 */
@Keep
public interface IKMeetingProjectionCallback {
    /**
     * 成功的回调
     */
    void onSuccess();

    /**
     * 失败的回调
     * @param code 错误码
     * @param error 错误描述
     */
    void onError(int code, @NonNull String error);
}
