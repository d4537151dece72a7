package cn.norvavio.yun.meetingsdk.ui.home.iinterface;

import java.util.List;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** Gets the schedule list after the third-party (BrimeZo) status has been merged into it. */
public interface ScheduleListCallback {
    void dataListSuccessCallBack(int code, List<HomePageListBean> list, HttpCallback<List<HomePageListBean>> callBack);

    void dataListFailedCallBack(int code, List<HomePageListBean> list, HttpCallback<List<HomePageListBean>> callBack);
}
