// Stands in for the conference REST service of the Tang meeting SDK (its uniform host and meet
// service) on this machine: keeps meetings by code, UUID, third-party id and short link, answers
// the pre-join lookups (extra info, short link), the join keys and the meeting info of the ready,
// join and invite jobs and the host's list of the people a meeting invited, and refuses a meeting
// it does not hold with 50701. Test source path only.
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class TangReadyRoutes {
    private TangReadyRoutes() {}

    public static final class Meeting {
        public final String pcode, confId, thirdId, link, hostUserId;
        public volatile String uuid;
        /** An ended meeting still answers its lookups but gives no join key (50705). */
        public volatile boolean ended;
        /** 0 audio only, 1 camera on, 2 the joiner's choice. */
        public volatile int useWaitingRoom, videoConferenceMode = 2;
        /** The attendee tags a joiner picks one of (comma-separated), or none. */
        public volatile String joinConfTags;
        /** The people invited to the meeting ({name, mobile}), as its booking invited them. */
        public final List<String[]> invitees = new CopyOnWriteArrayList<>();
        public Meeting invite(String name, String mobile) { invitees.add(new String[]{name, mobile}); return this; }
        /** The meeting's red-packet and lottery settings (its conferenceset), on as booked. */
        public volatile boolean redEnvelope = true, lottery = true;
        /** The meeting's title, as booked or as the request that made it names it. */
        public volatile String title = "";
        /** The host's name, as booked or as the host's own join names it. */
        public volatile String hostName = "";
        /** When the meeting was booked to start and end (ms): from its making, for an hour. */
        public volatile long start = System.currentTimeMillis(), end = start + 3_600_000;
        Meeting(String pcode, String confId, String hostUserId) {
            this.pcode = pcode; this.confId = confId; this.hostUserId = hostUserId;
            uuid = "uuid-" + confId; thirdId = "third-" + confId; link = "https://meet.example/s/" + confId;
        }
    }

    private static final Map<String, Meeting> meetings = new ConcurrentHashMap<>();   // by pcode
    private static final AtomicLong nextConf = new AtomicLong(880001);
    /** Paths asked, in order. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    /** A meeting with this code (digits), booked by [hostUserId]. */
    public static Meeting addMeeting(String pcode, String hostUserId) {
        Meeting m = new Meeting(pcode, String.valueOf(nextConf.getAndIncrement()), hostUserId);
        meetings.put(pcode, m);
        return m;
    }

    private static Meeting find(String key, String value) {
        if (value == null) return null;
        for (Meeting m : meetings.values())
            if (value.equals("pcode".equals(key) ? m.pcode : "uuid".equals(key) ? m.uuid : "third".equals(key) ? m.thirdId : m.link)) return m;
        return null;
    }

    private static String refused() { return "{\"status\":50701,\"msg\":\"conference not exist\"}"; }

    private static String extraInfo(Meeting m) {
        return m == null ? refused() : "{\"status\":0,\"msg\":\"\",\"result\":{\"role\":0,\"conferenceId\":\"" + m.confId
                + "\",\"hostUserId\":\"" + m.hostUserId + "\",\"useWaitingRoom\":" + m.useWaitingRoom
                + ",\"videoConferenceMode\":" + m.videoConferenceMode
                + (m.joinConfTags == null ? "" : ",\"joinConfSelTag\":1,\"joinConfTags\":\"" + m.joinConfTags + "\"") + "}}";
    }

    /** The join key: the meeting's command line (confId, code, host and the joiner's id and name). */
    private static String joinKey(Meeting m, String userId, String name, boolean asJoinData) {
        if (m == null) return refused();
        if (m.ended) return "{\"status\":50705,\"msg\":\"conference ended\"}";
        String uid = userId == null || userId.isEmpty() || "null".equals(userId) ? "9" + m.confId.substring(3) : userId;
        if (uid.equals(m.hostUserId) && name != null) m.hostName = java.net.URLDecoder.decode(name, java.nio.charset.StandardCharsets.UTF_8);
        String key = "\"confId=" + m.confId + "&cid=" + m.confId + "&pcode=" + m.pcode + "&uuid=" + m.uuid
                + "&huid=" + m.hostUserId + "&userId=" + uid + "&puid=" + uid + "&userName=" + java.net.URLEncoder.encode(name == null ? "" : java.net.URLDecoder.decode(name, java.nio.charset.StandardCharsets.UTF_8), java.nio.charset.StandardCharsets.UTF_8)
                + "&setting=" + setting(m) + "\"";
        return "{\"status\":0,\"msg\":\"\",\"result\":" + (asJoinData ? "{\"joinurl\":" + key + ",\"pcode\":\"" + m.pcode + "\"}" : key) + "}";
    }

    /** The meeting's setting as its conference service hands it to the SDK with the key (URL-encoded SettingBean JSON). */
    private static String setting(Meeting m) {
        return java.net.URLEncoder.encode("{\"conferenceset\":{\"redEnvelope\":{\"v\":\"" + (m.redEnvelope ? 1 : 0)
                + "\"},\"lottery\":{\"v\":\"" + (m.lottery ? 1 : 0) + "\"}}}", java.nio.charset.StandardCharsets.UTF_8);
    }

    static String answer(String path, Map<String, String> p) {
        String body;
        switch (path) {
            case "/rest/conference/extrainfo/get": body = extraInfo(find("pcode", p.get("pcode"))); break;
            case "/rest/confnew/conference/getextrainfobyuuid_new": body = extraInfo(find("uuid", p.get("uuid"))); break;
            case "/rest/confnew/conference/getextrainfobythirdconfid": body = extraInfo(find("third", p.get("thirdConfId"))); break;
            case "/rest/conference/conference/joinConference": body = joinKey(find("pcode", p.get("pcode")), p.get("userId"), p.get("name"), false); break;
            case "/rest/confnew/conference/joinconferencebyuuid_new": {   // a meeting started by its UUID takes the title its request names
                Meeting m = find("uuid", p.get("uuid"));
                if (m != null && m.title.isEmpty()) m.title = p.getOrDefault("conference_name", "");
                body = joinKey(m, p.get("attendeeUserId"), p.get("name"), false);
                break;
            }
            case "/rest/confnew/conference/joinbythirdconfid": body = joinKey(find("third", p.get("thirdConfId")), null, p.get("name"), true); break;
            case "/rest/confnew/conference/joinconferencebyuuid":   // an invite or a call turned into a meeting: made on first use
            case "/rest/conference/conference/joinbyuuid": {        // a call transferred into a meeting
                Meeting m = find("uuid", p.get("uuid"));
                if (m == null && p.get("uuid") != null) {
                    m = addMeeting(String.valueOf(700000000 + nextConf.get()), p.get("user_id"));
                    m.uuid = p.get("uuid");
                    m.title = p.getOrDefault("conference_name", "");
                }
                body = joinKey(m, p.get("id"), p.get("name"), true);
                if (m != null) body = body.replace("\"pcode\":", "\"hostPcode\":\"" + m.pcode + "\",\"pcode\":");
                break;
            }
            case "/confservice/conference/getConfDataBySUrl": {
                Meeting m = find("link", p.get("link"));
                body = m == null ? refused() : "{\"status\":0,\"msg\":\"\",\"result\":{\"userId\":0,\"pcode\":\"" + m.pcode
                        + "\",\"conferenceId\":\"" + m.confId + "\"}}";
                break;
            }
            case "/rest/conference/business/getClientData2": {
                Meeting m = null;
                for (Meeting x : meetings.values()) if (x.confId.equals(p.get("conferenceId"))) m = x;
                body = m == null ? refused() : "{\"status\":0,\"msg\":\"\",\"result\":{\"conferenceId\":\"" + m.confId + "\",\"pcode2\":\"" + m.pcode + "\",\"conferenceTitle\":\"" + m.title
                        + "\",\"confHostName\":\"" + m.hostName + "\",\"startTimeUnix\":" + m.start / 1000 + ",\"endTimeUnix\":" + m.end / 1000 + "}}";
                break;
            }
            case "/rest/conference/business/getInviteeInfoMeeting3": {   // the invitees of the host's meeting
                Meeting m = null;
                for (Meeting x : meetings.values()) if (x.confId.equals(p.get("conferenceId"))) m = x;
                if (m == null) { body = refused(); break; }
                StringBuilder list = new StringBuilder();
                for (String[] i : m.invitees)
                    list.append(list.length() == 0 ? "" : ",").append("{\"name\":\"").append(i[0]).append("\",\"mobile\":\"").append(i[1]).append("\",\"userIdPar\":0}");
                body = "{\"status\":0,\"msg\":\"\",\"result\":{\"inviteeList\":[" + list + "]}}";
                break;
            }
            case "/rest/conference/conference/vips": body = "{\"status\":0,\"msg\":\"\",\"result\":{}}"; break;
            default: return null;
        }
        CALLS.add(path);
        return body;
    }
}
