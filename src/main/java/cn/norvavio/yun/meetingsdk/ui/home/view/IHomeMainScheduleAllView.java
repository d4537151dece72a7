package cn.norvavio.yun.meetingsdk.ui.home.view;

import java.util.List;

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** The "all schedules" calendar page. */
public interface IHomeMainScheduleAllView {
    void setTimeTv(String time);

    void setListDataList(List<HomePageListBean> list);
}
