/*
 * Declares what a meeting body view must do. This covers full-screen switching for video, screen
 * share and documents, showing and hiding the shared-document web view, refreshing grid and list
 * items, tip counts and the body's layout measurements. It ties the child-view contract to
 * IMeetingBodyViewCallBack and adds the share-content methods, two of which it redeclares here
 * with @Override.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body;

import android.graphics.Rect;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;

/**
 * 主要负责body的view方法回调
 *
 */
public interface IMeetingBodyView extends IMeetingChildView<IMeetingBodyViewCallBack>, IMeetingShareContentView {
    void videoFullscreen(boolean isFullscreen); //全屏/取消全屏

    void screenShareFullscreen(boolean isFullscreen); //全屏/取消全屏
    void refreshGridItem(boolean hasShared);

    void enterSelectedShareItem();

    /**
     * The result tells whether the screen-share view must be redrawn for this mode and member ID;
     * the mode values are not defined in this interface.
     */
    boolean mustUpdateScreenShareView(int mode, int memberID);

    /**
     * The parameter is named wpsSid although the method sets the user agent.
     */
    void setUA(String wpsSid);

    void hideWebView();


    void docFullscreen(boolean isFullSceen);
    void doFullscreenHandler();

    void setIvDocFollow(boolean isOpenFollow);

    // 点击共享文档
    void onClickShareDoc();

    void onClickLocalSharingScreenHintContainer();

    public boolean isShareOpened();

    void removeVideoView();

    @Override
    void updateLocalShareScreenView();

    @Override
    void screenShareSwitchStatus(boolean isOpenedShareScreen);

    void notifyFileDisplaySync(boolean isFollowingHost);

    public void showMeetingView();

    public void hideMeetingView();

    public void evaluateJavascript(String js);

    public void updateDocTimeView(String time);

    public void notifyLocalAudioStatusChange();
    void setGridTopMargin(int marginTop);

    void shareBarVisibleChange(boolean isShow);

    void setApplyTips(int count);

    void setSpeakApplyTips(int count);

    /**
     * The agoraId argument picks out the list item whose render mode changes.
     */
    void updateListItemRenderMode(int agoraId);

    Rect getRecycleViewValidateRect();

    boolean isAsidePanelOpened();

    void enterContentShareItem();

    /** Heights of the bars above and below the body content, which the engine passes on. */
    int getTopHeight();

    int getBottomHeight();
}
