package cn.norvavio.yun.meetingsdk.bean;

/**
 * Media choices saved (as JSON under Constant.INIT_MEDIA_CONFIG_BEAN) before a meeting starts;
 * the engine applies them once when it sets up the local config.
 */
public class InitMediaConfigBean {
    public boolean isMicroPhoneOpen;
    public boolean isSpeakerOpen;
    public boolean isCameraOpen;
    public int speakerPhoneMode;
}
