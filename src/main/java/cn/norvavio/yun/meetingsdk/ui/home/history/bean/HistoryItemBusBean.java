/*
 * Holds one meeting of the history list in the form the list and its file dialog use, built from a
 * HistoryItemBean by trans. trans merges shared files and booking attachments into a de-duplicated
 * file list and takes recordCount from the record task ids, but leaves recordList unset.
 * isNeedRequest then reports that records must be fetched, and updateSubData installs the fetched
 * list. compare tells whether a reloaded bean differs, while compareSub covers only the record
 * list, which arrives separately. Times are kept in seconds and turned into milliseconds only for
 * date work.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordSimpleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 展示列表的底层用户交互相关的数据对象
 */
public class HistoryItemBusBean implements Serializable {
    public long id;
    public long scheduleId;
    public int provider;
    public long teamId;
    public String accessCode;
    public String title;
    public long creatorId;
    public String creatorName;
    public long startTime;
    public long endTime;
    /**
     * Start of the local calendar day of startTime, in seconds; see getTitleTag.
     */
    public long titleTag;
    /**
     * Month-day text of startTime formatted for the current locale.
     */
    public String timeTitle;
    /**
     * Number of distinct file ids across shared files and attachments, as counted by getFileCount.
     */
    public int fileCount;
    public List<HistoryFileItemBean> fileItemBeans;
    /**
     * Set from the number of record task ids, so it can be above zero while recordList is still
     * null or shorter.
     */
    public int recordCount;
    public List<MeetingRecordSimpleBean> recordList;

    public static class HistoryFileItemBean implements Serializable {
        public long fileId;
        public String fileName;
        public String url;

        /**
         * Null in, null out; otherwise a new object with the same three fields.
         */
        public static HistoryFileItemBean copy(HistoryFileItemBean file) {
            if (file == null) return null;

            HistoryFileItemBean f = new HistoryFileItemBean();
            f.fileId = file.fileId;
            f.fileName = file.fileName;
            f.url = file.url;

            return f;
        }

        /**
         * Maps a file shared in the meeting, taking the link from link_url.
         */
        public static HistoryFileItemBean trans(HistoryItemBean.ShareFilesDTO file) {
            if (file == null) return null;

            HistoryFileItemBean f = new HistoryFileItemBean();
            f.fileId = file.file_id;
            f.fileName = file.file_name;
            f.url = file.link_url;

            return f;
        }

        /**
         * Maps a booking attachment. Its wpsFileId becomes fileId, which is also the key that
         * merges it with shared files in getFileList.
         */
        public static HistoryFileItemBean trans(HistoryItemBean.BookDTO.MeetingAttach file) {
            if (file == null) return null;

            HistoryFileItemBean f = new HistoryFileItemBean();
            f.fileId = file.wpsFileId;
            f.fileName = file.fileName;
            f.url = file.linkPc;

            return f;
        }

        @Override
        public String toString() {
            return "HistoryFileItemBean{" +
                    "fileId=" + fileId +
                    ", fileName='" + fileName + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Scalars and strings are copied directly and both lists are rebuilt element by element. A
     * null or empty source list becomes a new empty list, which the list comparisons still treat
     * as equal to null. bean must not be null.
     */
    public static HistoryItemBusBean copy(HistoryItemBusBean bean) {
        HistoryItemBusBean types = new HistoryItemBusBean();

        types.id = bean.id;
        types.scheduleId = bean.scheduleId;
        types.provider = bean.provider;
        types.teamId = bean.teamId;
        types.accessCode = bean.accessCode;
        types.title = bean.title;
        types.creatorId = bean.creatorId;
        types.creatorName = bean.creatorName;
        types.startTime = bean.startTime;
        types.endTime = bean.endTime;
        types.titleTag = bean.titleTag;
        types.timeTitle = bean.timeTitle;
        types.fileCount = bean.fileCount;
        types.recordCount = bean.recordCount;
        types.recordList = copyRecordList(bean.recordList);
        types.fileItemBeans = copyFilesList(bean.fileItemBeans);

        return types;
    }

    private static List<HistoryFileItemBean> copyFilesList(List<HistoryFileItemBean> list) {
        List<HistoryFileItemBean> nList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return nList;
        }

        for (HistoryFileItemBean t : list) {
            // A null element stays null in the copy, because HistoryFileItemBean.copy returns null
            // for it.
            HistoryFileItemBean to = HistoryFileItemBean.copy(t);
            nList.add(to);
        }

        return nList;
    }

    private static List<MeetingRecordSimpleBean> copyRecordList(List<MeetingRecordSimpleBean> list) {
        List<MeetingRecordSimpleBean> nList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return nList;
        }

        for (MeetingRecordSimpleBean t : list) {
            MeetingRecordSimpleBean to = MeetingRecordSimpleBean.copy(t);
            nList.add(to);
        }

        return nList;
    }

    /**
     * Checks the ids, provider, creator, times, title texts, both counts, the file list and,
     * through compareSub, the record list. teamId and accessCode take no part.
     */
    public boolean compare(HistoryItemBusBean bean) {
        if (bean == null) return false;

        if (id != bean.id) return false;
        if (scheduleId != bean.scheduleId) return false;
        if (provider != bean.provider) return false;
        if (!compareString(title, bean.title)) return false;
        if (creatorId != bean.creatorId) return false;
        if (!compareString(creatorName, bean.creatorName)) return false;

        if (startTime != bean.startTime) return false;
        if (endTime != bean.endTime) return false;
        if (titleTag != bean.titleTag) return false;
        if (!compareString(timeTitle, bean.timeTitle)) return false;

        if (fileCount != bean.fileCount) return false;
        if (recordCount != bean.recordCount) return false;

        if (!compareFileList(fileItemBeans, bean.fileItemBeans))
            return false;

        if (!compareSub(bean)) return false;

        return true;
    }

    /**
     * Null and "" count as equal here as well.
     */
    private boolean compareString(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        } else if (TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return false;
        } else if (!TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return false;
        }
        return first.equals(second);
    }

    /**
     * Matches by position on fileId, fileName and url, so the same files in a different order are
     * unequal; a null list counts as empty.
     */
    public boolean compareFileList(List<HistoryFileItemBean> first, List<HistoryFileItemBean> second) {
        //先比较数量
        int firSize = first == null ? 0 : first.size();
        int secondSize = second == null ? 0 : second.size();
        if (firSize != secondSize) {
            return false;
        }
        //一一比较  保持顺序相同情况下比较
        if (firSize == 0) {
            return true;
        }
        for (int i = 0; i < firSize; i++) {
            if (!(first.get(i).fileId == second.get(i).fileId
                    && Objects.equals(first.get(i).fileName, second.get(i).fileName)
                    && Objects.equals(first.get(i).url, second.get(i).url)
            )) {
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the same positional rule to records using record_id, thumbnail_url,
     * has_record_media, duration and start_time. view_url and the sharing ranges are not compared.
     */
    public boolean compareRecordList(List<MeetingRecordSimpleBean> first, List<MeetingRecordSimpleBean> second) {
        //先比较数量
        int firSize = first == null ? 0 : first.size();
        int secondSize = second == null ? 0 : second.size();
        if (firSize != secondSize) {
            return false;
        }
        //一一比较  保持顺序相同情况下比较
        if (firSize == 0) {
            return true;
        }
        for (int i = 0; i < firSize; i++) {
            if (!(first.get(i).record_id == second.get(i).record_id
                    && Objects.equals(first.get(i).thumbnail_url, second.get(i).thumbnail_url)
                    && Objects.equals(first.get(i).has_record_media, second.get(i).has_record_media)
                    && first.get(i).duration == second.get(i).duration
                    && first.get(i).start_time == second.get(i).start_time
            )) {
                return false;
            }
        }

        return true;
    }

    /**
     * 主要是比较 一些接口请求有的  请求不到的数据  控制是否需要替换
     */
    public boolean compareSub(HistoryItemBusBean data) {
        if (data == null) return false;

        if (!compareRecordList(recordList, data.recordList)) return false;

        return true;
    }

    /**
     * Takes seconds, moves the time to midnight of the same day in the device's default time zone
     * and returns seconds again. Any start at 15:30 yields that day's 00:00 value, so all meetings
     * of one day share a tag.
     */
    public static long getTitleTag(long beginTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        return time / 1000;
    }

    /**
     * Returns null for null input. scheduleId and teamId default to 0 when booking is missing, and
     * creatorId and creatorName to 0 and "" when creator is missing. recordList is left null, so
     * the result needs a request whenever it has record task ids.
     */
    public static HistoryItemBusBean trans(HistoryItemBean bean) {
        if (bean == null) return null;

        HistoryItemBusBean b = new HistoryItemBusBean();
        b.id = bean.id;
        b.scheduleId = bean.booking == null ? 0 : bean.booking.taskId;
        b.provider = bean.meeting_provider;
        b.teamId = bean.booking == null ? 0 : bean.booking.teamID;
        b.accessCode = bean.access_code;
        b.title = bean.subject;
        b.creatorId = bean.creator == null ? 0 : bean.creator.wps_user_id;
        b.creatorName = bean.creator == null ? "" : bean.creator.name;
        b.startTime = bean.start_time;
        b.endTime = bean.end_time;
        // Reads b.startTime, so it must run after startTime is set.
        b.titleTag = getTitleTag(b.startTime);
        b.timeTitle = transTime(bean.start_time);
        b.fileCount = getFileCount(bean);
        b.fileItemBeans = getFileList(bean);
        b.recordCount = getRecordCount(bean);

        return b;
    }

    /**
     * Expects seconds; multiplying by 1000L keeps the product in long arithmetic.
     */
    public static String transTime(long time) {
        //这里需要根据当前的语言环境显示时间
        return MeetingCldrDateTimeUtil.format(time * 1000L, MeetingDateSkeleton.MEDIUM_MONTH_DAY);
    }

    /**
     * Counts distinct ids over both sources. Shared ids {1, 2} and attachment ids {2, 3} give 3,
     * the same as the length of getFileList.
     */
    public static int getFileCount(HistoryItemBean c) {
        if (c == null) return 0;

        Set<Long> set = new HashSet<>();
        if (c.share_files != null && !c.share_files.isEmpty()) {
            for (HistoryItemBean.ShareFilesDTO v : c.share_files) {
                set.add(v.file_id);
            }
        }

        if (c.booking != null && c.booking.attachments != null && !c.booking.attachments.isEmpty()) {

            for (HistoryItemBean.BookDTO.MeetingAttach k : c.booking.attachments) {
                set.add(k.wpsFileId);
            }

        }

        return set.size();
    }


    //被分享文件列表
    public static List<HistoryFileItemBean> getFileList(HistoryItemBean c) {
        List<HistoryFileItemBean> re = new LinkedList<>();
        if (c == null) return re;
        //去重使用  保持添加顺序
        Map<Long, HistoryFileItemBean> ref = new LinkedHashMap<>();
        //会议内分享文件列表
        if (c.share_files != null && !c.share_files.isEmpty()) {
            for (HistoryItemBean.ShareFilesDTO v : c.share_files) {
                // When an id appears in both sources, the attachment put later replaces the
                // shared-file object, but the entry keeps the position of its first insertion.
                // Shared {1, 2} plus attachments {2, 3} yields 1, then 2 taken from the
                // attachment, then 3.
                ref.put(v.file_id, HistoryFileItemBean.trans(v));
            }
        }
        //预定会议内附件文件列表
        if (c.booking != null && c.booking.attachments != null && !c.booking.attachments.isEmpty()) {

            for (HistoryItemBean.BookDTO.MeetingAttach k : c.booking.attachments) {
                ref.put(k.wpsFileId, HistoryFileItemBean.trans(k));
            }

        }

        for (Long key : ref.keySet()) {
            re.add(ref.get(key));
        }

        return re;
    }

    /**
     * Counts record task ids, duplicates included, and gives 0 when the list is null.
     */
    public static int getRecordCount(HistoryItemBean c) {
        if (c == null) return 0;

        List<Long> list = c.record_task_ids;
        if (list == null) return 0;
        return list.size();
    }

    /**
     * A null recordList counts as size 0. So recordCount 2 with no list yet needs a request, while
     * 2 loaded records with positive durations do not.
     */
    private int getRecordListSize() {
        if (recordList == null) {
            return 0;
        }
        return recordList.size();
    }

    /**
     * A record with a duration of zero or less makes this true, which makes isNeedRequest ask
     * again even when the counts match.
     */
    public boolean isHaveZeroDuration() {
        if (recordList == null || recordList.isEmpty()) {
            return false;
        }
        for (MeetingRecordSimpleBean re : recordList) {
            if (re.duration <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这里和compare比较方法同时修改  当有一方修改时同时修改另外一方
     */
    public boolean isNeedRequest() {
        //recordCount > 0  会开始请求
        return recordCount > 0 && (recordCount != getRecordListSize() || isHaveZeroDuration());
    }

    /**
     * True when either count is positive, even if the file or record lists are not loaded yet.
     */
    public boolean isNeedShowFile() {
        if (fileCount <= 0 && recordCount <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "HistoryItemBusBean{" +
                "id=" + id +
                ", scheduleId=" + scheduleId +
                ", provider=" + provider +
                ", teamId=" + teamId +
                ", accessCode='" + accessCode + '\'' +
                ", title='" + title + '\'' +
                ", creatorId=" + creatorId +
                ", creatorName='" + creatorName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", titleTag=" + titleTag +
                ", timeTitle='" + timeTitle + '\'' +
                ", fileCount=" + fileCount +
                ", fileItemBeans=" + fileItemBeans +
                ", recordCount=" + recordCount +
                ", recordList=" + recordList +
                '}';
    }

    /**
     * Takes over the record list object itself, so both beans share it afterwards. No other field
     * changes, recordCount included.
     */
    public void updateSubData(HistoryItemBusBean data) {
        if (data == null) return;
        recordList = data.recordList;
    }
}
