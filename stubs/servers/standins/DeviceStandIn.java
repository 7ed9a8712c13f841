// Stand-in for the GSM alarm device on its data channel (see README); no device logic.
package standins;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * Subscribes pehredaar/req/+ and answers each request on pehredaar/resp/<APP_SIM> (a leading '+'
 * dropped) with DEVICE_SIM, APP_SIM and a RESP made from the request.
 */
public class DeviceStandIn implements AutoCloseable {

    private final MqttClient client;

    public DeviceStandIn(String brokerUri) throws MqttException {
        client = new MqttClient(brokerUri, "device-stand-in", new MemoryPersistence());
        client.connect();
        client.subscribe("pehredaar/req/+", 1, (topic, message) -> {
            JSONObject request = new JSONObject(new String(message.getPayload()));
            String appSim = request.optString("APP_SIM").trim();
            JSONObject reply = new JSONObject()
                    .put("DEVICE_SIM", request.optString("DEVICE_SIM"))
                    .put("APP_SIM", appSim)
                    .put("RESP", answer(request.optString("RQST")));
            String to = "pehredaar/resp/" + (appSim.startsWith("+") ? appSim.substring(1) : appSim);
            // Published from another thread: Paho does not allow it inside its own callback.
            new Thread(() -> {
                try {
                    client.publish(to, new MqttMessage(reply.toString().getBytes()));
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }).start();
        });
    }

    /** The reply text for a request: the request echoed back. */
    public static String answer(String rqst) {
        return "SUCCESS: RQST " + rqst;
    }

    @Override
    public void close() throws MqttException {
        try {
            client.disconnect();
        } catch (MqttException e) {
            // The broker may close the socket before Paho has finished the disconnect: gone either way.
        }
        client.close();
    }
}
