// Stands in for the speech backends of the meeting SDK (meetingsdk speech area): ASR hot words,
// voiceprint enrolment and the shorthand (recording) service with its multipart upload. Keeps everything in memory per StandInServer and computes each answer from
// the request. Own code; test source path only. StandInServer asks it in its default branch.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRoutes {
    private static final Map<StandInServer, SpeechRoutes> ALL = new ConcurrentHashMap<>();

    public static SpeechRoutes of(StandInServer server) {
        return ALL.computeIfAbsent(server, s -> new SpeechRoutes());
    }

    private final AtomicLong nextId = new AtomicLong(1);
    /** hot word id -> word. */
    public final Map<Long, String> hotwords = new ConcurrentHashMap<>();
    /** voiceprint id -> script text it was enrolled with. */
    public final Map<Long, String> voiceprints = new ConcurrentHashMap<>();
    /** shorthand id -> title; parts received, committed and imported shorthands. */
    public final Map<Long, String> shorthands = new ConcurrentHashMap<>();
    public final Map<Long, Integer> parts = new ConcurrentHashMap<>();          // parts held
    public final Map<Long, List<Integer>> partsSent = new ConcurrentHashMap<>(); // part numbers in the order received
    public final Map<Long, String> committed = new ConcurrentHashMap<>();
    public final List<Long> imported = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** shorthand id -> summary template its realtime transcription was started with. */
    public final Map<Long, Long> templateIds = new ConcurrentHashMap<>();

    /** The user's ASR (speech-to-text) entitlement in seconds: none unless a test buys some; each second transcribed is consumed. */
    public volatile long asrSeconds, asrConsumed;

    private SpeechSocket socket;

    /** The ASR websocket, started on first use. */
    public synchronized SpeechSocket socket() {
        if (socket == null) {
            socket = new SpeechSocket(() -> asrConsumed++);
            socket.startAndGetPort();
        }
        return socket;
    }

    /** Stops the ASR websocket if it was started. */
    public synchronized void stopSocket() throws InterruptedException {
        if (socket != null) socket.stop(100);
        socket = null;
    }

    private static String ok(String data) { return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"; }

    private static List<Long> numbers(String raw, String key) {
        List<Long> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(raw);
        if (m.find()) for (String s : m.group(1).split(",")) if (!s.trim().isEmpty()) out.add(Long.parseLong(s.trim()));
        return out;
    }

    private static String formField(String raw, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^\\n]*\\r?\\n(?:[^\\n]*\\r?\\n)*?\\r?\\n([^\\r\\n]*)").matcher(raw);
        return m.find() ? m.group(1) : null;
    }

    /** The answer to a speech path, or null when the path is not one of these. */
    public String answer(String method, String path, Map<String, String> p, String raw) {
        switch (path) {
            case "/api/v1/user/privilege/meeting": {
                long now = System.currentTimeMillis() / 1000;
                String asr = asrSeconds <= 0 ? "" : ",\"saas_meeting_aiasr\":{\"value\":" + asrSeconds + ",\"consumed\":" + asrConsumed
                        + ",\"effect_time\":" + (now - 60) + ",\"expire_time\":" + (now + 30 * 86400) + ",\"trial\":false}";
                return ok("{\"kmeeting_time\":{\"value\":2400,\"consumed\":0,\"effect_time\":0,\"expire_time\":0,\"trial\":false}" + asr + "}");
            }
            case "/api/v3/templates/list":     // the summary templates: a general one (default) and minutes
                return ok("[{\"id\":1,\"template_name\":\"通用\",\"is_default\":1},{\"id\":2,\"template_name\":\"会议纪要\",\"is_default\":0}]");
            case "/api/v3/hotwords/config":
                return ok("{\"max_hotword_count\":50,\"word_length_limit\":10,\"support_language\":[\"zh\"]}");
            case "/api/v3/hotwords": {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<Long, String> e : new java.util.TreeMap<>(hotwords).entrySet())
                    sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(e.getKey()).append(",\"word\":\"").append(e.getValue()).append("\"}");
                return ok("[" + sb + "]");
            }
            case "/api/v3/hotwords/add": {
                int added = 0, dup = 0;
                Matcher m = Pattern.compile("\"words\"\\s*:\\s*\\[([^\\]]*)]").matcher(raw);
                if (m.find()) for (Matcher w = Pattern.compile("\"([^\"]*)\"").matcher(m.group(1)); w.find(); ) {
                    if (hotwords.containsValue(w.group(1))) { dup++; continue; }
                    hotwords.put(nextId.getAndIncrement(), w.group(1));
                    added++;
                }
                return ok("{\"update_words_num\":" + added + ",\"duplicate_words_num\":" + dup + "}");
            }
            case "/api/v3/hotwords/del":
                for (Long id : numbers(raw, "ids")) hotwords.remove(id);
                return ok("{}");
            case "/api/v3/hotwords/update": {
                Matcher m = Pattern.compile("\"id\"\\s*:\\s*(\\d+)\\s*,\\s*\"word\"\\s*:\\s*\"([^\"]*)\"|\"word\"\\s*:\\s*\"([^\"]*)\"\\s*,\\s*\"id\"\\s*:\\s*(\\d+)").matcher(raw);
                while (m.find()) {
                    long id = Long.parseLong(m.group(1) != null ? m.group(1) : m.group(4));
                    if (!hotwords.containsKey(id)) return "{\"code\":404,\"msg\":\"no such hot word\"}";
                    hotwords.put(id, m.group(2) != null ? m.group(2) : m.group(3));
                }
                return ok("{}");
            }
            case "/api/v3/voiceprint/register_script":
                return ok("{\"lang\":\"zh\",\"script\":\"今天天气很好，我们一起去开会。\"}");
            case "/api/v3/voiceprint/register": {
                String script = formField(raw, "script_text");
                if (!raw.contains("name=\"audio\"")) return "{\"code\":400,\"msg\":\"no audio\"}";
                long id = nextId.getAndIncrement();
                voiceprints.put(id, script == null ? "" : script);
                return ok("{\"voiceprint_id\":" + id + "}");
            }
            case "/api/v3/voiceprint/profiles": {
                StringBuilder sb = new StringBuilder();
                for (Long id : new java.util.TreeSet<>(voiceprints.keySet()))
                    sb.append(sb.length() > 0 ? "," : "").append("{\"voiceprint_id\":").append(id).append(",\"display_title\":\"voiceprint ").append(id).append("\"}");
                return ok("[" + sb + "]");
            }
            case "/api/v3/voiceprint/delete": {
                String id = p.get("voiceprint_id");
                return id != null && voiceprints.remove(Long.parseLong(id)) != null ? ok("{}") : "{\"code\":404,\"msg\":\"no such voiceprint\"}";
            }
            case "/api/v3/shorthands/create": {
                long id = nextId.getAndIncrement();
                String title = p.getOrDefault("title", "");
                shorthands.put(id, title);
                return ok("{\"id\":" + id + ",\"title\":\"" + title + "\"}");
            }
            default:
                return shorthand(method, path, p, raw);
        }
    }

    private String shorthand(String method, String path, Map<String, String> p, String raw) {
        Matcher m = Pattern.compile("/api/v3/shorthands/(\\d+)(/.*)?").matcher(path);
        if (!m.matches()) return null;
        long id = Long.parseLong(m.group(1));
        if (!shorthands.containsKey(id)) return "{\"code\":404,\"msg\":\"no such shorthand\"}";
        String rest = m.group(2) == null ? "" : m.group(2);
        switch (rest) {
            case "":
                if ("DELETE".equals(method)) { shorthands.remove(id); return ok("{}"); }
                return ok("{\"id\":" + id + ",\"title\":\"" + shorthands.get(id) + "\"}");
            case "/realtime/start":        // the ASR websocket of this shorthand, for an entitled user
                if (asrSeconds <= 0) return "{\"code\":13,\"msg\":\"no privilege\"}";
                if (p.containsKey("template_id")) templateIds.put(id, Long.parseLong(p.get("template_id")));
                if (asrConsumed >= asrSeconds) return "{\"code\":932,\"msg\":\"duration insufficient\"}";
                return ok("{\"message_join_url\":\"http://127.0.0.1:" + socket().getPort() + "/api/v3/shorthands/" + id + "/realtime/ws\"}");
            case "/create_multipart_upload_task":
                parts.put(id, 0);
                return ok("{\"part_sequence\":0}");
            case "/get_multipart_upload_task":
                return parts.containsKey(id) ? ok("{\"part_sequence\":" + parts.get(id) + "}") : "{\"code\":404,\"msg\":\"no task\"}";
            case "/upload_multipart_upload_task": {
                if (!parts.containsKey(id)) return "{\"code\":404,\"msg\":\"no task\"}";
                String seq = formField(raw, "part_sequence");
                int part = seq == null ? parts.get(id) + 1 : Integer.parseInt(seq.trim());
                partsSent.computeIfAbsent(id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(part);
                parts.merge(id, part, Math::max);
                return ok("{\"part_sequence\":" + parts.get(id) + "}");
            }
            case "/commit_multipart_upload_task":
                committed.put(id, p.getOrDefault("total_parts_count", ""));
                return ok("{}");
            case "/abort_multipart_upload_task":
                parts.remove(id);
                return ok("{}");
            case "/import":
                if (!committed.containsKey(id)) return "{\"code\":400,\"msg\":\"not committed\"}";
                imported.add(id);
                return ok("{}");
            case "/recommend":
                return ok("{\"title\":\"" + shorthands.get(id) + "\"}");
            default:
                return null;
        }
    }
}
