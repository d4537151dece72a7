/*
 * Abstract base for the meeting bottom bar. It routes unread, share and device-count updates to
 * the static MeetingBottomViewUpdater, passing itself as the view. Page, tab and share-mode
 * notifications are left as empty hooks that subclasses can override. It also holds a PageManager2
 * reference that is set from outside and is read here only by its getter.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.ITabControlChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.PageManager2;

public abstract class MeetingBottomBaseView extends MeetingChildBaseView<IMeetingBottomViewCallBack> implements IMeetingBottomView, ITabControlChildView {

    /**
     * Stays null until setPageManager2 is called, so getPageManager2 can return null before that.
     */
    private PageManager2 pageManager2;

    public PageManager2 getPageManager2() {
        return pageManager2;
    }

    public void setPageManager2(PageManager2 pageManager2) {
        this.pageManager2 = pageManager2;
    }

    @Override
    public void updateUnReadView(int unReadNum) {
        // Passes this as the view, so the updater acts on whichever subclass instance made the
        // call.
        MeetingBottomViewUpdater.setUnReadView(this, unReadNum);
    }

    @Override
    public void updateShareTextAndStopIcon() {
        MeetingBottomViewUpdater.refreshShareTextAndStopIcon(this);
    }

    @Override
    public void updateDevicesNum(int devicesNum) {
        MeetingBottomViewUpdater.setDevicesNum(this, devicesNum);
    }


    @Override
    public void updateSubTitle(String dataId, int tabIndex, String url, int reason) {

    }


    @Override
    public void updateUnreadNum(int type, int unReadNum, String biz) {
        MeetingBottomViewUpdater.setUnreadNum(this, type, unReadNum, biz);
    }

    /**
     * Empty by default, so subclasses override only the paging and tab callbacks they need.
     */
    @Override
    public void onPageScrolled(@NonNull String biz, int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void pageSelected(@NonNull String biz, int position, @NonNull String pageID, @Nullable Object pageData) {

    }

    @Override
    public void tabListChanged(int dataId) {

    }

    @Override
    public void notifyWPPShareModeChange(int presenterMode) {

    }

    @Override
    public void notifyPDFShareModeChange(int presenterMode, int file) {

    }

    @Override
    public void tabUnreadNumUpdate(@NonNull String tab, int number, int type) {

    }

}
