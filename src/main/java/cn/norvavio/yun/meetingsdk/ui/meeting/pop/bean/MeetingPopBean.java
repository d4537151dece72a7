package cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean;

import androidx.annotation.Keep;

import java.util.LinkedList;
import java.util.List;

/**
 * All queued popup items of one type; MeetingPopManager shows one type at a time.
 */
@Keep
public class MeetingPopBean {
    public MeetingPopBaseBean.PopType type;
    public LinkedList<MeetingPopBaseBean> dataList = new LinkedList<>();

    /** Merges items in: an item with the ids of a queued one replaces it, others are appended. */
    public void add(List<MeetingPopBaseBean> data) {
        for (MeetingPopBaseBean item : data) {
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (item.ids != null && item.ids.equals(dataList.get(i).ids)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                dataList.set(index, item);
            } else {
                dataList.add(item);
            }
        }
    }

    @Override
    public String toString() {
        return "MeetingPopBean{type=" + type + ", dataList=" + dataList + '}';
    }
}
