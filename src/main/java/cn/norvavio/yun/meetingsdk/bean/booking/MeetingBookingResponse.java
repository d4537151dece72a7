/*
 * Holds the result of a booking call: the meeting's join data, its start time, summary, task id
 * and team. Fields are private behind plain getters and setters that do no checks, and both nested
 * beans are Serializable so the whole response can go through Java serialization.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingBookingResponse extends CommonResult<MeetingBookingResponse> implements Serializable {


    /**
     * Null until set, so callers reading join data through getMeetingData must handle a missing
     * object.
     */
    private MeetingDataBean meetingData;
    private long startTime;
    private String summary;
    private long taskId;
    private TeamBean team;

    public MeetingDataBean getMeetingData() {
        return meetingData;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public long getTaskId() {
        return taskId;
    }

    public TeamBean getTeam() {
        return team;
    }

    public void setMeetingData(MeetingDataBean meetingData) {
        this.meetingData = meetingData;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    /**
     * Serializable, like the enclosing response.
     */
    public static class MeetingDataBean implements Serializable {
        private String bridgeCode;

        /**
         * Gson reads and writes this field under the JSON key code, so renaming codeX in Java does
         * not change the name on the wire.
         */
        @SerializedName("code")
        private String codeX;

        private String link;
        private String linkPc;

        public String getBridgeCode() {
            return bridgeCode;
        }

        public String getCodeX() {
            return codeX;
        }

        public String getLink() {
            return link;
        }

        public String getLinkPc() {
            return linkPc;
        }

        public void setBridgeCode(String bridgeCode) {
            this.bridgeCode = bridgeCode;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkPc(String linkPc) {
            this.linkPc = linkPc;
        }
    }

    /**
     * Serializable as well, like the enclosing response.
     */
    public static class TeamBean implements Serializable {
        /**
         * A long, so it reads 0 when never set; getTeam itself may still return null when no team
         * object was assigned.
         */
        private long teamId;

        public long getTeamId() {
            return teamId;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }
    }
}
