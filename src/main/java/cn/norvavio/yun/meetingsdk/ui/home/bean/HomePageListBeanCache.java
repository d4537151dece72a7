package cn.norvavio.yun.meetingsdk.ui.home.bean;

/** A schedule of today kept on disk (as JSON) for the user and the day it was fetched on. */
public class HomePageListBeanCache {
    public String userId;
    /** The day, as HomeUtil.timestampToDateString gives it. */
    public String time;
    public HomePageListBean data;

    public HomePageListBeanCache(String userId, String time, HomePageListBean data) {
        this.userId = userId;
        this.time = time;
        this.data = data;
    }
}
