// Stands in for the in-meeting part of the meeting backend (meetingsdk in-meeting): the
// REST calls of a create and a join (/api/v3/meeting/join) and the meeting signalling websocket
// (`Signalling`, JDK HTTP cannot upgrade a connection, so the socket listens on a port of its own
// that the app reaches through its "meeting" service address). Meetings, members and their
// states are kept in memory; every answer is computed from the request. Own code; test source only.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.service;

public final class MeetingInRoutes {
    /** A member of a meeting: its user id, RTC uid and device states. */
    public static final class Member {
        public final String userId; public volatile String name; public final int rtcUid; public int mic = 1, camera = 1;
        /** Whether the member's signalling socket dropped without a leave (the server waits for its reconnect). */
        public volatile boolean reconnecting;
        /** The device it joined from, as that client reported it (device_id, device_name, its user agent's device type). */
        public volatile String deviceId = "", deviceName = "", deviceType = "";
        /** The account it joined as (its unique id): the same on each device of one account. */
        public volatile String account;
        /** Its screen share: rtc_screen_state (3 shares, 1 stopped) and the share's own RTC uid. */
        public volatile int screen, screenUid;
        Member(String userId, String name, int rtcUid) { this.userId = userId; this.name = name; this.rtcUid = rtcUid; this.account = userId; }
    }

    /** A meeting: its members (by member user id, one per joined device) and its host. */
    public static final class Meeting {
        public final Map<String, Member> members = new ConcurrentHashMap<>();
        /** Who waits to be let in: apply record id -> name. */
        public final Map<String, String> applicants = new ConcurrentHashMap<>();
        public volatile String hostUserId;
        /** The speaker (主讲人): the member who last began sharing its screen, or null. */
        public volatile String speakerUserId;
        /** When the meeting began (UTC seconds): its first join. */
        public volatile long started;
        /** The document shared in the meeting (its file id), or null. */
        public volatile String sharedFile;
        /** The folder the cloud recording goes to while it runs, or null. */
        public volatile String recordDir;
        /** When the meeting is hung up for lack of paid time (epoch seconds), 0 for never. */
        public volatile long hangupAt;
        /** Members who asked the host to record, in order. */
        public final List<String> recordApplicants = new CopyOnWriteArrayList<>();
        /** Whether members other than the host and the speaker may share. */
        public volatile boolean allowShare = true;
        /** The meeting's join link, on the address its first member joined by. */
        public volatile String link;
        /** The meeting's IM chat. */
        public final long chatId = NEXT_CHAT.getAndIncrement();
        /** The accounts the host took out and barred from joining again. */
        public final java.util.Set<String> blocked = ConcurrentHashMap.newKeySet();
        /** The accounts that ever joined it (members who left or were taken out stay here). */
        public final java.util.Set<String> attended = ConcurrentHashMap.newKeySet();
    }

    public static final Map<String, Meeting> MEETINGS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_USER = new AtomicInteger(7001), NEXT_CHAT = new AtomicInteger(880001), NEXT_CODE = new AtomicInteger(600000001);

    private MeetingInRoutes() { }

    /** Answers the in-meeting REST paths, or null for a path that is not one of them; sessionUser: the logged-in user, or null. */
    public static String answer(String path, Map<String, String> p, String sessionUser) {
        if (signalling == null) return null;   // the in-meeting part answers while a meeting's socket runs
        switch (path) {
            case "/api/v3/meeting/create": {   // a new meeting, its creator joined to it (the answer of a join)
                String code = String.valueOf(NEXT_CODE.getAndIncrement());
                openMeeting(code);
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("access_code", code);
                return answer("/api/v3/meeting/join", q, sessionUser);
            }
            case "/api/v3/meeting/mix/create": {   // the pack's create (CommonApp.isMix): a new meeting of the user, which the client then joins by its link
                String code = String.valueOf(NEXT_CODE.getAndIncrement());
                Meeting m = openMeeting(code);
                m.hostUserId = sessionUser;   // its creator hosts it (a create without a session: its first member)
                m.link = "http://" + p.get("_host") + "/m/" + code;
                return "{\"code\":0,\"msg\":\"\",\"data\":{\"access_code\":\"" + code + "\",\"link_id\":\"L" + code
                        + "\",\"meeting_share_url\":\"" + m.link + "\",\"provider\":0}}";
            }
            case "/api/v3/meeting/join": {
                String code = p.get("access_code");
                Meeting m = code == null ? null : MEETINGS.get(code);
                if (m == null) return "{\"code\":40004,\"msg\":\"会议不存在\"}";
                // the logged-in user joins as itself, under its account's name; one without a session as a new guest
                String userId = sessionUser != null ? sessionUser : String.valueOf(NEXT_USER.getAndIncrement());
                String account = userId, deviceId = p.getOrDefault("device_id", "");
                // another device of an account already in the meeting joins as a member of its own (its own user id)
                Member other = m.members.get(account);
                if (other != null && !other.deviceId.equals(deviceId))
                    userId = m.members.values().stream().filter(x -> x.account.equals(account) && x.deviceId.equals(deviceId))
                            .map(x -> x.userId).findFirst().orElse(String.valueOf(NEXT_USER.getAndIncrement()));
                if (m.blocked.contains(account)) return "{\"code\":203,\"msg\":\"你已被主持人移出会议\"}";   // the host barred it: the client's 203 (in the meeting's blacklist)
                Member joined = new Member(userId, p.getOrDefault("_nickname", p.getOrDefault("device_name", "member " + userId)), Integer.parseInt(userId));
                joined.account = account;
                String ua = p.getOrDefault("_user_agent", "");
                joined.deviceType = ua.endsWith(" pad") ? "pad" : ua.endsWith(" mobile") ? "phone" : "";
                joined.deviceId = deviceId;
                joined.deviceName = p.getOrDefault("device_name", "");
                m.members.put(userId, joined);
                m.attended.add(account);
                if (m.hostUserId == null) m.hostUserId = userId;
                if (m.started == 0) m.started = System.currentTimeMillis() / 1000;
                if (m.link == null) m.link = "http://" + p.get("_host") + "/m/" + code;
                return "{\"code\":0,\"msg\":\"\",\"data\":{\"access_code\":\"" + code + "\",\"user_id\":\"" + userId
                        + "\",\"start_time\":" + m.started + ",\"link\":{\"link_id\":\"L" + code
                        + "\"},\"rtc\":{\"appID\":\"standin-app\",\"provider\":1},\"room_id\":\"" + code + "\",\"room_user_id\":\"" + userId
                        + "\",\"im_chat_id\":" + m.chatId + "}}";
            }
            case "/api/v1/user/meeting-record/upload-dir":   // where the user's cloud recordings go
                return "{\"code\":0,\"msg\":\"\",\"data\":{\"group_id\":42,\"dir_id\":" + (NEXT_USER.getAndIncrement() + 900000) + "}}";
            case "/api/v3/meeting/feature_visible":            // this deployment offers captions
                return "{\"code\":0,\"msg\":\"\",\"data\":{\"features_configs\":{\"subtitle_visible\":true}}}";
            case "/api/v3/meeting/realtime_transcript/lang": {   // the captions' languages this deployment offers, translation on
                if (!MEETINGS.containsKey(String.valueOf(p.get("access_code")))) return "{\"code\":40004,\"msg\":\"会议不存在\"}";
                String langs = "{\"label\":\"中文\",\"value\":\"cn\"},{\"label\":\"粤语\",\"value\":\"cn_cantonese\"},{\"label\":\"英文\",\"value\":\"en\"},{\"label\":\"日文\",\"value\":\"ja\"}";
                return "{\"code\":0,\"msg\":\"\",\"data\":{\"engine\":\"xf\",\"translate_enable\":true,\"from\":[" + langs
                        + "],\"to\":[{\"label\":\"不翻译\",\"value\":\"none\"}," + langs + "]}}";
            }
            case "/gateway/router": {        // with a signalling socket up: the deployment's meeting service too
                Signalling ws = signalling;
                if (ws == null) return null;
                String[] hp = p.get("_host").split(":");
                return "{\"services\":[" + service("account", hp[0], hp[1], "/account") + "," + service("meeting", "127.0.0.1", String.valueOf(ws.getPort()), "") + "]}";
            }
            default:
                return null;
        }
    }

    /** The signalling socket that the gateway names as the meeting service; null: none. */
    public static volatile Signalling signalling;

    /** Another member already in the meeting (one who joined from elsewhere). */
    public static String addMember(String accessCode, String name) {
        String userId = String.valueOf(NEXT_USER.getAndIncrement());
        MEETINGS.get(accessCode).members.put(userId, new Member(userId, name, Integer.parseInt(userId)));
        MEETINGS.get(accessCode).attended.add(userId);
        return userId;
    }

    /** Opens a meeting with this access code (what the home screen's create would do). */
    public static Meeting openMeeting(String accessCode) {
        return MEETINGS.computeIfAbsent(accessCode, k -> new Meeting());
    }

    /**
     * The meeting signalling socket: ws://host:port/api/v3/meeting/{access_code}?user_id=…
     * Requests ({"command", "args"}) are answered with a "response" of the same command; the ones
     * that change a meeting are pushed to every member as the notification the clients expect.
     */
    public static final class Signalling extends WebSocketServer {
        /** Commands received, in order, as "command user_id". */
        public final List<String> received = new CopyOnWriteArrayList<>();
        private final Map<WebSocket, String[]> peers = new ConcurrentHashMap<>(); // socket -> {access_code, user_id}
        private final Map<WebSocket, String> captions = new ConcurrentHashMap<>(); // captions socket -> access_code
        private final AtomicInteger sentences = new AtomicInteger(1);

        public Signalling() { super(new InetSocketAddress("127.0.0.1", 0)); setReuseAddr(true); }

        /** Starts the socket and waits until it listens. */
        public Signalling begin() throws InterruptedException {
            signalling = this;
            start();
            for (int i = 0; i < 300 && getPort() == 0; i++) Thread.sleep(10);
            return this;
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake hs) {
            String d = hs.getResourceDescriptor();             // /api/v3/meeting/123?user_id=7001&…
            String path = d.contains("?") ? d.substring(0, d.indexOf('?')) : d;
            if (path.endsWith("/realtime_transcript")) {    // the captions socket of a meeting (auth by its code)
                received.add("captions.open " + query(d, "to"));
                captions.put(conn, path.split("/")[path.split("/").length - 2]);
                return;
            }
            String code = path.substring(path.lastIndexOf('/') + 1);
            String user = query(d, "user_id");
            if (!MEETINGS.containsKey(code)) { conn.close(4004, "会议不存在"); return; }
            peers.put(conn, new String[]{code, user});
            Member member = MEETINGS.get(code).members.get(String.valueOf(user));
            if (member != null) member.reconnecting = false;
            conn.send("{\"type\":\"response\",\"command\":\"ws.connect.success\",\"code\":0,\"data\":{}}");
        }

        @Override public void onMessage(WebSocket conn, String msg) {
            String[] peer = peers.get(conn);
            String command = field(msg, "command");
            if (peer == null || command == null) return;
            received.add(command + " " + peer[1]);
            Meeting m = MEETINGS.get(peer[0]);
            String reqId = field(msg, "request_id");
            conn.send("{\"type\":\"response\",\"command\":\"" + command + "\",\"error_code\":0,\"error_msg\":\"\""
                    + (reqId == null ? "" : ",\"request_id\":\"" + reqId + "\"") + ",\"data\":" + data(command, peer, m, msg) + "}");
            switch (command) {
                case "meeting.host.set": {
                    String to = field(msg, "host");
                    if (!peer[1].equals(m.hostUserId) || !m.members.containsKey(to)) return; // only the host hands it on
                    String old = m.hostUserId;
                    m.hostUserId = to;
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"meeting.host.changed\",\"data\":{\"sender\":\""
                            + peer[1] + "\",\"old_host_user_id\":\"" + old + "\",\"new_host_user_id\":\"" + to + "\"}}");
                    return;
                }
                case "rtc.mic.state": case "rtc.camera.state": {
                    Member me = m.members.get(peer[1]);
                    String state = field(msg, "state");
                    if (me == null || state == null) return;
                    if (command.contains("mic")) me.mic = Integer.parseInt(state); else me.camera = Integer.parseInt(state);
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + me.userId
                            + "\",\"action\":1,\"user\":" + user(me) + "}}");
                    return;
                }
                case "user.rename": case "user.rename.v2": {   // the host or the member itself renames a member: everyone sees the new name
                    Member u = m.members.get(String.valueOf(field(msg, "user_id")));
                    for (Member o : m.members.values()) if (o.account.equals(field(msg, "user_unique_id_be_modify"))) u = o;   // v2 names the member by its unique id
                    String name = field(msg, "name");
                    if (u == null || name == null || !(peer[1].equals(m.hostUserId) || peer[1].equals(u.userId))) return;
                    u.name = name;
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + u.userId
                            + "\",\"action\":0,\"user\":" + user(u) + "}}");   // 0: a member changed (1 adds one, 2 removes one)
                    return;
                }
                case "user.enter.approve": {            // the host lets an applicant in or turns them away
                    String record = field(msg, "enter_apply_record_id");
                    String name = record == null ? null : m.applicants.remove(record);
                    if (name == null || !peer[1].equals(m.hostUserId)) return;
                    if ("true".equals(field(msg, "approve_flag"))) addMember(peer[0], name);
                    push(peer[0], applyList(m));
                    return;
                }
                case "user.enter.approve.batch": {      // the host lets every applicant in or turns them all away
                    if (!peer[1].equals(m.hostUserId)) return;
                    if ("true".equals(field(msg, "approve_flag"))) for (String name : m.applicants.values()) addMember(peer[0], name);
                    m.applicants.clear();
                    push(peer[0], applyList(m));
                    return;
                }
                case "meeting.record.start": {          // the host starts the cloud recording into its folder
                    if (!peer[1].equals(m.hostUserId) || field(msg, "dir_id") == null) return;
                    m.recordDir = field(msg, "dir_id");
                    return;
                }
                case "start.record.apply":              // a member asks the host to start recording
                    if (!peer[1].equals(m.hostUserId)) m.recordApplicants.add(peer[1]);
                    return;
                case "meeting.hangup.cancel": {         // the host keeps the meeting (its plan allows it)
                    if (!peer[1].equals(m.hostUserId) || m.hangupAt == 0) return;
                    m.hangupAt = 0;
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"meeting.expire.update\",\"data\":{\"expire_reason\":2,\"expire_time\":0}}");
                    return;
                }
                case "file.open": {
                    m.sharedFile = field(msg, "file_id");
                    return;
                }
                case "meeting.notification.send": {     // a device tells another device of its account (the receiver)
                    String to = field(msg, "receiver"), event = field(msg, "event");
                    Member me = m.members.get(peer[1]), r = to == null ? null : m.members.get(to);
                    if (me == null || r == null || !r.account.equals(me.account)) return;
                    WebSocket target = null;
                    for (Map.Entry<WebSocket, String[]> e : peers.entrySet())
                        if (e.getValue()[0].equals(peer[0]) && e.getValue()[1].equals(to) && e.getKey().isOpen()) target = e.getKey();
                    if (target != null) {
                        target.send("{\"type\":\"notification\",\"event\":\"" + event + "\",\"data\":{\"sender\":\"" + peer[1] + "\",\"receiver\":\"" + to + "\"}}");
                    } else if ("device.user.leave.meeting".equals(event)) {   // a device joined by REST alone (no socket here) leaves as its client would
                        m.members.remove(to);
                        push(peer[0], "{\"type\":\"notification\",\"event\":\"user.leave\",\"data\":{\"user_id\":\"" + to + "\"}}");
                    }
                    return;
                }
                case "rtc.screen.state": case "rtc.screen.leave": {   // a member's share began (3) or ended: it becomes the speaker, everyone sees its state
                    Member me = m.members.get(peer[1]);
                    if (me == null) return;
                    String state = command.endsWith("leave") ? "1" : field(msg, "state");
                    if ("3".equals(state) && !me.userId.equals(m.speakerUserId)) {
                        Member old = m.speakerUserId == null ? null : m.members.get(m.speakerUserId);
                        m.speakerUserId = me.userId;
                        push(peer[0], "{\"type\":\"notification\",\"event\":\"meeting.speaker.changed\",\"data\":{\"sender\":\"" + peer[1]
                                + "\",\"access_code\":\"" + peer[0] + "\",\"old_speaker_user_id\":\"" + (old == null ? "" : old.userId) + "\",\"new_speaker_user_id\":\"" + me.userId
                                + "\",\"old_speaker_unique_id\":\"" + (old == null ? "" : old.account) + "\",\"new_speaker_unique_id\":\"" + me.account
                                + "\",\"old_speaker_wps_uid\":" + (old == null ? "0" : old.account) + ",\"new_speaker_wps_uid\":" + me.account + "}}");
                    }
                    me.screen = state == null ? 1 : Integer.parseInt(state);
                    if (me.screen == 3) me.screenUid = Integer.parseInt(field(msg, "agora_user_id"));
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + me.userId
                            + "\",\"action\":0,\"user\":" + user(me) + "}}");
                    return;
                }
                case "user.leave": {
                    m.members.remove(peer[1]);
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"user.leave\",\"data\":{\"user_id\":\"" + peer[1] + "\"}}");
                    return;
                }
                case "meeting.close": {                 // the host ends the meeting: everyone is told it closed
                    if (!peer[1].equals(m.hostUserId)) return;
                    m.members.clear();
                    push(peer[0], "{\"type\":\"notification\",\"event\":\"meeting.close\",\"data\":{}}");
                    return;
                }
                case "meeting.kick": {                  // the host takes members out: each is told it leaves (reason 203), everyone's list drops it
                    int users = msg.indexOf("\"users\"");   // its list of {user_id, wps_user_id, unique_id}
                    if (!peer[1].equals(m.hostUserId) || users < 0) return;
                    java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"user_id\"\\s*:\\s*\"([^\"]*)\"").matcher(msg.substring(users, msg.indexOf(']', users)));
                    while (id.find()) {
                        Member u = m.members.remove(id.group(1));
                        if (u == null) continue;
                        if ("true".equals(field(msg, "block"))) m.blocked.add(u.account);
                        push(peer[0], "{\"type\":\"notification\",\"event\":\"user.leave\",\"data\":{\"user_id\":\"" + u.userId + "\",\"reason\":203}}");
                        push(peer[0], "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + u.userId + "\",\"action\":2}}");
                    }
                    return;
                }
                default:
            }
        }

        /** The data of the answer to a request: the RTC token, the member list, or nothing. */
        private static String data(String command, String[] peer, Meeting m, String msg) {
            Member me = m.members.get(peer[1]);
            switch (command) {
                case "rtc.token.get": case "rtc.token.renew":
                    if (me == null) return "{}";
                    return "{\"app_id\":\"standin-app\",\"channel_name\":\"" + peer[0] + "\",\"token\":\"t" + System.nanoTime()
                            + "\",\"agora_user_id\":" + me.rtcUid + "}";
                case "transcript.start":
                    return "{\"transcript_auth_code\":\"c" + System.nanoTime() + "\"}";
                case "file.open":    // the document opens for everyone: its address on the meeting service
                    return "{\"file_id\":" + field(msg, "file_id") + ",\"file_type\":" + field(msg, "file_type") + ",\"group_id\":" + field(msg, "group_id")
                            + ",\"file_url\":\"http://127.0.0.1:" + signalling.getPort() + "/office/f/" + field(msg, "file_id") + "\"}";
                case "file.check":   // the sharer may share: the document's link is open to anyone
                    return "{\"file_id\":" + field(msg, "file_id") + ",\"group_id\":" + field(msg, "group_id")
                            + ",\"has_manage_permission\":true,\"need_share_confirm\":false,\"link\":{\"file_id\":" + field(msg, "file_id")
                            + ",\"status\":\"open\",\"ranges\":\"anyone\"}}";
                case "rtc.screen.token.get": case "rtc.screen.token.renew":   // the share goes out as a second RTC user
                    if (me == null) return "{}";
                    return "{\"token\":\"s" + System.nanoTime() + "\",\"channel_name\":\"" + peer[0] + "\",\"agora_user_id\":" + (me.rtcUid + 100000) + "}";
                case "user.list.get": {
                    StringBuilder b = new StringBuilder(), rtc = new StringBuilder();
                    for (Member u : m.members.values()) {
                        b.append(b.length() == 0 ? "" : ",").append(user(u));
                        // each member's own device carries its audio and camera
                        rtc.append(rtc.length() == 0 ? "" : ",").append("{\"wps_user_id\":").append(u.rtcUid)
                                .append(",\"unique_id\":\"").append(u.account).append("\",\"audio_user_id\":\"").append(u.userId).append("\",\"camera_user_id\":\"").append(u.userId).append("\"}");
                    }
                    return "{\"users\":{\"access_code\":\"" + peer[0] + "\",\"host_user_id\":\"" + m.hostUserId
                            + "\",\"creator_user_id\":\"" + m.hostUserId + "\",\"users\":[" + b + "]},\"rtc_users\":[" + rtc + "]}";
                }
                case "meeting.get.info": {
                    Member host = m.hostUserId == null ? null : m.members.get(m.hostUserId);
                    return "{\"meeting_info\":{\"access_code\":\"" + peer[0] + "\",\"link\":{\"link_id\":\"L" + peer[0] + "\",\"link_url\":\"" + m.link + "\"},\"room_id\":\"" + peer[0]
                            + "\",\"im_chat_id\":" + m.chatId + ",\"start_time\":" + m.started + ",\"state\":{\"allow_share\":" + m.allowShare + "}"
                            + (MeetingHomeRoutes.booking(peer[0]) == null ? "" : ",\"booking\":" + MeetingHomeRoutes.booking(peer[0]))   // a scheduled meeting's theme
                            + (host == null ? "" : ",\"host\":" + user(host) + ",\"creator\":" + user(host))
                            + (m.speakerUserId == null || !m.members.containsKey(m.speakerUserId) ? "" : ",\"speaker\":" + user(m.members.get(m.speakerUserId)))
                            + (me == null ? "" : ",\"curr_user\":" + user(me)) + "}}";
                }
                default:
                    return "{}";
            }
        }

        private static String user(Member u) {
            return "{\"user_id\":\"" + u.userId + "\",\"unique_id\":\"" + u.account + "\",\"wps_user_id\":" + u.account + ",\"name\":\"" + u.name + "\",\"agora_user_id\":" + u.rtcUid
                    + ",\"mic_state\":" + u.mic + ",\"camera_state\":" + u.camera + ",\"rtc_state\":1,\"user_status\":" + (u.reconnecting ? 1 : 0)
                    + ",\"device_type\":\"" + u.deviceType + "\",\"device_id\":\"" + u.deviceId + "\",\"device_name\":\"" + u.deviceName + "\",\"rtc_screen_state\":" + u.screen + ",\"rtc_screen_agora_user_id\":" + u.screenUid + "}";
        }

        /** The meeting's paid time runs out in that many seconds: every member is told when it will be hung up. */
        public void expireIn(String accessCode, int seconds) {
            Meeting m = MEETINGS.get(accessCode);
            m.hangupAt = System.currentTimeMillis() / 1000 + seconds;
            push(accessCode, "{\"type\":\"notification\",\"event\":\"meeting.expire.update\",\"data\":{\"expire_reason\":1,\"expire_time\":" + m.hangupAt + "}}");
        }

        /** Someone asks to join: the host is told the waiting list. Returns the apply record id. */
        public String apply(String accessCode, String name) {
            Meeting m = MEETINGS.get(accessCode);
            String record = "r" + NEXT_USER.getAndIncrement();
            m.applicants.put(record, name);
            push(accessCode, applyList(m));
            return record;
        }

        private static String applyList(Meeting m) {
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> a : m.applicants.entrySet())
                b.append(b.length() == 0 ? "" : ",").append("{\"name\":\"").append(a.getValue()).append("\",\"account_id\":\"a")
                        .append(a.getKey()).append("\",\"account_type\":1,\"unique_id\":\"u").append(a.getKey())
                        .append("\",\"enter_apply_record_id\":\"").append(a.getKey()).append("\"}");
            return "{\"type\":\"notification\",\"event\":\"user.enter.apply.list.update\",\"data\":{\"total\":"
                    + m.applicants.size() + ",\"list\":[" + b + "]}}";
        }

        /** Sends a notification to every member of a meeting that is connected. */
        public void push(String accessCode, String json) {
            for (Map.Entry<WebSocket, String[]> e : peers.entrySet())
                if (e.getValue()[0].equals(accessCode) && e.getKey().isOpen()) e.getKey().send(json);
        }

        /** A member says a sentence in a language: each captions socket of the meeting gets it as an ended sentence. */
        public void say(String accessCode, String userId, String text, String lang) {
            String json = "{\"type\":\"onSentenceEnd\",\"data\":{\"sn\":" + sentences.getAndIncrement() + ",\"uid\":\"" + userId
                    + "\",\"bg\":" + System.currentTimeMillis() + ",\"text\":\"" + text + "\",\"fr\":\"" + lang + "\"}}";
            for (Map.Entry<WebSocket, String> e : captions.entrySet())
                if (e.getValue().equals(accessCode) && e.getKey().isOpen()) e.getKey().send(json);
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            captions.remove(conn);
            String[] peer = peers.remove(conn);
            Meeting m = peer == null ? null : MEETINGS.get(peer[0]);
            Member member = m == null ? null : m.members.get(String.valueOf(peer[1]));
            if (member != null) member.reconnecting = true;
        }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { }

        private static String query(String uri, String key) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[?&]" + key + "=([^&]*)").matcher(uri);
            return mt.find() ? mt.group(1) : null;
        }

        private static String field(String json, String key) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
            return mt.find() ? mt.group(1) : null;
        }
    }
}
