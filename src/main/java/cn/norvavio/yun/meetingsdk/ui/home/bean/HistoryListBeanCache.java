package cn.norvavio.yun.meetingsdk.ui.home.bean;

import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean;

/** A history meeting kept on disk (as JSON) for the user and the day it was fetched on. */
public class HistoryListBeanCache {
    public String userId;
    /** The day, as HomeUtil.timestampToDateString gives it. */
    public String time;
    public HistoryItemBusBean data;

    public HistoryListBeanCache(String userId, String time, HistoryItemBusBean data) {
        this.userId = userId;
        this.time = time;
        this.data = data;
    }
}
