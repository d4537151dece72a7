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

    /** Forgets the calls, packets and draws of the meetings served so far. */
    public static void reset() { CALLS.clear(); GRABBED.clear(); PRIZES.clear(); ENTRANTS.clear(); WINNERS.clear(); }

    static String answer(String path, Map<String, String> p) {
        if (!path.startsWith("/interact/")) return null;
        CALLS.add(path + " " + new java.util.TreeMap<>(p));
        switch (path) {
            case "/interact/prize/start": {
                // The host's draw: its prize and number of winners, running (state 1) until it ends.
                String[] prize = {String.valueOf(PRIZE_IDS.incrementAndGet()), p.get("tempConfId"), p.get("prizeTitle"), p.get("prizeNumber"), p.get("tempUserId"), p.get("name"), "1"};
                PRIZES.put(prize[0], prize);
                return ok(prize(prize));
            }
            case "/interact/prize/grab":
                // The attendee joins the draw: the winners are drawn from those who joined.
                ENTRANTS.computeIfAbsent(p.get("prizeId"), k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                        .add("{\"user\":{\"tempUserId\":\"" + p.get("tempUserId") + "\",\"name\":\"" + p.get("name") + "\"}}");
                return ok("{\"prizeId\":\"" + p.get("prizeId") + "\",\"prizeTitle\":\"\",\"winners\":[]}");
            case "/interact/prize/end": {
                String[] prize = PRIZES.get(p.get("prizeId"));
                if (prize == null || !prize[6].equals("1")) return "{\"code\":1,\"msg\":\"no running draw\",\"timestamp\":0,\"data\":null}";
                java.util.List<String> joined = new java.util.ArrayList<>(ENTRANTS.getOrDefault(prize[0], java.util.List.of()));
                java.util.Collections.shuffle(joined);
                WINNERS.put(prize[0], String.join(",", joined.subList(0, Math.min(joined.size(), Integer.parseInt(prize[3])))));
                prize[6] = "2";
                return ok(prize(prize));
            }
            case "/interact/prize/result": {
                String[] prize = PRIZES.get(p.get("prizeId"));
                return prize == null ? "{\"code\":1,\"msg\":\"no such draw\",\"timestamp\":0,\"data\":null}" : ok(prize(prize));
            }
            case "/interact/prize/history": {
                java.util.StringJoiner list = new java.util.StringJoiner(",", "[", "]");
                for (String[] prize : PRIZES.values()) if (prize[1].equals(p.get("tempConfId"))) list.add(prize(prize));
                return ok(list.toString());
            }
            case "/interact/activate": {
                // What runs in the meeting now: its running draws (the only interactions kept here).
                java.util.StringJoiner running = new java.util.StringJoiner(",", "[", "]");
                for (String[] prize : PRIZES.values()) if (prize[1].equals(p.get("tempConfId")) && prize[6].equals("1")) running.add(prize(prize));
                return ok("{\"survey\":[],\"vote\":[],\"sign\":[],\"prize\":" + running + ",\"question\":[]}");
            }
            case "/interact/envelope/send":
                // The host's packet: an order of the type, amount and number asked, from its creator (the body's last user is the creator: receiver is null).
                return ok("{\"orderNo\":\"RP" + PRIZE_IDS.incrementAndGet() + "\",\"customerCode\":\"" + p.get("customerCode") + "\",\"confId\":\"" + p.get("conferenceId")
                        + "\",\"tempConfId\":\"" + p.get("tempConfId") + "\",\"confName\":\"" + p.get("confName") + "\",\"compereUmsId\":" + p.get("hostId")
                        + ",\"sourceType\":" + p.get("sourceType") + ",\"redPacketType\":" + p.get("redPacketType") + ",\"totalAmount\":" + p.get("totalAmount")
                        + ",\"totalNum\":" + p.get("totalNum") + ",\"wishing\":\"" + p.get("wishing") + "\",\"creatorUmsId\":0,\"creatorName\":\"" + p.get("name")
                        + "\",\"createTime\":\"" + System.currentTimeMillis() + "\",\"childOrders\":[],\"creatorTempId\":\"" + p.get("tempUserId") + "\"}");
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
    private static final java.util.concurrent.atomic.AtomicLong PRIZE_IDS = new java.util.concurrent.atomic.AtomicLong(1000);
    /** prize id -> {id, tempConfId, title, number of winners, creator's tempUserId and name, state}, in start order. */
    private static final Map<String, String[]> PRIZES = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private static final Map<String, java.util.List<String>> ENTRANTS = new java.util.concurrent.ConcurrentHashMap<>(); // prize id -> who joined
    private static final Map<String, String> WINNERS = new java.util.concurrent.ConcurrentHashMap<>(); // prize id -> the drawn winners

    private static String prize(String[] prize) {
        return "{\"prizeId\":" + prize[0] + ",\"tempConfId\":\"" + prize[1] + "\",\"prizeTitle\":\"" + prize[2] + "\",\"prizeNumber\":" + prize[3]
                + ",\"creator\":{\"tempUserId\":\"" + prize[4] + "\",\"name\":\"" + prize[5] + "\"},\"prizeState\":" + prize[6]
                + ",\"winners\":[" + WINNERS.getOrDefault(prize[0], "") + "]}";
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"timestamp\":0,\"data\":" + data + "}";
    }
}
