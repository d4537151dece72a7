package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager;

/** Questions and signals of the in-meeting pager to its page manager about the footer bar. */
public interface IViewPagerCallBack {
    /** True when the page of this code needs the bottom bar hidden for its own bottom view. */
    boolean viewpagerItemNeedShowBottom(int code);

    void notifyFooterViewVisibleChange();
}
