// Stands in for the sellelor SDK's configuration services: the account server's user settings
// (load and update), the configuration server's app template and the meeting service's box lookup
// for a cast code and the call center's box call, which the box answers over the caller's IM channel. Settings are kept per user in memory; the answers are computed from the request.
package standin;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SellelorSettingsRoutes {
    /** user id → group ("common", "conferenceset", "phoneset") → key → value. */
    private static final Map<Integer, Map<String, Map<String, String>>> settings = new ConcurrentHashMap<>();
    /** user id → the app template (JSON) that applies to that user. */
    private static final Map<Integer, String> templates = new ConcurrentHashMap<>();
    /** user id → hot-word group id → [name, words (JSON array items)]. */
    private static final Map<Integer, Map<Long, String[]>> hotWords = new ConcurrentHashMap<>();
    /** cast code → box (JSON) registered for it. */
    private static final Map<String, String> boxes = new ConcurrentHashMap<>();
    /** Bodies of the box calls (the call center's /msg/send), in order. */
    public static final java.util.List<String> BOX_CALLS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The caller's IM channel and the cmdIds a called box answers with (projection_change signals), in order. */
    private static volatile UcasStandIn answerChannel;
    private static volatile String[] boxAnswers = {};

    private SellelorSettingsRoutes() {}

    public static void setBoxAnswers(UcasStandIn channel, String... cmdIds) { answerChannel = channel; boxAnswers = cmdIds; }

    public static void setSetting(int userId, String group, String key, String value) {
        of(userId).computeIfAbsent(group, g -> new TreeMap<>()).put(key, value);
    }

    public static String setting(int userId, String group, String key) {
        Map<String, String> g = of(userId).get(group);
        return g == null ? null : g.get(key);
    }

    public static void setTemplate(int userId, String json) { if (json == null) templates.remove(userId); else templates.put(userId, json); }

    public static void addBox(String spc, String guestPassword, int umsUserId, String name) {
        boxes.put(spc, "{\"boxId\":\"" + spc + "\",\"boxName\":\"" + name + "\",\"guestPassword\":\"" + guestPassword
                + "\",\"umsUserId\":" + umsUserId + ",\"products\":[]}");
    }

    public static void addHotWordGroup(int userId, long gId, String name, String words) {
        hotWords.computeIfAbsent(userId, u -> new ConcurrentHashMap<>()).put(gId, new String[]{name, words});
    }

    /** The words of a user's group, as the JSON array items the app sent ("a","b"). */
    public static String hotWords(int userId, long gId) {
        String[] g = hotWords.getOrDefault(userId, Map.of()).get(gId);
        return g == null ? null : g[1];
    }

    private static Map<String, Map<String, String>> of(int userId) {
        return settings.computeIfAbsent(userId, u -> new ConcurrentHashMap<>());
    }

    static String answer(String path, String raw) {
        Matcher user = Pattern.compile("\"userId\"\\s*:\\s*(\\d+)").matcher(raw);
        int userId = user.find() ? Integer.parseInt(user.group(1)) : 0;
        switch (path) {
            case "/accountserver/users/settingstatus": {
                if (userId <= 0) return "{\"code\":10400,\"msg\":\"userId\"}";
                StringBuilder data = new StringBuilder("{");
                for (Map.Entry<String, Map<String, String>> g : of(userId).entrySet()) {
                    if (raw.contains("\"" + g.getKey() + "\"")) data.append(data.length() > 1 ? "," : "").append(group(g.getKey(), userId, true));
                }
                return "{\"code\":0,\"data\":" + data.append('}') + "}";
            }
            case "/accountserver/users/updates": {
                Matcher m = Pattern.compile("\"settings\"\\s*:\\s*\\{\\s*\"(\\w+)\"\\s*:\\s*\\{([^}]*)\\}").matcher(raw);
                if (userId <= 0 || !m.find()) return "{\"code\":10400,\"msg\":\"settings\"}";
                Matcher kv = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",]*)\"?").matcher(m.group(2));
                while (kv.find()) setSetting(userId, m.group(1), kv.group(1), kv.group(2));
                return "{\"code\":0,\"data\":{" + group("common", userId, false) + "," + group("conferenceset", userId, false) + "}}";
            }
            case "/eamscenter/hotwords/query":
            case "/eamscenter/hotwords/update": {
                Map<Long, String[]> groups = hotWords.computeIfAbsent(userId, u -> new ConcurrentHashMap<>());
                Matcher a = Pattern.compile("\"action\"\\s*:\\s*(\\d+)").matcher(raw);
                Matcher g = Pattern.compile("\"gId\"\\s*:\\s*(\\d+)").matcher(raw);
                Matcher n = Pattern.compile("\"gName\"\\s*:\\s*\"([^\"]*)\"").matcher(raw);
                Matcher w = Pattern.compile("\"hotwords\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(raw);
                int action = a.find() ? Integer.parseInt(a.group(1)) : 0;
                Long gId = g.find() ? Long.valueOf(g.group(1)) : null;
                String name = n.find() ? n.group(1) : null;
                if (action == 1) groups.put(groups.keySet().stream().max(Long::compare).orElse(0L) + 1, new String[]{name, ""});
                else if (action == 2 && gId != null && groups.containsKey(gId)) groups.get(gId)[0] = name;
                else if (action == 3 && gId != null) groups.remove(gId);
                else if ((action == 4 || action == 5) && gId != null && groups.containsKey(gId)) groups.get(gId)[1] = w.find() ? w.group(1) : "";
                else if (action != 0) return "{\"isSuccess\":0,\"code\":400,\"msg\":\"action\"}";
                StringBuilder list = new StringBuilder();
                for (Map.Entry<Long, String[]> e : groups.entrySet())
                    if (gId == null || gId.equals(e.getKey()) || action != 0)
                        list.append(list.length() > 0 ? "," : "").append("{\"gId\":").append(e.getKey()).append(",\"gName\":\"")
                                .append(e.getValue()[0]).append("\",\"hotwords\":[").append(e.getValue()[1]).append("]}");
                return "{\"isSuccess\":1,\"data\":{\"code\":0,\"data\":{\"userId\":" + userId + ",\"list\":[" + list + "]}}}";
            }
            case "/configserver/apptemplate/query": {
                String t = templates.get(userId);
                return t == null ? "{\"code\":40400,\"msg\":\"no template\"}" : "{\"code\":0,\"data\":[" + t + "]}";
            }
            case "/confservice/box/getBoxInfoBySPC": {
                Matcher spc = Pattern.compile("\"spc\"\\s*:\\s*\"([^\"]*)\"").matcher(raw);
                String box = spc.find() ? boxes.get(spc.group(1)) : null;
                return box == null ? "{\"status\":51212,\"msg\":\"no box\"}" : "{\"status\":0,\"result\":" + box + "}";
            }
            case "/msg/send": {
                BOX_CALLS.add(raw);
                for (String cmdId : boxAnswers) {
                    try { answerChannel.pushSignal(BOX_CALLS.size(), "{\"command\":\"projection_change\",\"seq\":" + BOX_CALLS.size() + ",\"data\":{\"cmdId\":\"" + cmdId + "\"}}"); }
                    catch (java.io.IOException e) { return null; }
                }
                Matcher to = Pattern.compile("\"toId\"\\s*:\\s*\"([^\"]*)\"").matcher(raw);
                return "{\"status\":0,\"result\":{\"fail\":[],\"success\":[\"" + (to.find() ? to.group(1) : "") + "\"]}}";
            }
            default: return null;
        }
    }

    /** A group as the load answers it ({"k":{"v":"1"}}) or, after an update, flat ({"k":1}). */
    private static String group(String name, int userId, boolean status) {
        StringBuilder b = new StringBuilder("\"" + name + "\":{");
        Map<String, String> g = of(userId).getOrDefault(name, new TreeMap<>());
        for (Map.Entry<String, String> e : g.entrySet())
            b.append(b.charAt(b.length() - 1) == '{' ? "" : ",").append("\"").append(e.getKey()).append("\":")
                    .append(status ? "{\"v\":\"" + e.getValue() + "\"}" : e.getValue().matches("-?\\d+") ? e.getValue() : "\"" + e.getValue() + "\"");
        return b.append('}').toString();
    }
}
