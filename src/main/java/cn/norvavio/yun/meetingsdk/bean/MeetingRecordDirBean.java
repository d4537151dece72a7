/*
 * Holds the ids of a recording folder and its group, as returned in a CommonResult reply.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

/**
 * 会议录制文件 夹
 */
public class MeetingRecordDirBean extends CommonResult<MeetingRecordDirBean> {

    /**
     * Both ids are primitive longs, so each reads as 0 when unset.
     */
    public long dir_id;

    public long group_id;

    @Override
    public String toString() {
        return "MeetingRecordDirBean{" +
                "dir_id=" + dir_id +
                ", group_id=" + group_id +
                '}';
    }
}
