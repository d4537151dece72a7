/*
 * Defines the public contract an embedding app uses to drive the meeting SDK, on top of
 * IKMeetingBase. A caller initializes it with a token, a KMeetingInitConfig and an
 * IKMeetingCallBack, and can later renew the token or plug in custom features and pages. It also
 * answers whether projection is supported and fetches the projection meeting list. Every
 * capability is reached through this interface and released with destroy.
 */
package cn.norvavio.yun.meetingsdk;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.custom.ICustomFeature;
import cn.norvavio.yun.meetingsdk.custom.ICustomPage;
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionListCallback;
import cn.norvavio.yun.meetingsdk.kit.StartHelper;

/**
 * 会议SDK
 */
@Keep
public interface IKMeeting extends IKMeetingBase {

    StartHelper getStartHelper();

    /**
     * 初始化
     *
     * @param token token
     */
    void init(Context context, String serverUrl, String token, KMeetingInitConfig config,
              IKMeetingCallBack callBack);

    /**
     * 初始化
     *
     * @param token token
     */
    void init(Context context, String token, KMeetingInitConfig config,
              IKMeetingCallBack callBack);

    /**
     * 在Application的onCreate中初始化SDK
     */
    void initOnApplicationCreate(Application application);

    /**
     * 更新token
     */
    void renewToken(String newToken);

    /**
     * Takes a FragmentManager, so the caller needs a hosting activity or fragment at hand when it
     * starts this flow.
     */
    void startIsvAuth(FragmentManager fm);

    void destroy();

    /**
     * 设置自定义功能集
     */
    void setCustomFeature(ICustomFeature customFeature);

    /**
     * 设置自定义页面
     */
    void setCustomPage(ICustomPage customPage);

    /**
     * 检测此系统是否支持投屏功能
     *
     * @return true:支持投屏，false:不支持
     */
    boolean isSupportProjection();

    /**
     * 主动获取投屏列表
     */
    void getProjectionMeetingList(@NonNull IKMeetingProjectionListCallback callback);

    /**
     * Needs a Context because building a PendingIntent requires one.
     */
    PendingIntent getPendingIntent(Context context);
}
