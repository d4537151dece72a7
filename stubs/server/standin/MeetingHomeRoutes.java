// Stands in for the meeting REST backend's home endpoints (schedules, meeting lookup, history,
// AI custody, feedback, user and usage) of the meeting SDK home: keeps meetings and schedules in
// memory and computes each answer from the request. Asked by StandInServer's default branch.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MeetingHomeRoutes {
    /** A meeting: its access code, title and start time (seconds); a schedule when scheduleId is set. */
    public static final class Meeting {
        public final String accessCode, title;
        public final long start, end;  // milliseconds
        public long scheduleId;
        public boolean started;
        /** The host asks everyone to join with the camera on. */
        public boolean requireVideo;
        /** A third-party (Xy) meeting made by its create call: its password and link id. */
        public String pwd = "", linkId = "";
        /** The user id of who booked it ("" for a meeting no one booked here). */
        public String creatorId = "";
        /** Its creator's name, as the creator's account shows it ("" when no one booked it here). */
        public String creatorName = "";
        Meeting(String accessCode, String title, long start, long end) { this.accessCode = accessCode; this.title = title; this.start = start; this.end = end; }
    }

    private static final Map<String, Meeting> MEETINGS = new ConcurrentHashMap<>();   // by access code
    private static final Map<String, String> DEVICES = new ConcurrentHashMap<>();      // cast code -> meeting it shows ("" idle)
    private static final Map<String, Boolean> CUSTODY = new ConcurrentHashMap<>();    // access code -> AI host on
    /** The paths the routes were asked for, answered or not (a test reads what the app asked). */
    public static final List<String> ASKED = new CopyOnWriteArrayList<>();
    /** What the last feedback, nickname and third-party join requests carried. */
    public static final Map<String, String> LAST = new ConcurrentHashMap<>();

    /** The user's company as the billing backend sees it: unpaid unless a test sets it. */
    public static volatile boolean companyCertified = true, companyPaid = false;
    /** Whether the user's plan shows the AI features (the AI host); off unless a test sets it. */
    public static volatile boolean aiVisible = false;
    /** Whether the user's plan offers casting to meeting-room TVs (投屏); on unless a test sets it. */
    public static volatile boolean castVisible = true;
    /** Free meeting time left, in seconds. */
    public static volatile int freeSeconds = 3600;

    private MeetingHomeRoutes() { }

    public static Meeting addMeeting(String accessCode, String title, long start, long end) {
        Meeting m = new Meeting(accessCode, title, start, end);
        MEETINGS.put(accessCode, m);
        return m;
    }

    /** A meeting-room TV that shows cast code {@code code}, in meeting {@code accessCode} ("" when idle). */
    public static void addDevice(String code, String accessCode) { DEVICES.put(code, accessCode); }

    /** Whether the AI host keeps meeting {@code accessCode}. */
    public static boolean custodyOn(String accessCode) { return CUSTODY.getOrDefault(accessCode, false); }

    public static void reset() {
        MEETINGS.clear(); CUSTODY.clear(); DEVICES.clear(); ASKED.clear(); LAST.clear(); NEXT_ID.set(700000001L);
        companyCertified = true; companyPaid = false; freeSeconds = 3600; aiVisible = false; castVisible = true;
    }

    static String answer(String path, Map<String, String> p) {
        ASKED.add(path);
        return route(path, p);
    }

    private static String route(String path, Map<String, String> p) {
        String[] s = path.split("/");
        if (path.equals("/api/v3/rili/schedulelist")) return scheduleList(parse(p.get("startQueryTime")), parse(p.get("endQueryTime")));
        if (path.equals("/api/v3/meetings/starting")) return starting(p.get("_userid"));
        if (path.equals("/api/v3/timebilling/batch")) return ok("{\"code\":0,\"data\":{\"company\":{\"id\":7,\"certified\":" + companyCertified
                + ",\"paid\":" + companyPaid + ",\"whited\":false},\"duration_balance\":{\"duration\":" + freeSeconds
                + ",\"duration_free\":" + freeSeconds + "},\"thresholds\":{\"duration_alarm\":600}}}");
        if (s.length == 6 && path.startsWith("/api/v3/timebilling/bills/")) return bill(MEETINGS.get(s[5]));
        if (s.length == 6 && path.startsWith("/api/v3/timebilling/bills-v2/")) return usage(MeetingInRoutes.MEETINGS.get(s[5]), p.get("_userid"));
        if (path.equals("/api/v3/timebilling/overview")) return ok("{\"data\":{\"duration\":{\"is_unlimited\":false,\"monthly_total_minutes\":600"
                + ",\"monthly_remain_minutes\":" + freeSeconds / 60 + "},\"strategy\":{\"entry_btn_show\":true,\"entry_btn_title\":\"用量\",\"card_content\":[{\"title\":\"会议时长\""
                + ",\"content\":[{\"item_id\":\"kmeeting_time\",\"item_type\":\"dynamic_value\",\"label\":\"剩余时长\"}],\"btn_show\":" + !companyPaid
                + ",\"btn_text\":\"升级\",\"btn_title\":\"获取更多会议时长\"}]}}}");
        if (path.equals("/api/v3/meetingroom") && "PUT".equals(p.get("_method"))) return roomLogin(p.get("code"), p.get("wps_sid"));
        if (path.equals("/api/v1/meetingroom/device")) return device(p.get("code"));
        if (path.equals("/api/v3/feedback")) return feedback(p.get("access_code"), p.get("comment") + "|" + parse(p.get("score")) + "|" + p.get("tag"));
        if (path.equals("/api/v3/my/user")) return nickname(p.get("name"));
        if (path.equals("/api/v3/code/info")) return ok("{\"msg\":" + str(errorText(p.get("code"))) + "}");
        if (s.length == 6 && path.startsWith("/api/v3/meeting/") && s[5].equals("simple_info")) return simpleInfo(s[4]);
        if (s.length == 6 && path.startsWith("/api/v3/meeting/") && s[5].equals("info")) return info(s[4]);
        if (s.length == 6 && path.startsWith("/api/v3/meeting/") && s[5].equals("enter_auth")) return enterAuth(s[4], p.get("_host"), p.get("_userid"));
        if (path.equals("/api/v3/rili/schedule/create")) return createSchedule(p.get("summary"), parse(p.get("startTime")), parse(p.get("endTime")), p.get("_userid"), p.get("_nickname"));
        if (path.equals("/api/v3/my/meetings/history/all")) return history(parse(p.get("before_time")), (int) parse(p.get("limit")));
        if (path.equals("/api/v3/meeting/feature_visible")) return ok("{\"features_configs\":{\"in_meeting_ai_visible\":" + aiVisible + ",\"ai_bot_visible\":" + aiVisible
                + ",\"screen_cast_visible\":" + castVisible + "}}");
        if (path.equals("/api/v3/meeting/mix/share_info")) return shareInfo(p.get("access_code"));
        if (s.length == 4 && path.startsWith("/meeting/s/")) return simpleInfo(s[3]);   // a meeting's share link (its link id is its access code): the meeting it opens
        if (path.equals("/api/v3/rili/schedule/detail")) return detail(p.get("access_code"), parse(p.get("schedule_id")));
        if (path.equals("/api/v3/third/meeting/create")) return thirdCreate(p.get("subject"), p.get("password"));
        if (path.equals("/api/v3/third/meeting/join_info")) return thirdJoinInfo(p.get("access_code"), p.get("link_id"));
        if (s.length == 7 && path.startsWith("/api/v3/meeting/") && s[5].equals("aibot")) return custody(s[4], s[6], p.get("_method"));
        return null;
    }

    private static String errorText(String code) {
        switch (String.valueOf(code)) {
            case "106": return "未加入企业";
            case "109": return "企业未认证";
            case "110": return "企业未付费";
            default: return "错误 " + code;
        }
    }

    private static long parse(String v) {
        try { return (long) Double.parseDouble(v); } catch (Exception e) { return 0; }  // JSON numbers may come as 1.7E12
    }

    static String ok(String data) { return "{\"code\":0,\"msg\":\"\",\"result\":\"ok\",\"data\":" + data + "}"; }

    static String fail(int code, String msg) { return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"result\":\"error\"}"; }

    private static String str(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static String scheduleList(long from, long to) {
        Map<String, StringBuilder> days = new java.util.TreeMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (Meeting m : MEETINGS.values()) {
            if (m.scheduleId == 0 || m.start < from || m.start >= to) continue;
            StringBuilder b = days.computeIfAbsent(day.format(new Date(m.start)), k -> new StringBuilder());
            if (b.length() > 0) b.append(',');
            b.append("{\"summary\":").append(str(m.title)).append(",\"taskId\":").append(m.scheduleId)
                    .append(",\"orgStartTime\":").append(m.start).append(",\"orgEndTime\":").append(m.end)
                    .append(",\"isScheduleMeeting\":true,\"allowEnterMeeting\":true,\"isMeetingStarted\":").append(m.started);
            if (m.started) b.append(",\"startingMeetingInfo\":{\"accessCode\":").append(str(m.accessCode)).append('}');
            b.append('}');
        }
        StringBuilder out = new StringBuilder("{\"eventGroupList\":{");
        for (Map.Entry<String, StringBuilder> e : days.entrySet()) {
            if (out.charAt(out.length() - 1) != '{') out.append(',');
            int n = e.getValue().toString().split("\\{\"summary\"").length - 1;
            out.append(str(e.getKey())).append(":{\"eventCount\":").append(n).append(",\"eventSingleVOList\":[").append(e.getValue()).append("]}");
        }
        return ok(out.append("}}").toString());
    }

    /** A room's bill (a room goes by its meeting's access code here): the seconds its meeting ran, to its end or now while it runs, and what is left. */
    private static String bill(Meeting m) {
        if (m == null) return fail(40004, "该会议室没有账单");
        return ok("{\"duration\":" + (Math.min(m.end, System.currentTimeMillis()) - m.start) / 1000 + ",\"remain\":" + freeSeconds + "}");
    }

    /**
     * The account's figures after a meeting (its room id is its access code): the meeting's time so far, the free time left
     * this month and when the month ends, the meetings the account joined, and the share of the other accounts that joined
     * fewer (in percent).
     */
    private static String usage(MeetingInRoutes.Meeting m, String account) {
        if (m == null || account == null) return fail(40004, "该会议室没有账单");
        Map<String, Integer> joined = new java.util.HashMap<>();
        for (MeetingInRoutes.Meeting x : MeetingInRoutes.MEETINGS.values()) for (String a : x.attended) joined.merge(a, 1, Integer::sum);
        int mine = joined.getOrDefault(account, 0), others = 0, fewer = 0;
        for (Map.Entry<String, Integer> e : joined.entrySet()) {
            if (e.getKey().equals(account)) continue;
            others++;
            if (e.getValue() < mine) fewer++;
        }
        java.util.Calendar monthEnd = java.util.Calendar.getInstance();
        monthEnd.set(monthEnd.get(java.util.Calendar.YEAR), monthEnd.get(java.util.Calendar.MONTH) + 1, 1, 0, 0, 0);
        long now = System.currentTimeMillis() / 1000;
        return ok("{\"duration_time\":" + (m.started == 0 ? 0 : now - m.started) + ",\"remain_month\":" + freeSeconds + ",\"remain_vip\":0"
                + ",\"remain_month_expire_at\":" + monthEnd.getTimeInMillis() / 1000 + ",\"meeting_count\":" + mine
                + ",\"over_percent\":" + (others == 0 ? 0 : 100 * fewer / others) + "}");
    }

    private static String simpleInfo(String code) {
        Meeting m = MEETINGS.get(code);
        if (m == null) return fail(40004, "会议不存在");
        return ok("{\"access_code\":" + str(m.accessCode) + ",\"meeting_title\":" + str(m.title)
                + ",\"meeting_start_time\":" + m.start / 1000 + ",\"link_id\":" + str(m.accessCode) + ",\"link_url\":\"\"}");
    }

    /** Whether one may enter: an ended meeting refuses (100), and so does one whose host barred the account (203); one that began can be entered by its link. */
    private static String enterAuth(String code, String host, String userId) {
        Meeting m = MEETINGS.get(code);
        if (m == null) return fail(40004, "会议不存在");
        long now = System.currentTimeMillis();
        if (m.end < now) return fail(100, "会议已结束");
        MeetingInRoutes.Meeting in = MeetingInRoutes.MEETINGS.get(code);
        if (in != null && userId != null && in.blocked.contains(userId)) return fail(203, "你已被主持人移出会议");
        return ok("{\"access_code\":" + str(m.accessCode) + ",\"title\":" + str(m.title) + ",\"is_started\":" + (m.started || m.start <= now)
                + ",\"meeting_url\":" + str("http://" + host + "/m/" + m.accessCode) + ",\"need_apply\":false,\"need_to_wait_room\":false,\"provider\":0,\"alert_open_video\":" + m.requireVideo + "}");
    }

    private static String info(String code) {
        Meeting m = MEETINGS.get(code);
        if (m == null) return fail(40004, "会议不存在");
        return ok("{\"access_code\":" + str(m.accessCode) + ",\"start_time\":" + m.start / 1000 + ",\"allow_start_meeting\":false"
                + ",\"creator\":{\"name\":" + str(m.creatorName) + "},\"link\":{\"link_id\":" + str(m.accessCode) + "},\"booking\":" + booking(code) + "}");
    }

    /** The share sheet's items of meeting {@code code}: its theme, time and code, and the text that copies them all. */
    private static String shareInfo(String code) {
        Meeting m = MEETINGS.get(code);
        if (m == null) return fail(40004, "会议不存在");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String[][] items = {{"topic", "会议主题", m.title}, {"time", "会议时间", f.format(m.start) + " - " + f.format(m.end)}, {"accessCode", "会议号", m.accessCode}};
        StringBuilder list = new StringBuilder(), all = new StringBuilder();
        for (String[] i : items) {
            list.append(list.length() == 0 ? "" : ",").append("{\"type\":").append(str(i[0])).append(",\"title\":").append(str(i[1]))
                    .append(",\"content\":").append(str(i[2])).append(",\"allow_copy\":true}");
            all.append(i[1]).append("：").append(i[2]).append("\n");
        }
        return ok("{\"full_share_info\":" + str(all.toString()) + ",\"share_data\":[" + list + "],\"provider\":0}");
    }

    /** The booking of meeting {@code code} (its theme and times), or null for one that was not booked here. */
    static String booking(String code) {
        Meeting m = MEETINGS.get(code);
        return m == null ? null : "{\"access_code\":" + str(m.accessCode) + ",\"meeting_theme\":" + str(m.title)
                + ",\"meeting_start_at\":" + m.start / 1000 + ",\"meeting_end_at\":" + m.end / 1000 + ",\"schedule_id\":" + m.scheduleId + "}";
    }

    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong(700000001L);

    /** A booked meeting gets a new schedule id and a nine-digit access code. */
    private static String createSchedule(String summary, long start, long end, String userId, String userName) {
        if (summary == null || summary.isEmpty() || end <= start) return fail(40000, "日程无效");
        long id = NEXT_ID.getAndIncrement();
        Meeting m = addMeeting(String.valueOf(id), summary, start, end);
        m.scheduleId = id;
        m.creatorId = userId == null ? "" : userId;
        m.creatorName = userName == null ? "" : userName;
        return ok("{\"taskId\":" + id + ",\"summary\":" + str(summary) + ",\"startTime\":" + start
                + ",\"meetingData\":{\"code\":" + str(m.accessCode) + ",\"link\":\"https://meeting.example/j/" + m.accessCode + "\"}}");
    }

    /** A third-party meeting starts now for an hour under a new access code; its link id is that code's. */
    private static String thirdCreate(String subject, String password) {
        long now = System.currentTimeMillis(), id = NEXT_ID.getAndIncrement();
        Meeting m = addMeeting(String.valueOf(id), subject == null || subject.isEmpty() ? "Meeting " + id : subject, now, now + 3_600_000);
        m.started = true;
        m.pwd = password == null ? "" : password;
        m.linkId = "lk" + id;
        return ok("{\"access_code\":" + str(m.accessCode) + ",\"link_id\":" + str(m.linkId) + "}");
    }

    /** What a client needs to join a third-party meeting, found by its access code or link id; one that ended refuses. */
    private static String thirdJoinInfo(String accessCode, String linkId) {
        Meeting m = find(accessCode, 0);
        for (Meeting o : MEETINGS.values()) if (m == null && linkId != null && linkId.equals(o.linkId)) m = o;
        if (m == null || m.linkId.isEmpty()) return fail(40004, "会议不存在");
        if (m.end < System.currentTimeMillis()) return fail(100, "会议已结束");
        LAST.put("third_join", m.accessCode);
        return ok("{\"access_code\":" + str(m.accessCode) + ",\"link_id\":" + str(m.linkId) + ",\"title\":" + str(m.title) + ",\"pwd\":" + str(m.pwd)
                + ",\"third_join_code\":" + str(m.accessCode) + ",\"start_time\":" + m.start / 1000 + ",\"end_time\":" + m.end / 1000 + "}");
    }

    /** The user's meetings under way now (begun, not yet ended; booked by the user or joined by it), for the cast sheet to offer. */
    private static String starting(String userId) {
        long now = System.currentTimeMillis();
        StringBuilder b = new StringBuilder("[");
        for (Meeting m : MEETINGS.values()) {
            if ((!m.started && m.start > now) || m.end <= now) continue;
            MeetingInRoutes.Meeting in = MeetingInRoutes.MEETINGS.get(m.accessCode);
            if (userId == null || !userId.equals(m.creatorId) && (in == null || in.members.values().stream().noneMatch(x -> userId.equals(x.account)))) continue;
            if (b.length() > 1) b.append(',');
            b.append("{\"schedule_id\":").append(m.scheduleId).append(",\"access_code\":").append(str(m.accessCode))
                    .append(",\"meeting_theme\":").append(str(m.title)).append(",\"start_time\":").append(m.start / 1000)
                    .append(",\"end_time\":").append(m.end / 1000).append(",\"provider\":0,\"allow_enter_meeting\":true,\"creator\":{\"name\":").append(str(m.creatorName)).append("}}");
        }
        return ok(b.append(']').toString());
    }

    /** Meetings that have ended, newest first, that started before {@code before} (seconds; 0: now). */
    private static String history(long before, int limit) {
        long now = System.currentTimeMillis();
        List<Meeting> ended = new java.util.ArrayList<>();
        for (Meeting m : MEETINGS.values()) if (m.end < now && (before <= 0 || m.start / 1000 < before)) ended.add(m);
        ended.sort((a, b) -> Long.compare(b.start, a.start));
        StringBuilder b = new StringBuilder("[");
        for (Meeting m : ended.subList(0, Math.min(ended.size(), limit > 0 ? limit : 20))) {
            if (b.length() > 1) b.append(',');
            b.append("{\"id\":").append(m.scheduleId > 0 ? m.scheduleId : Long.parseLong(m.accessCode)).append(",\"access_code\":").append(str(m.accessCode))
                    .append(",\"subject\":").append(str(m.title)).append(",\"start_time\":").append(m.start / 1000)
                    .append(",\"end_time\":").append(m.end / 1000).append(",\"creator\":{\"name\":").append(str(m.creatorName)).append('}');
            if (m.scheduleId > 0) b.append(",\"booking\":{\"taskId\":").append(m.scheduleId).append('}');   // a booked meeting names its schedule
            b.append('}');
        }
        return ok(b.append(']').toString());
    }

    /** The schedule by access code or schedule id. */
    public static Meeting find(String accessCode, long scheduleId) {
        if (accessCode != null && MEETINGS.containsKey(accessCode)) return MEETINGS.get(accessCode);
        for (Meeting m : MEETINGS.values()) if (scheduleId != 0 && m.scheduleId == scheduleId) return m;
        return null;
    }

    private static String detail(String accessCode, long scheduleId) {
        Meeting m = find(accessCode, scheduleId);
        if (m == null) return fail(40004, "日程不存在");
        return ok("{\"task_id\":" + m.scheduleId + ",\"access_code\":" + str(m.accessCode) + ",\"summary\":" + str(m.title)
                + ",\"start_time\":" + m.start / 1000 + ",\"end_time\":" + m.end / 1000 + ",\"creator\":{\"wps_user_id\":" + str(m.creatorId) + ",\"nickname\":" + str(m.creatorName) + "}"
                + ",\"share_info\":{\"share_url\":\"https://meeting.example/j/" + m.accessCode + "\"},\"allow_enter_meeting\":true,\"allow_invite\":true"
                + ",\"schedule_meeting_info\":{\"access_code\":" + str(m.accessCode) + ",\"meeting_url\":\"https://meeting.example/j/" + m.accessCode + "\",\"is_started\":" + m.started + ",\"origin_calendar_wps_user_name\":" + str(m.creatorName) + "}"
                + ",\"allow_reinitiate\":" + (m.end < System.currentTimeMillis()) + "}");   // its meeting, to share; one that ended may be held again
    }

    private static String device(String code) {
        String meeting = code == null ? null : DEVICES.get(code);
        if (meeting == null) return fail(40004, "设备不存在");
        return ok("{\"id\":1,\"uuid\":" + str("tv-" + code) + ",\"name\":\"Room TV\",\"provider\":0,\"meeting_state\":" + (meeting.isEmpty() ? 0 : 1)
                + (meeting.isEmpty() ? "" : ",\"in_meeting\":{\"access_code\":" + str(meeting) + "}") + "}");
    }

    /** A phone logs a meeting-room TV in by its cast code; the TV must exist. */
    private static String roomLogin(String code, String sid) {
        if (code == null || !DEVICES.containsKey(code) || sid == null || sid.isEmpty()) return fail(40004, "设备不存在");
        LAST.put("tv_login", code);
        return ok("{}");
    }

    /** Feedback is kept for the meeting it names; without one it is not taken. */
    /** Keeps what the feedback carried: "access code|comment|score|tags". */
    private static String feedback(String accessCode, String answers) {
        if (accessCode == null || accessCode.isEmpty()) return ok("false");
        LAST.put("feedback", accessCode + "|" + answers);
        return ok("true");
    }

    /** A nickname of 1 to 20 characters is kept; the answer's own code says whether it was. */
    private static String nickname(String name) {
        if (name == null || name.trim().isEmpty()) return ok("{\"code\":10001,\"error_msg\":\"昵称不能为空\"}");
        if (name.length() > 20) return ok("{\"code\":10002,\"error_msg\":\"昵称不能超过20个字符\"}");
        LAST.put("nickname", name);
        return ok("{\"code\":0,\"name\":" + str(name) + "}");
    }

    private static String custody(String code, String what, String method) {
        if (!MEETINGS.containsKey(code)) return fail(40004, "会议不存在");
        if (what.equals("host")) CUSTODY.put(code, !"DELETE".equals(method));
        return ok("{\"status\":" + (CUSTODY.getOrDefault(code, false) ? 1 : 0) + "}");
    }
}
