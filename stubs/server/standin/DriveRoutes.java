// Stands in for the drive backend (the cloud file service and its KS3 object storage) of the login
// SDK's file write: the user's special group, the upload ticket, the object PUT and the commit.
// Files are kept in memory per server; a request counts only with the accessid of a live session, or,
// signed with an empty accessid (a passport session has no key pair), with the wps_sid cookie of one.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DriveRoutes {
    private static final Map<StandInServer, DriveRoutes> ROUTES = new WeakHashMap<>();

    /** Stored objects by key, the authorization each upload ticket grants, committed files by id. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final Map<String, String> files = new ConcurrentHashMap<>();
    /** Upload tickets asked for (each storage type the client tries asks once). */
    public final java.util.concurrent.atomic.AtomicInteger ticketRequests = new java.util.concurrent.atomic.AtomicInteger();
    /** Free space of every user's drive, in bytes. */
    public volatile long quota = 1 << 20;

    public static synchronized DriveRoutes of(StandInServer server) {
        return ROUTES.computeIfAbsent(server, s -> new DriveRoutes());
    }

    /** The content of a committed file. */
    public String fileContent(String fileId) { return files.get(fileId); }

    String answer(StandInServer server, String path, Map<String, String> p, String raw, HttpExchange ex) {
        if (path.startsWith("/ks3/")) return putObject(path.substring(5), raw, ex.getRequestHeaders().getFirst("authorization"));
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));   // WPS-2:<accessid>:<signature>
        String[] parts = auth.split(":");
        if (!path.startsWith("/api/v3/groups/special") && !path.startsWith("/api/v3/files/upload/request")
                && !path.startsWith("/api/v5/files/upload/commit")) return null;
        String sid = parts.length == 3 && parts[1].isEmpty() ? StandInServer.cookies(ex).get("wps_sid") : parts.length == 3 ? parts[1] : null;
        if (sid == null || !server.isLoggedIn(sid)) return "{\"result\":\"userNotLogin\",\"msg\":\"userNotLogin\"}";
        String group = String.valueOf(Math.abs(sid.hashCode()));
        switch (path) {
            case "/api/v3/groups/special":
                return "{\"result\":\"ok\",\"id\":" + group + ",\"name\":\"special\",\"type\":\"special\"}";
            case "/api/v3/files/upload/request": {
                ticketRequests.incrementAndGet();
                if (!group.equals(p.get("groupid"))) return "{\"result\":\"GroupNotExists\",\"msg\":\"GroupNotExists\"}";
                if (Long.parseLong(p.getOrDefault("size", "0")) > quota) return "{\"result\":\"spaceNotEnough\",\"msg\":\"spaceNotEnough\"}";
                String key = UUID.randomUUID().toString().replace("-", ""), grant = UUID.randomUUID().toString();
                tickets.put(key, grant);
                String host = ex.getRequestHeaders().getFirst("Host");
                return "{\"result\":\"ok\",\"uploadinfo\":{\"store\":\"ks3\",\"put_auth\":{\"upload_url\":\"http://" + host + "/ks3/" + key
                        + "\",\"authorization\":\"" + grant + "\",\"date\":\"now\",\"content_type\":\"application/octet-stream\",\"object_key\":\"" + key + "\"}}}";
            }
            default: {   // commit: the stored object must have the hash the client reports
                byte[] data = objects.get(p.getOrDefault("upload_key", ""));
                if (data == null || !sha1(data).equals(p.get("sha1"))) return "{\"result\":\"fileNotUploaded\",\"msg\":\"fileNotUploaded\"}";
                String id = String.valueOf(files.size() + 1);
                files.put(id, new String(data, StandardCharsets.UTF_8));
                return "{\"result\":\"ok\",\"id\":\"" + id + "\",\"groupid\":\"" + p.get("groupid") + "\",\"parentid\":\"" + p.get("parentid")
                        + "\",\"fname\":\"" + p.getOrDefault("name", "").replace("\"", "") + "\",\"fsize\":" + data.length + ",\"fsha\":\"" + sha1(data) + "\"}";
            }
        }
    }

    private String putObject(String key, String raw, String grant) {
        if (grant == null || !grant.equals(tickets.remove(key))) return "{\"result\":\"AccessDenied\"}";
        byte[] data = raw.getBytes(StandardCharsets.UTF_8);
        objects.put(key, data);
        return "{\"sha1\":\"" + sha1(data) + "\",\"newfilename\":\"" + key + "\"}";
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
