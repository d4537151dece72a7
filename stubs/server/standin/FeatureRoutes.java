// Stands in for the meeting service's cloud-document endpoints that the cydelix features call
// (interact/cloudfile/...): each user's document store, and the documents added to each
// conference, kept in memory; appending copies documents of the store into a conference. Also the
// conference service's list of third-party interactive tools (rest/confnew/interaction/list), a
// tool's saved template by its id (interact/template/details), and the url server's short link of
// a stored document, by which its preview is opened (urlserver/short/fetch).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeatureRoutes {
    /** The user's document store: id → title (a test fills it). Each document is parsed and ready (status 4). */
    public static final Map<Long, String> STORE = new ConcurrentHashMap<>();
    /** The documents added to each conference, by conference id. */
    public static final Map<String, List<Long>> CONF = new ConcurrentHashMap<>();

    /** The tools' saved templates: template id → title (a test fills it). */
    public static final Map<Long, String> TEMPLATES = new ConcurrentHashMap<>();

    /** The interactive tools the deployment offers: setting key → tool name (a test fills it). */
    public static final Map<String, String> TOOLS = new java.util.LinkedHashMap<>();

    private FeatureRoutes() {}

    static String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/interact/cloudfile/user/files":
                return ok(files(new ArrayList<>(STORE.keySet())));
            case "/interact/cloudfile/conf/files":
                return ok(files(CONF.getOrDefault(p.get("conferenceId"), new ArrayList<>())));
            case "/interact/cloudfile/append/conf": {
                List<Long> conf = CONF.computeIfAbsent(p.get("conferenceId"), k -> new ArrayList<>());
                for (Long id : ids(p.get("_raw"))) if (STORE.containsKey(id) && !conf.contains(id)) conf.add(id);
                return ok("null");
            }
            case "/interact/cloudfile/delete":
                CONF.getOrDefault(p.get("conferenceId"), new ArrayList<>()).removeAll(ids(p.get("_raw")));
                return ok("null");
            case "/urlserver/short/fetch": {          // a stored document has a short link; others have none yet
                String uid = p.getOrDefault("uid", "");
                if (!uid.matches("\\d+") || !STORE.containsKey(Long.parseLong(uid))) return "{\"status\":1,\"msg\":\"no short url\",\"result\":null}";
                return "{\"status\":0,\"msg\":\"\",\"result\":{\"businessType\":" + p.get("businessType") + ",\"deployment\":" + p.get("deployment")
                        + ",\"uid\":" + uid + ",\"shortKey\":\"d" + uid + "\",\"shortUrl\":\"s/d" + uid + "\",\"securityCode\":\"c" + uid
                        + "\",\"originalUrl\":\"https://docs.example/" + uid + "\",\"stale\":0}}";
            }
            case "/interact/template/details": {      // an unknown id has no template
                String id = p.getOrDefault("templateId", "");
                if (!id.matches("\\d+") || !TEMPLATES.containsKey(Long.parseLong(id))) return "{\"status\":1,\"msg\":\"no template\",\"timestamp\":0,\"data\":null}";
                return "{\"status\":0,\"msg\":\"\",\"timestamp\":0,\"data\":{\"id\":" + id + ",\"title\":\"" + TEMPLATES.get(Long.parseLong(id)) + "\",\"type\":1}}";
            }
            case "/rest/confnew/interaction/list":
                return "{\"status\":0,\"msg\":\"\",\"timestamp\":0,\"data\":" + tools(p) + "}";
            default:
                return null;
        }
    }

    /** Each tool with its pages on the host the request reached, for the asking conference and user. */
    private static String tools(Map<String, String> p) {
        StringBuilder sb = new StringBuilder("[");
        int typeId = 0;
        for (Map.Entry<String, String> t : TOOLS.entrySet()) {
            String page = "http://" + p.get("_host") + "/interaction/" + t.getKey();
            String query = "?conferenceId=" + p.get("conferenceId") + "&userId=" + p.get("userId");
            sb.append(typeId == 0 ? "" : ",").append("{\"settingKey\":\"").append(t.getKey()).append("\",\"interactiveToolName\":\"")
                    .append(t.getValue()).append("\",\"iconUrl\":\"").append(page).append(".png\",\"floatWindowIconUrl\":\"").append(page)
                    .append("-float.png\",\"startUrl\":\"").append(page).append("/start").append(query).append("\",\"responseUrl\":\"")
                    .append(page).append("/answer").append(query).append("\",\"typeId\":").append(++typeId).append("}");
        }
        return sb.append("]").toString();
    }

    private static List<Long> ids(String raw) {
        List<Long> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\"templateIds\"\\s*:\\s*\\[([^\\]]*)]").matcher(raw == null ? "" : raw);
        if (m.find()) for (String s : m.group(1).split(",")) if (!s.trim().isEmpty()) ids.add(Long.parseLong(s.trim()));
        return ids;
    }

    private static String files(List<Long> ids) {
        StringBuilder sb = new StringBuilder("{\"total\":" + ids.size() + ",\"page\":1,\"files\":[");
        for (int i = 0; i < ids.size(); i++) {
            long id = ids.get(i);
            String title = STORE.getOrDefault(id, "");
            String data = "{\\\"fileId\\\":\\\"f" + id + "\\\",\\\"fileName\\\":\\\"" + title + "\\\",\\\"url\\\":\\\"https://docs.example/" + id + "\\\",\\\"status\\\":4}";
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"title\":\"").append(title)
                    .append("\",\"creator\":{},\"data\":\"").append(data).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"timestamp\":0,\"data\":" + data + "}";
    }
}
