/*
 * Serves as the shared base for top-bar views. It holds the PageManager2 that subclasses ask for
 * the selected page. The tab-control callbacks get empty default bodies, so a subclass overrides
 * only the events it handles.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.ITabControlChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.PageManager2;

public abstract class MeetingTopBaseView extends MeetingChildBaseView<IMeetingTopViewCallBack> implements IMeetingTopView, ITabControlChildView {
    /**
     * Null until setPageManager2 is called; MeetingTopView checks for null before reading the
     * selected item.
     */
    private PageManager2 pageManager2;

    public PageManager2 getPageManager2() {
        return pageManager2;
    }

    public void setPageManager2(PageManager2 pageManager2) {
        this.pageManager2 = pageManager2;
    }

    public void updateSubTitle(String code, int currentPageIndex, String content, int type) {
    }

    public void pageSelected(String code, int currentPageIndex, String preCode, Object data) {
    }

    public void onPageScrolled(String code, int currentPageIndex, float positionOffset, int positionOffsetPixels) {
    }

    public void tabUnreadNumUpdate(String code, int currentPageIndex, int count) {

    }

    public void tabListChanged(int isPaging) {
    }
}
