// Stands in for the interaction service (votes, sign-in, prize draw, red packets) of the meeting
// backend: answers the endpoints the interaction jobs call, computed from the request, and keeps
// what each call asked for so a test can see it.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class InteractionRoutes {
    /** "path {field=value, …}" of every interaction call (its flat JSON fields), in order. */
    public static final ConcurrentLinkedQueue<String> CALLS = new ConcurrentLinkedQueue<>();

    private InteractionRoutes() {}

    static String answer(String path, Map<String, String> p) {
        if (!path.startsWith("/interact/")) return null;
        CALLS.add(path + " " + new java.util.TreeMap<>(p));
        switch (path) {
            case "/interact/prize/grab":
                return ok("{\"prizeId\":\"" + p.get("prizeId") + "\",\"prizeTitle\":\"\",\"winners\":[]}");
            case "/interact/envelope/grab": {
                // One packet per order: the first grab of an order gets it.
                String order = p.get("mainOrderNo");
                boolean first = GRABBED.add(order);
                return ok("{\"orderNo\":\"" + (first ? order : "") + "\",\"childOrders\":" + (first
                        ? "[{\"childOrderNo\":\"" + order + "-1\",\"receiverTempId\":\"" + p.get("tempUserId") + "\",\"amount\":88}]"
                        : "[]") + "}");
            }
            case "/interact/survey/answer":
                return ok("{}");
            default:
                return "{\"code\":404,\"msg\":\"" + path + "\",\"timestamp\":0,\"data\":null}";
        }
    }

    private static final java.util.Set<String> GRABBED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"timestamp\":0,\"data\":" + data + "}";
    }
}
