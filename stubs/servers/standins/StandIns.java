// Starts the served MQTT broker and the stand-ins of the device and the hub (see README).
package standins;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.InterceptHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The broker with TLS on 127.0.0.1:8883, the port of the app's broker URI, and plain on 1883 for the
 * device stand-in; the hub on the given port. Both servers show the certificate in KEYSTORE, made for
 * mqtt-broker.example and device.devicehub.example; the app's JVM trusts it as its trust store.
 */
public class StandIns {

    public static final String BROKER_URI = "tcp://127.0.0.1:1883";
    public static final String KEYSTORE = "stubs/servers/standins.p12";
    public static final String KEYSTORE_PASSWORD = "standins";

    public static Server startBroker(InterceptHandler... handlers) throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "1883");
        config.setProperty("ssl_port", "8883");
        config.setProperty("jks_path", new File(KEYSTORE).getAbsolutePath());
        config.setProperty("key_store_type", "pkcs12");
        config.setProperty("key_store_password", KEYSTORE_PASSWORD);
        config.setProperty("key_manager_password", KEYSTORE_PASSWORD);
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        List<InterceptHandler> list = Arrays.asList(handlers);
        broker.startServer(new MemoryConfig(config), list);
        return broker;
    }

    public static void main(String[] args) throws Exception {
        int hubPort = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Server broker = startBroker();
        DeviceStandIn device = new DeviceStandIn(BROKER_URI);
        HubStandIn hub = new HubStandIn(hubPort);
        System.out.println("MQTT broker on " + BROKER_URI + ", device stand-in subscribed, hub on 127.0.0.1:" + hub.port()
                + ". Ctrl-C stops them.");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                device.close();
            } catch (Exception ignored) {
            }
            hub.close();
            broker.stopServer();
        }));
        Thread.currentThread().join();
    }
}
