package cn.norvavio.yun.meetingsdk.ui.home.view;

/** The pad home page, as its child pages see it. */
public interface IHomeMainPadView {
    void showShadowToast(String content);
}
