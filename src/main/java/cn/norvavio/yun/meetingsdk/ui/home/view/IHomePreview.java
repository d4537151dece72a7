package cn.norvavio.yun.meetingsdk.ui.home.view;

/** An audio/video preview before joining. */
public interface IHomePreview {
    /** Stores the microphone, camera and speaker switches. */
    void saveSwitchConfig();

    void setHomeMainPadView(IHomeMainPadView homeMainPadView);
}
