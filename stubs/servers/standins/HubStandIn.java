// Stand-in for the HTTP device hub (device.devicehub.example, see README); no device logic.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * /sendRQST keeps each request per device; /getRESP answers a kept request with a RESP made as
 * DeviceStandIn makes it, and with no RESP when there is none; /registerFCM keeps each SIM's KEY.
 * Served over HTTPS with the certificate of StandIns.KEYSTORE.
 */
public class HubStandIn implements AutoCloseable {

    public final Map<String, String> requests = new ConcurrentHashMap<>();
    public final Map<String, String> fcmKeys = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public HubStandIn(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(StandIns.KEYSTORE)) {
            keys.load(in, StandIns.KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, StandIns.KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        handle("/sendRQST", body -> {
            requests.put(body.optString("DEVICE_SIM"), body.optString("RQST"));
            return "{\"STATUS\":\"SUCCESS\",\"success\":true}";
        });
        handle("/getRESP", body -> {
            String rqst = requests.remove(body.optString("DEVICE_SIM"));
            return rqst == null ? "{}" : new JSONObject().put("RESP", DeviceStandIn.answer(rqst)).toString();
        });
        handle("/registerFCM", body -> {
            fcmKeys.put(body.optString("SIM"), body.optString("KEY"));
            return "{\"success\":true}";
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private interface Route {
        String answer(JSONObject body) throws Exception;
    }

    /** Answers a path's JSON body with the route's JSON. */
    private void handle(String path, Route route) {
        server.createContext(path, exchange -> {
            String json;
            try {
                json = route.answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            answer(exchange, json);
        });
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
