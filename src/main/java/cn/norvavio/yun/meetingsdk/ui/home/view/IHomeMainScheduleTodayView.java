/*
 * Takes the today page's header text and its list, either replaced whole or updated.
 */
package cn.norvavio.yun.meetingsdk.ui.home.view;

import java.util.List;

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** The "today" schedule page. */
public interface IHomeMainScheduleTodayView {
    void setTimeTv(String time);

    void refreshData(List<HomePageListBean> list);

    void updateData(List<HomePageListBean> list);
}
