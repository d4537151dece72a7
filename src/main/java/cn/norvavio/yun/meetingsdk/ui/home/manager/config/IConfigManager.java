package cn.norvavio.yun.meetingsdk.ui.home.manager.config;

import android.content.Context;

import cn.norvavio.yun.meetingbase.bean.SDKConfigBean;

/**
 * 配置管理器接口
 */

public interface IConfigManager {

    /**
     * 获取配置
     *
     * @param key 标识符
     * @return SDKConfigBean
     */
    SDKConfigBean getConfig(String key);

    /**
     * 获取配置
     *
     * @return String config
     */
    String getConfig();

    /**
     * 拉取配置
     */
    void pullConfig(Context context, SDKConfigManager.IAppConfigListener listener, boolean isForce);
    /**
     * Same as the Context overload, but takes the package name and app version directly. With
     * isForce, a new request starts even when one is running or has finished; getSwitch checks
     * against the version passed here.
     */
    void pullConfig(String pkgName, String version, SDKConfigManager.IAppConfigListener listener, boolean isForce);

    /**
     * 销毁，取消请求并重置状态
     */
    void onDestory();

    /**
     * 获取开关
     *
     * @param key 标识符
     * @param def def
     * @return result
     */
    boolean getSwitch(String key, boolean def);

    /**
     * 获取视频会议服务提供方
     *
     * @return meeting_provider
     */
    int getMeetingProvider();

    /**
     * 获取会议支持最大会议人数
     *
     * @return 最大会议人数
     */
    int getMeetingUsersLimit();

    /**
     * 是否禁用讨论Im
     *
     * @return disable_discuss_im
     */
    boolean isDisableDiscussIm();


    /**
     * 是否开启外部成员限制加入会议
     */
    boolean isExternalMemberJoinRestricted();

    /**
     * 是否可以静音
     */
    boolean isShowMuteEnter();

    /**
     * 是否禁用会议权限
     *
     * @return 是否禁用
     */
    boolean isDisableMeetingPermission();

    /**
     * 是否启用AI
     */
    boolean isEnableAI();

    /**
     * 是否禁用云录制
     */
    boolean isDisableCloudRecord();

    /**
     * 是否启用白板
     */
    boolean isEnableWhiteboard();

    /**
     * 是否启用屏幕共享
     */
    boolean isEnableShareScreen();

    /**
     * 是否启用第二版录制
     */
    boolean isRecordV2();
}
