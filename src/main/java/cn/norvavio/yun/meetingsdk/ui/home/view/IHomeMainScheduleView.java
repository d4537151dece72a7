package cn.norvavio.yun.meetingsdk.ui.home.view;

/** The schedule page that holds the calendar (rili). */
public interface IHomeMainScheduleView {
    void onRefreshRili();
}
