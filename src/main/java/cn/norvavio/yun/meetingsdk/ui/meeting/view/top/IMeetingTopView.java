/*
 * Declares what the meeting top bar must provide: its child-view callback type, document-share
 * callbacks, the back button, poll-state updates, a share-panel anchor and web view hiding.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

import android.view.View;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback;

public interface IMeetingTopView extends IMeetingChildView<IMeetingTopViewCallBack>, DocShareCallback {

    /**
     * 返回键
     */
    View getIvBack();
    /**跟新添加是否轮询状态*/
    void setPollState(boolean isPolling);
    View getShareInfoPanelAnchorView();

    void hideWebView();
}
