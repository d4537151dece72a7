/*
 * Abstract base for meeting child views that also receive tab and page events from a paged
 * container. It holds a PageManager2 that is injected from outside through the setter. Every tab
 * callback is an empty no-op, so subclasses override only the events they care about.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe;

import androidx.annotation.ColorRes;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.PageManager2;

public abstract class MeetingTabControlChildView<C> extends MeetingChildBaseView<C> implements IMeetingChildView<C>, ITabControlChildView {

    /**
     * Stays null until setPageManager is called, so getPageManager can return null for a view that
     * was never wired.
     */
    private PageManager2 pageManager;

    public PageManager2 getPageManager() {
        return pageManager;
    }

    public void setPageManager(PageManager2 pageManager) {
        this.pageManager = pageManager;
    }

    @Override
    public void tabListChanged(int tabKey) {

    }

    @Override
    public void pageSelected(String tabKey, int position, String scrollState, Object tag) {

    }

    @Override
    public void onPageScrolled(String tabKey, int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void tabUnreadNumUpdate(String tabKey, int position, int unreadCount) {

    }

    @Override
    public void updateSubTitle(String tabKey, int position, String subTitle, @ColorRes int colorId) {

    }

}
