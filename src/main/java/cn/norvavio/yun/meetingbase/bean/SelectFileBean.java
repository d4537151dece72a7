/*
 * Carries the details of one chosen file as public fields: attachment id and type, file and
 * schedule names, size, type string, a link, a share id and the wpsFileId and wpsGroupId values.
 * toString prints all of them.
 */
package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

public class SelectFileBean implements Serializable {

    public SelectFileBean() {
    }

    /**
     * attachmentId, attachmentType and fileType start at 0, 0 and an empty string, while the other
     * reference fields start null.
     */
    public long attachmentId = 0;
    public int attachmentType = 0;
    public String fileName;
    public String scheduleName;
    public long fileSize;
    public String fileType = "";
    public String linkPc;
    public String shareSid;
    public long wpsFileId;
    public long wpsGroupId;

    @Override
    public String toString() {
        return "SelectFileBean{" +
                "attachmentId=" + attachmentId +
                ", attachmentType=" + attachmentType +
                ", fileName='" + fileName + '\'' +
                ", scheduleName='" + scheduleName + '\'' +
                ", fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                ", linkPc='" + linkPc + '\'' +
                ", shareSid='" + shareSid + '\'' +
                ", wpsFileId=" + wpsFileId +
                ", wpsGroupId=" + wpsGroupId +
                '}';
    }
}
