package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * 名称：IKMeetingProjectionListCallback<br>
 * 描述：投屏回调<br>
 */
@Keep
public interface IKMeetingProjectionListCallback {

    /**
     * 成功的回调
     */
    void onSuccess(@NonNull List<KMeetingProjectionMeetingItem> data);

    /**
     * 失败的回调
     * @param code 错误码
     * @param error 错误描述
     */
    void onError(int code, @NonNull String error);
}
