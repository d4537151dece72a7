package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe;

/**
 * Tab events of the in-meeting page frame, passed to the views and managers that follow the
 * selected page (tabs are identified by their tag/code and position).
 */
public interface ITabControlChildView {

    void tabListChanged(int code);

    void pageSelected(String tabKey, int position, String title, Object data);

    void onPageScrolled(String tabKey, int position, float positionOffset, int positionOffsetPixels);

    void tabUnreadNumUpdate(String tabKey, int position, int unreadCount);

    void updateSubTitle(String tabKey, int position, String subTitle, int colorId);
}
