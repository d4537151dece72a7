/*
 * Carries the data for one meeting pop-up as a serializable object: which kind of pop-up it is,
 * whom it concerns, its text, a permission key and an optional list of choices. PopType gives each
 * kind of pop-up a fixed int code.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MeetingPopBaseBean implements Serializable {
    public String ids;
    public PopType type;
    public String userName;
    public String userID;
    public String content;
    public String permissionKey;

    public List<SelectBean> selectList;

    /**
     * Builds the text by string concatenation, so any null field prints as null.
     */
    @Override
    public String toString() {
        return "MeetingPopBaseBean{" +
                "ids='" + ids + '\'' +
                ", type=" + type +
                ", userName='" + userName + '\'' +
                ", userID='" + userID + '\'' +
                ", content='" + content + '\'' +
                ", permissionKey='" + permissionKey + '\'' +
                ", selectList=" + selectList +
                '}';
    }

    /**
     * Each code equals the constant's position in the declaration, from 0 for RECORD up to 9 for
     * AI_SUMMARY_ALLAY_REJECT, so getType and ordinal agree for every constant.
     */
    @Keep
    public enum PopType implements Serializable {
        RECORD(0),
        ENTER_MEETING(1),
        //开放麦克风
        OPEN_MIC(2),
        //开启camera
        OPEN_CAMERA(3),
        //自己被主持人启动麦克风
        OPEN_MIC_BY_HOST(4),
        //自己被主持人启动摄像头
        OPEN_CAMERA_BY_HOST(5),
        //自己被主持人启动扬声器
        OPEN_AUDIO_BY_HOST(6),

        //开启智能纪要提示
        AI_SUMMARY_START(7),
        //停止智能纪要提示
        AI_SUMMARY_STOP(8),
        AI_SUMMARY_ALLAY_REJECT(9);

        private final int type;

        PopType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }
}
