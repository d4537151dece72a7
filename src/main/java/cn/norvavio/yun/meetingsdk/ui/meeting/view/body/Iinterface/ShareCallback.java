/*
 * Declares the callbacks a sharing view provides: showing or hiding the document-follow view,
 * starting and resetting screen share, and opening, refreshing or reacting to changes in a shared
 * document.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged;

public interface ShareCallback
{
    void setDocFollowViewVisible(boolean visible);

    void startScreenShare();

    /**
     * 文档分享开关状态
     */
    void fileShareSwitchStatus(boolean managerPermission);

    /**
     * 浏览者（自己，或者他人），获取到文档URL后，去打开文件
     */
    void openDocFile();

    void refreshDocWebView();

    void notifyFileChanged(NotificationFileChanged data);

    void resetScreenShareData();

}
