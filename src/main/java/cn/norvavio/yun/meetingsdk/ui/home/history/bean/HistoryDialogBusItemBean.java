/*
 * Turns meeting files and recordings from two kinds of source into one flat row type for a history
 * dialog, with type telling file rows from recording rows. transAttachByDetail and
 * transRecordByDetail read MeetingBookingFileBean lists. transFile and transRecord read a
 * HistoryItemBusBean, and their rows take the creator, and for recordings also the title and
 * times, from the parent meeting. Each converter returns an empty list rather than null when its
 * input is missing or empty.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.bean;

import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordSimpleBean;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HistoryDialogBusItemBean implements Serializable {
    /**
     * Values stored in type. File rows fill only name, nike and url; recording rows also fill
     * times, thumbnail, duration, the media flag and the sharing ranges.
     */
    public static int TYPE_FILE = 0;
    public static int TYPE_RECORD = 1;
    //item type 0文件 1回放
    public int type = TYPE_FILE;
    //原始url
    public String url;
    //iconUrl
    public String iconUrl;
    //时长
    public long duration;
    //开始时间
    public long start;
    //结束时间
    public long end;
    //文件名称
    public String fileName = "";
    public String nike = "";
    //是否拥有媒体文件
    public boolean isHaveMedia = true;
    //分享范围
    public String view_permission_range;
    public String user_permission_range;

    /**
     * Builds a new LinkedList with one file row per entry, in input order, using linkPc as the
     * link.
     */
    public static List<HistoryDialogBusItemBean> transAttachByDetail(LinkedList<MeetingBookingFileBean> list) {
        List<HistoryDialogBusItemBean> re = new LinkedList<>();

        if (list == null || list.isEmpty()) return re;

        for (MeetingBookingFileBean l : list) {
            HistoryDialogBusItemBean b = new HistoryDialogBusItemBean();
            b.type = HistoryDialogBusItemBean.TYPE_FILE;

            b.fileName = l.fileName;
            b.nike = l.nike;
            b.url = l.linkPc;

            re.add(b);
        }

        return re;
    }

    /**
     * One recording row per entry; the name comes from scheduleName and the link from jumpUrl.
     */
    public static List<HistoryDialogBusItemBean> transRecordByDetail(LinkedList<MeetingBookingFileBean> list) {
        List<HistoryDialogBusItemBean> re = new LinkedList<>();

        if (list == null || list.isEmpty()) return re;

        for (MeetingBookingFileBean l : list) {
            HistoryDialogBusItemBean b = new HistoryDialogBusItemBean();
            b.type = HistoryDialogBusItemBean.TYPE_RECORD;

            b.fileName = l.scheduleName;
            b.nike = l.nike;
            b.start = l.startTime;
            b.end = l.endTime;
            b.url = l.jumpUrl;
            b.iconUrl = l.thumbnail_url;
            b.duration = l.duration;
            b.isHaveMedia = l.isHasMediaFile;
            b.view_permission_range = l.view_permission_range;
            b.user_permission_range = l.user_permission_range;

            re.add(b);
        }

        return re;
    }

    /**
     * Every row gets the meeting creator's name as nike, because HistoryFileItemBean carries no
     * name of its own.
     */
    public static List<HistoryDialogBusItemBean> transFile(HistoryItemBusBean c) {
        List<HistoryDialogBusItemBean> re = new ArrayList<>();

        if (c == null) return re;

        List<HistoryItemBusBean.HistoryFileItemBean> list = c.fileItemBeans;
        if (list == null || list.isEmpty()) return re;

        for (HistoryItemBusBean.HistoryFileItemBean l : c.fileItemBeans) {
            HistoryDialogBusItemBean b = new HistoryDialogBusItemBean();
            b.type = HistoryDialogBusItemBean.TYPE_FILE;

            b.fileName = l.fileName;
            b.nike = c.creatorName;
            b.url = l.url;

            re.add(b);
        }

        return re;
    }


    /**
     * Each record becomes a row whose name, creator, start and end come from the parent meeting.
     * Rows from one meeting therefore differ only in link, thumbnail, duration, media flag and
     * sharing ranges.
     */
    public static List<HistoryDialogBusItemBean> transRecord(HistoryItemBusBean c) {
        List<HistoryDialogBusItemBean> re = new ArrayList<>();

        if (c == null) return re;

        List<MeetingRecordSimpleBean> list = c.recordList;
        if (list == null || list.isEmpty()) return re;

        for (MeetingRecordSimpleBean l : c.recordList) {
            HistoryDialogBusItemBean b = new HistoryDialogBusItemBean();
            b.type = HistoryDialogBusItemBean.TYPE_RECORD;

            b.fileName = c.title;
            b.nike = c.creatorName;
            b.start = c.startTime;
            b.end = c.endTime;

            b.url = l.view_url;
            b.iconUrl = l.thumbnail_url;
            b.duration = l.duration;
            b.isHaveMedia = l.has_record_media;
            b.view_permission_range = l.view_permission_range;
            b.user_permission_range = l.user_permission_range;
            re.add(b);
        }

        return re;
    }

    /**
     * A value with fewer than 13 digits is taken as seconds and multiplied by 1000 before
     * formatting, so a 10-digit value becomes milliseconds while a 13-digit one passes through
     * unchanged. Any exception yields an empty string.
     */
    private static String transTime(long time) {
        try {
            String timeText = Long.toString(time);
            if (timeText.length() < 13) time = time * 1000;
            return TimeUtils.millis2TimeString(time);
        } catch (Exception e) {

        }
        return "";
    }

}
