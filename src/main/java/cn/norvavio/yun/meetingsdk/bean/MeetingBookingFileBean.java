/*
 * Describes a file linked to a meeting or schedule, such as a meeting recording, for listing and
 * preview. There are two static trans overloads. One builds an entry from a history file item,
 * copying the name, URL and file id. The other builds one from a recording summary, filling in the
 * permissions, thumbnail and timing and formatting a time-range label as the file name.
 * getFileTypeInt and isCanView read the stored fields on demand.
 */
package cn.norvavio.yun.meetingsdk.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean;

import java.io.Serializable;

public class MeetingBookingFileBean implements Serializable {

    public String fileName;
    //文件id  用于文件预览和取消绑定功能
    public long wpsFileId;
    //附件id 用于获取文件和日程绑定
    public long attachmentId = 0;
    //附件类型 用于获取文件和日程绑定
    public int attachmentType = 0;

    public String fileType = "";

    public String view_permission_range;

    public String user_permission_range;

    /**
     * Set to 1001 only by the trans overload that takes a recording summary; otherwise it keeps
     * its default of 0.
     */
    public int type;

    /**
     * 点击跳转预览
     */
    public String jumpUrl;

    /**
     * 日程，音视频録制
     */
    public String nike;

    public String shareSid;

    /**
     * 是否有录制媒体文件
     */
    public boolean isHasMediaFile;

    /**
     * 标识
     */
    public String linkPc;

    //会议录制，视频缩略图url
    public String thumbnail_url;
    public String owner;


    public String scheduleName;
    public long fileSize;
    //会议录制开始时间
    public long startTime;
    //会议录制结束时间
    public long endTime;
    //会议录制会议时长
    public long duration;

    public long wpsGroupId;

    //枚举转int值
    public int getFileTypeInt() {
        try {
            return Integer.parseInt(fileType);
        } catch (Exception dd) {
            dd.printStackTrace();
        }
        return 0;
    }

    /**
     * Only the exact value "prohibited" blocks viewing; a null, empty or any other range returns
     * true.
     */
    public boolean isCanView() {
        if (TextUtils.isEmpty(user_permission_range)) {
            return true;
        } else if (user_permission_range.equals("prohibited")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes seconds and multiplies by 1000 to get milliseconds before formatting, so 60 becomes
     * 60000 ms, which is shown in the short time pattern.
     */
    public static String timestampToTimeHHmm(long time) {
        long millis = time * 1000;
        return MeetingCldrDateTimeUtil.format(millis, MeetingDateSkeleton.SHORT_TIME);
    }

    public static MeetingBookingFileBean trans(HistoryItemBusBean.HistoryFileItemBean fileItem) {
        if (fileItem == null) {
            return null;
        }
        MeetingBookingFileBean fileBean = new MeetingBookingFileBean();
        fileBean.fileName = fileItem.fileName;
        // The same URL serves as both the preview link and linkPc, and every field not copied here
        // keeps its default.
        fileBean.jumpUrl = fileItem.url;
        fileBean.linkPc = fileItem.url;
        fileBean.wpsFileId = fileItem.fileId;
        return fileBean;
    }

    public static MeetingBookingFileBean trans(MeetingRecordSimpleBean item) {
        if (item == null) {
            return null;
        }

        MeetingBookingFileBean bean = new MeetingBookingFileBean();
        bean.wpsFileId = item.file_id;
        bean.jumpUrl = item.view_url;
        bean.thumbnail_url = item.thumbnail_url;
        bean.isHasMediaFile = item.has_record_media;
        bean.user_permission_range = item.user_permission_range;
        bean.view_permission_range = item.view_permission_range;
        bean.type = 1001;
        long fileIdLong = item.start_time;
        // Converts seconds to milliseconds for the label: a start of 1000 and a duration of 1800
        // give a range from 1000000 ms to 2800000 ms, which formatMeetingRange turns into the file
        // name.
        long time = (fileIdLong + item.duration) * 1000;
        bean.fileName = MeetingCldrDateTimeUtil.formatMeetingRange(fileIdLong * 1000, time, false, null);
        // startTime and endTime stay in seconds, unlike the millisecond values used for the label,
        // and endTime is start plus duration.
        bean.startTime = item.start_time;
        bean.endTime = bean.startTime + item.duration;
        return bean;
    }
}
