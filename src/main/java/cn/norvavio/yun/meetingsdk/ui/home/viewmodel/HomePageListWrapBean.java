package cn.norvavio.yun.meetingsdk.ui.home.viewmodel;

import java.util.List;

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

/** Today's schedules as posted to the page: type 0 is a complete list, type 1 changed items only. */
public class HomePageListWrapBean {
    public int type;
    public List<HomePageListBean> dataList;
}
