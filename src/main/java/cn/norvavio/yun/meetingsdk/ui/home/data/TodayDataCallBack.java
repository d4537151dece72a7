package cn.norvavio.yun.meetingsdk.ui.home.data;

import java.util.List;

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** Gets today's schedules from TodayDataEngine: a whole new list, or changed items. */
public interface TodayDataCallBack {
    void refresh(List<HomePageListBean> list);

    void update(List<HomePageListBean> list);
}
