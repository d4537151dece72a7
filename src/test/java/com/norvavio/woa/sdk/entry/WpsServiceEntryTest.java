package com.norvavio.woa.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox: Syncer keeps the entry URL of the first init in the process (YunApp's, when the
// start tests ran before), so this test needs the class loaded afresh.
@Config(application = android.app.Application.class, instrumentedPackages = "com.norvavio.woa.sdk.entry")
public class WpsServiceEntryTest {

    private static void answer(HttpServer server, String path, String json) {
        server.createContext(path, ex -> {
            // The gateway config is asked for with a signature header.
            int code = path.endsWith("config") && ex.getRequestHeaders().getFirst("sign") == null ? 403 : 200;
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    /** A gateway whose catalog serves woa at the given root address; started. */
    private static HttpServer gateway(String root) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/gateway/config", "{\"name\":\"yun\",\"is_private\":true}");
        answer(server, "/gateway/router", "{\"services\":[{\"name\":\"woa\",\"serving\":{\"zone_group\":\"z\","
                + "\"addresses\":{\"root\":" + root + "}}}]}");
        server.start();
        return server;
    }

    /** Inits the entry against the gateway, as a private deployment. */
    private static void init(HttpServer server) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The cache file is named after the version; the test application has none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, base + "/drive/wps-private-entry.json", false));
    }

    @Test
    public void initDownloadsTheGatewayCatalogAndServesItsAddresses() throws Exception {
        HttpServer server = gateway("{\"scheme\":\"http\",\"host\":\"10.1.2.3\",\"port\":8080,\"path\":\"/api\"}");
        try {
            init(server);
            boolean[] ready = {false};
            WpsServiceEntry.INSTANCE.runOnMainThread(() -> ready[0] = true);
            for (int i = 0; i < 100 && !ready[0]; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ready[0]);
            assertEquals("http://10.1.2.3:8080/api", WpsServiceEntry.INSTANCE.getService("woa").getUriString());
            assertEquals("yun", WpsServiceEntry.INSTANCE.getFirstApplication().name);
        } finally {
            server.stop(0);
        }
    }

    @Test
    // A sandbox of its own again, so that this init downloads anew.
    @Config(instrumentedPackages = {"com.norvavio.woa.sdk.entry", "sandbox.entry.update"})
    public void callbacksGivenToRunOnSyncerRunOnceTheCatalogIsDownloaded() throws Exception {
        HttpServer server = gateway("{\"scheme\":\"http\",\"host\":\"10.1.2.3\",\"port\":8080}");
        try {
            boolean[] updated = {false};
            WpsServiceEntry.runOnSyncer(() -> updated[0] = true);
            init(server);
            for (int i = 0; i < 100 && !updated[0]; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(updated[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAddressWithoutAPortGetsTheSchemesDefaultPort() {
        // The form of the bundled entry.pub.json and of the cached catalog, read by Syncer.
        ServiceCatalog catalog = density.JsonUtils2.fromJson("{\"services\":[{\"name\":\"woa\",\"servings\":"
                + "[{\"addresses\":{\"ROOT\":{\"scheme\":\"https\",\"host\":\"meeting.example\",\"path\":\"/api\"}}}]}]}",
                ServiceCatalog.class);
        assertEquals("https://meeting.example/api", catalog.getServices().get(0).getUriString());
    }

    /** An encrypted request names its query to the gateway as sent: an escaped "&" or "=" in a value stays escaped. */
    @Test
    public void anEncryptedRequestKeepsItsQueryEscaped() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
        PrivatizationEncrypt encrypt = new PrivatizationEncrypt(Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8)),
                "aes-256-cbc", "0123456789abcdef0123456789abcdef", "0123456789abcdef");
        AtomicReference<String> apiParameters = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway", ex -> {
            apiParameters.set(ex.getRequestHeaders().getFirst("API-Parameters"));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            String gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new EncryptionInterceptor(gateway, encrypt)).build();
            client.newCall(new Request.Builder().url(gateway + "/api/v1/search?q=a%26b%3Dc").build()).execute().close();
            String sent = encrypt.aesDecrypt(apiParameters.get());
            assertTrue(sent, sent.contains("\"query_string\":\"q=a%26b%3Dc\""));
        } finally {
            server.stop(0);
        }
    }
}
