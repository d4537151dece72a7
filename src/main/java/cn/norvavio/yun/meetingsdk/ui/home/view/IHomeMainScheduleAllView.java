package cn.norvavio.yun.meetingsdk.ui.home.view;

import com.haibin.calendarview.Calendar;

import java.util.Map;

import java.util.List;

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** The "all schedules" calendar page. */
public interface IHomeMainScheduleAllView {
    void setTimeTv(String time);

    void setListDataList(List<HomePageListBean> list);

    /** Marks the days that have schedules (keys: the calendar's day string). */
    void setScheduleScheme(Map<String, Calendar> scheme);
}
