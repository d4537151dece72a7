package cn.norvavio.yun.meetingsdk.bean.meetingmain;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * One row of a top-bar popup menu: menus sort rows by id, show title and subTitle (in
 * titleColor) and run runnable when the row is tapped.
 */
public class PopupMenuBean {
    public int id;
    public String title;
    public String subTitle;
    public int titleColor = MeetingSdkResources.color.meetingsdk_title_color;
    public Runnable runnable;

    public PopupMenuBean(int id) {
        this.id = id;
    }

    public PopupMenuBean(int id, String title, String subTitle) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
