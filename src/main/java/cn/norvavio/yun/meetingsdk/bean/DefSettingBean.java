/*
 * Holds the default recording settings returned in a CommonResult reply and lets callers merge and
 * compare them. copyFrom pulls the four record fields from another instance into this one,
 * creating the Record block first if needed. isSame reports whether two instances carry equal
 * values in those same four fields.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class DefSettingBean extends CommonResult<DefSettingBean> implements Serializable {

    public Record record;

    /**
     * Copies value by value rather than sharing the other Record, so a later edit to either
     * instance does not reach the other. A null source, or a source without a record, leaves this
     * instance untouched.
     */
    public void copyFrom(DefSettingBean defSettingBean) {
        if (defSettingBean == null || defSettingBean.record == null) {
            return;
        }
        // A missing local block is created so that the copy has somewhere to land, and its
        // defaults are then overwritten.
        if (record == null) {
            record = new Record();
        }

        record.auto_on = defSettingBean.record.auto_on;
        record.enable_summary = defSettingBean.record.enable_summary;
        record.view_permission_range = defSettingBean.record.view_permission_range;
        record.content_type = defSettingBean.record.content_type;
    }


    public static class Record {

        public boolean auto_on = true;
        public boolean enable_summary = false;
        //录制文件权限
        public String view_permission_range = "owner";
        //默认记录内容类型
        public int content_type = 0;

        @Override
        public String toString() {
            return "Record{" +
                    "auto_on=" + auto_on +
                    ", enbale_summary=" + enable_summary +
                    ", view_permission_range='" + view_permission_range + '\'' +
                    ", content_type=" + content_type +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DefSettingBean{" +
                "record=" + record +
                '}';
    }

    /**
     * 比较录制设置是否相同
     */
    public boolean isSame(DefSettingBean defSettingBean) {
        // Returns false whenever either instance or either record block is null, so two empty
        // instances never count as the same. Otherwise all four fields must match, with the
        // permission range compared through equals.
        return defSettingBean != null && defSettingBean.record != null
                && record != null
                && (record.auto_on == defSettingBean.record.auto_on)
                && (record.enable_summary == defSettingBean.record.enable_summary)
                && record.view_permission_range.equals(defSettingBean.record.view_permission_range)
                && record.content_type == defSettingBean.record.content_type;
    }
}
