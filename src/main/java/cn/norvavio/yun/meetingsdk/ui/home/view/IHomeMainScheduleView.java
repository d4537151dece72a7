package cn.norvavio.yun.meetingsdk.ui.home.view;

/** The schedule page that holds the calendar (rili); the calendar filter refreshes it through its own callback. */
public interface IHomeMainScheduleView {
}
