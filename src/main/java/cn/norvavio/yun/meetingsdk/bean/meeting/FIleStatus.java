package cn.norvavio.yun.meetingsdk.bean.meeting;

/** How the shared document is shown in the meeting: its display mode and orientation. */
public class FIleStatus {
    public int fileDisPlayMode;
    public int fileOrientation;

    @Override
    public String toString() {
        return "FIleStatus{fileDisPlayMode=" + fileDisPlayMode + ", fileOrientation=" + fileOrientation + '}';
    }
}
