package cn.norvavio.yun.meetingsdk.ui.home.model.request;

/** A schedule's meeting whose members HomeMainMembersRequest fetches (only while it is in progress). */
public class MeetingMembersParams extends MeetingCountParams {
    private boolean process;
    private long roomId;
    private int provider;

    public boolean isProcess() { return process; }
    public void setProcess(boolean process) { this.process = process; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public int getProvider() { return provider; }
    public void setProvider(int provider) { this.provider = provider; }
}
