package dnscache;

import java.util.ArrayList;
import java.util.List;

/** Hosts served through the gateway; they get their own address pools. None until the app adds one. */
public final class GatewayRouter {
    private static final GatewayRouter INSTANCE = new GatewayRouter();
    private final List<String> gatewayHosts = new ArrayList<>();

    public static GatewayRouter getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getGatewayHosts() {
        return gatewayHosts;
    }

    public synchronized boolean isGatewayHost(String host) {
        return gatewayHosts.contains(host);
    }
}
