package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.utils.TangLogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The meeting SDK's endpoint: started once with its configuration (init), it joins one meeting at
 * a time and hands out the managers of the joined meeting.
 */
public class TangService {
    private static final TangService INSTANCE = new TangService();
    private static final String SDK_VERSION = com.cydelix.sdk.SDKConfig.SDK_VERSION;
    private static final String MODULE_CONFIG_FILE = "module_config.json";

    public static TangService getInstance() {
        return INSTANCE;
    }

    private final IMeetingGroup meetingGroup = new IMeetingGroup();
    private final MeetingManager meetingManager = new MeetingManager();
    private final StreamManager streamManager = new StreamManager();
    private final TeamManager teamManager = new TeamManager(meetingManager);
    private final DesktopManager desktopManager = new DesktopManager(streamManager);
    private final UserManager userManager = new UserManager();
    private final AudioManager audioManager = new AudioManager(meetingManager);
    private final GroupManager groupManager = new GroupManager(meetingManager, audioManager);
    private final DeviceManager deviceManager = new DeviceManager();
    private final VideoManager videoManager = new VideoManager(streamManager, deviceManager);
    private final ChatManager chatManager = new ChatManager(meetingManager);
    private final RtmpManager rtmpManager = new RtmpManager();
    private final WhiteboardManager whiteboardManager = new WhiteboardManager(streamManager);
    private final HandsupManager handsupManager = new HandsupManager(meetingManager);
    private final DocumentManager documentManager = new DocumentManager(streamManager);
    private final PluginManager pluginManager = new PluginManager();
    private final NetDetectionManager netDetectionManager = new NetDetectionManager();
    private final DataStatisticManager dataStatisticManager = new DataStatisticManager(meetingManager);
    private final SttManager sttManager = new SttManager();
    private final AssistantManager assistantMgr = new AssistantManager();
    private final Map<Long, IUser> users = new ConcurrentHashMap<>();
    private volatile IUser self;
    private volatile boolean inited;
    private String configPath, roomConfig, logPath, moduleConfigPath;
    private String asrServer = "", asrKey = "";
    private int streamFilterMode;
    private long liveStartTime, liveEndTime;

    public boolean init(String configPath, String roomConfig, String logPath, String moduleConfigPath) {
        this.configPath = configPath;
        this.roomConfig = roomConfig;
        this.logPath = logPath;
        this.moduleConfigPath = moduleConfigPath;
        inited = true;
        return true;
    }

    public void SetASRServerInfo(String server, String key) {
        asrServer = server == null ? "" : server;
        asrKey = key == null ? "" : key;
    }

    /** True when a speech server and its key are set. */
    public boolean hasAsrServer() { return !asrServer.isEmpty() && !asrKey.isEmpty(); }

    /**
     * Starts joining the meeting of the key; the callback hears the result. Returns the meeting's
     * id, or 0 when the join was not started (no init, no key, or a meeting is still joined).
     */
    public long joinMeeting(String joinKey, MeetingGroupCallBack callBack) {
        if (!inited) {
            TangLogUtil.e("joinMeeting before init", true);
            return 0;
        }
        long id = meetingGroup.Join(joinKey);
        if (id == 0) return 0;
        IMeeting meeting = meetingGroup.Meeting();
        IUser me = self != null ? self : meetingGroup.Self();
        self = me;
        users.put(me.ID(), me);
        meetingManager.onJoined(id, me.ID(), com.cydelix.data.CmdlineBean.parse(joinKey).getSetting());
        if (callBack != null) callBack.onJoinMeetingSucceed(meeting);
        return id;
    }

    /** The local user's identity in the meetings it joins (set before joining). */
    public void setSelf(IUser user) {
        self = user;
        if (user != null) users.put(user.ID(), user);
    }

    public boolean cancelMeeting(long meetingId) {
        if (!meetingGroup.Cancel(meetingId)) return false;
        meetingManager.reset();
        streamManager.clear();
        return true;
    }

    /** Leaves the meeting and drops its state; init stays in force. */
    public void release() {
        meetingGroup.Leave();
        meetingManager.reset();
        teamManager.reset();
        desktopManager.reset();
        userManager.reset();
        audioManager.reset();
        groupManager.reset();
        videoManager.reset();
        chatManager.reset();
        whiteboardManager.reset();
        handsupManager.reset();
        documentManager.reset();
        sttManager.reset();
        assistantMgr.reset();
        streamManager.clear();
        users.clear();
        self = null;
        liveStartTime = liveEndTime = 0;
    }

    public MeetingManager getMeetingManager() { return meetingManager; }

    public StreamManager getStreamManager() { return streamManager; }

    public TeamManager getTeamManager() { return teamManager; }

    public DesktopManager getDesktopManager() { return desktopManager; }

    public UserManager getUserManager() { return userManager; }

    public AudioManager getAudioManager() { return audioManager; }

    public GroupManager getGroupManager() { return groupManager; }

    public DeviceManager getDeviceManager() { return deviceManager; }

    public VideoManager getVideoManager() { return videoManager; }

    public ChatManager getChatManager() { return chatManager; }

    public RtmpManager getRtmpManager() { return rtmpManager; }

    public WhiteboardManager getWhiteboardManager() { return whiteboardManager; }

    public HandsupManager getHandsupManager() { return handsupManager; }

    public DocumentManager getDocumentManager() { return documentManager; }

    public PluginManager getPluginManager() { return pluginManager; }

    public NetDetectionManager getNetDetectionManager() { return netDetectionManager; }

    public SttManager getSttManager() { return sttManager; }

    public AssistantManager getAssistantMgr() { return assistantMgr; }

    public DataStatisticManager getDataStatisticManager() { return dataStatisticManager; }

    public IUser getSelf() { return self; }

    /** The joined meeting (null when none). */
    public IMeeting meeting() { return meetingGroup.Meeting(); }

    public IUser getUserById(long userId) { return users.get(userId); }

    /** A user joined the meeting: stored, and reported to the user callbacks when new. */
    public void onUserJoined(IUser user) { if (putUser(user)) userManager.reportUsers(user.ID(), true); }

    /** A user left the meeting: dropped, and reported to the user callbacks when it was there. */
    public void onUserLeft(long userId) { if (dropUser(userId)) userManager.reportUsers(userId, false); }

    /** Stores the user without reporting it; whether it was new. */
    boolean putUser(IUser user) { return users.put(user.ID(), user) == null; }

    /** Drops the user without reporting it; whether it was there. */
    boolean dropUser(long userId) { return users.remove(userId) != null; }

    public List<IUser> getOnLineUsers() {
        return meetingGroup.Meeting() == null ? new ArrayList<>() : new ArrayList<>(users.values());
    }

    /** Whether the local user holds the host role (role bit 0x04). */
    public boolean isMaster() {
        IUser me = self;
        return me != null && me.hasRole(0x04L);
    }

    public boolean isMeetingLocked() { return meetingManager.isLocked(); }

    public boolean getMeetingIsRecording() { return meetingManager.isRecording(); }

    public void setStreamFilterMode(int mode) { streamFilterMode = mode; }

    public int getStreamFilterMode() { return streamFilterMode; }

    /** Live times in ms; the duration runs until the live stops. */
    public void onLiveTimes(long startTime, long endTime) {
        liveStartTime = startTime;
        liveEndTime = endTime;
    }

    public long getLiveStartTime() { return liveStartTime; }

    public long getLiveEndTime() { return liveEndTime; }

    public long getLiveDuration() {
        if (liveStartTime == 0) return 0;
        long end = liveEndTime != 0 ? liveEndTime : System.currentTimeMillis();
        return Math.max(0, end - liveStartTime);
    }

    /** What this client tells the server about itself when it joins. */
    public String getClientInfo() {
        try {
            return new JSONObject().put("sdk", "android").put("version", SDK_VERSION).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getTangSdkVersion() { return SDK_VERSION; }

    private File moduleConfigFile() {
        return moduleConfigPath == null ? null : new File(moduleConfigPath, MODULE_CONFIG_FILE);
    }

    /** The "version" of the stored module configuration, or "" when none is stored. */
    public String getMeetingModuleConfigFileVersion() {
        File f = moduleConfigFile();
        if (f == null || !f.isFile()) return "";
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = in.read(b);
            return new JSONObject(new String(b, 0, Math.max(n, 0), StandardCharsets.UTF_8)).optString("version", "");
        } catch (Exception e) {
            TangLogUtil.e("read module config failed: " + e.getMessage(), true);
            return "";
        }
    }

    public boolean updateMeetingModuleConfigFile(String json) {
        File f = moduleConfigFile();
        if (f == null || json == null) return false;
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            TangLogUtil.e("write module config failed: " + e.getMessage(), true);
            return false;
        }
    }
}
