// Starts the served MQTT broker and the stand-ins of the device and the hub (see README).
package standins;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.InterceptHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The broker on 127.0.0.1:8883, the port of the app's broker URI; the hub on the given port. */
public class StandIns {

    public static final String BROKER_URI = "tcp://127.0.0.1:8883";

    public static Server startBroker(InterceptHandler... handlers) throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "8883");
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        List<InterceptHandler> list = Arrays.asList(handlers);
        broker.startServer(new MemoryConfig(config), list);
        return broker;
    }

    public static void main(String[] args) throws Exception {
        int hubPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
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
