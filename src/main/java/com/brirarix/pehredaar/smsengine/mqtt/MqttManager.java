/*
 * Keeps one process-wide MQTT connection and uses it to send requests to devices and to receive
 * their replies. connectIfNeeded builds the Paho async client once, with an id taken from the
 * first stored selected SIM, and starts a connect. On each completed connect or automatic
 * reconnect, the callback subscribes the response topic of every stored selected SIM and sends the
 * requests queued in pendingPublishes while offline. Incoming JSON replies are passed on inside
 * the app through MyInternalBroadCast. publishRequest and subscribeResponses call connectIfNeeded
 * themselves, so callers need no separate connect step.
 */
package com.brirarix.pehredaar.smsengine.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class MqttManager {
    private static final String TAG = "MqttManager";

    /**
     * Created lazily by get and shared by all callers. Only the first caller's Context is kept, as
     * its application context.
     */
    private static MqttManager INSTANCE;

    private final Context appCtx;
    private MqttAsyncClient client;

    /**
     * Set from the moment a connect starts until connectComplete, onSuccess, onFailure or an
     * exception clears it. While it is set, further connectIfNeeded calls return at once.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    // Publishes queued while disconnected, with their app SIM, sent once connected
    private final Queue<MqttMessageHolder> pendingPublishes =
            new ConcurrentLinkedQueue<>();

    /**
     * One queued request, holding the arguments of publishRequest so that publishNow can be called
     * later with the same values.
     */
    private static class MqttMessageHolder {
        final String deviceSim;
        final String appSim;
        final String rqstText;

        MqttMessageHolder(String deviceSim, String appSim, String rqstText) {
            this.deviceSim = deviceSim;
            this.appSim = appSim;
            this.rqstText = rqstText;
        }
    }

    private MqttManager(Context ctx) {
        this.appCtx = ctx.getApplicationContext();
    }



    /**
     * Returns the first entry of the stored selected SIM list, already trimmed by storage, or
     * "AppSim" when the list is empty. Example: stored "9876,1234" gives "9876". The id matters
     * only when connectIfNeeded creates a new client.
     */
    public String getClientId(){

        String Client_Id = "AppSim";

        LocalDataStorage localDataStorage = new LocalDataStorage(appCtx);
        List<String> simArray = localDataStorage.getAllSelectedSimNumberArray();

        for (String sim : simArray) {
            if (sim == null) continue; // skip null entries

            Log.d("MyApp", "Selected SIM: " + sim);

            // The first selected SIM is used as the client id
            Client_Id = sim.trim();
            break;
        }

        return Client_Id;

    }




    public static synchronized MqttManager get(Context ctx) {
        if (INSTANCE == null) INSTANCE = new MqttManager(ctx);
        return INSTANCE;
    }

    // ----------------------- CONNECT -----------------------

    public synchronized void connectIfNeeded(String appSim) {
        if (client != null && client.isConnected()) {
            Log.d(TAG, "Mqtt client already connect to broker.");
            return;
        }
        // getAndSet claims the flag atomically, so only one caller starts a connect. The others
        // return and rely on the queue and on connectComplete.
        if (connecting.getAndSet(true)) {
            Log.d(TAG, "Mqtt client connecting.");
            return;
        }

        try {
            String Client_Id = getClientId();
            // The client and its callback are made only once. After a failed connect the same
            // client is reused, and only disconnect, which sets it to null, lets a new client id
            // take effect.
            if (client == null) {
                Log.d(TAG, "connectIfNeeded: Uri:"+MqttConfig.BROKER_URI+", Client Id:"+Client_Id);
                client = new MqttAsyncClient(
                        MqttConfig.BROKER_URI,
                        Client_Id,
                        new MemoryPersistence()
                );

                client.setCallback(new MqttCallbackExtended() {
                    @Override public void connectComplete(boolean reconnect, String serverURI) {
                        // The flag is cleared here as well as in onSuccess, because automatic
                        // reconnects finish through this callback without any connect listener.
                        connecting.set(false);
                        Log.d(TAG, "MQTT connected. reconnect=" + reconnect);

                        // Toasts are posted to the main looper, because this callback does not run
                        // on the main thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() ->
                                Toast.makeText(appCtx, "Server connection success", Toast.LENGTH_SHORT).show()
                        );

                        // Subscribe RESP topics of all selected SIMs
                        try {
                            // Subscriptions are redone on every connect for each stored selected
                            // SIM, each on its own retry thread, so a SIM added to storage later
                            // is picked up on the next connect.
                            List<String> simArray = getAllSubRespTopic();
                            for (String sim : simArray) {
                                if (sim != null) {
                                    String topic = MqttConfig.subRespTopic(sim);
                                    subscribeWithRetry(topic, 1); // Retry subscription
                                    Log.d(TAG, "Subscribed to " + topic);
                                }else {
                                    Log.d(TAG, "connectComplete: sim is NULL");
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Resubscribe failed", e);
                        }

                        // Flush publishes queued while disconnected
                        flushPendingPublishes();
                    }

                    @Override public void connectionLost(Throwable cause) {
                        Log.w(TAG, "MQTT connection lost", cause);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() ->
                                Toast.makeText(appCtx, "Server connection failed", Toast.LENGTH_SHORT).show()
                        );
                    }

                    @Override public void messageArrived(String topic, MqttMessage message) {
                        try {
                            // The payload is decoded with the platform default charset. A payload
                            // that is not a JSON object throws, and the exception is only logged.
                            String payload = new String(message.getPayload());
                            Log.d(TAG, "MQTT IN " + topic + " -> " + payload);

                            JSONObject obj = new JSONObject(payload);

                            String appSim = obj.optString("APP_SIM", "");
                            String deviceImei = obj.optString("DEVICE_SIM", "");
                            String rsp = obj.optString("RESP", "").trim();

                            // Replies with an empty or missing RESP are dropped. The sender passed
                            // on is DEVICE_SIM, or APP_SIM when DEVICE_SIM is missing or empty.
                            if (!rsp.isEmpty()) {
                                // Forward the response as coming from the device, stamped with the current time
                                new MyInternalBroadCast(appCtx).sendInternalBroadcast(
                                        deviceImei.isEmpty() ? appSim : deviceImei,
                                        rsp,
                                        System.currentTimeMillis(),
                                        false
                                );
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "messageArrived parse error", e);
                        }
                    }

                    @Override public void deliveryComplete(IMqttDeliveryToken token) {
                        Log.d(TAG, "Delivery complete: " + token.toString());
                        // A message left the in-flight window: send what could not go before
                        flushPendingPublishes();
                    }
                });
            }

            MqttConnectOptions opts = new MqttConnectOptions();
            // With automatic reconnect on, the library reconnects after connectionLost, and
            // connectComplete runs again with reconnect set to true.
            opts.setAutomaticReconnect(true);
            opts.setCleanSession(false);
            opts.setUserName(MqttConfig.USERNAME);
            opts.setPassword(MqttConfig.PASSWORD.toCharArray());
            opts.setConnectionTimeout(10);
            opts.setKeepAliveInterval(30);

            // Both success and failure clear the flag. A failure leaves client non-null but
            // disconnected, so the next connectIfNeeded call retries with the same client.
            client.connect(opts, null, new IMqttActionListener() {
                @Override public void onSuccess(IMqttToken asyncActionToken) {
                    connecting.set(false);
                    Log.d(TAG, "MQTT connect success");

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() ->
                            Toast.makeText(appCtx, "Server connection success", Toast.LENGTH_SHORT).show()
                    );
                }

                @Override public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    connecting.set(false);
                    Log.e(TAG, "MQTT connect failed", exception);

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() ->
                            Toast.makeText(appCtx, "Server connection failed", Toast.LENGTH_SHORT).show()
                    );
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "connectIfNeeded error", e);
            connecting.set(false);
        }
    }

    // ----------------------- PUBLISH -----------------------

    public void publishRequest(String deviceSim, String appSim, String rqstText) {
        try {
            // 1) Ensure we are trying to connect (ALWAYS)
            connectIfNeeded(appSim);

            // 2) If currently NOT connected, store it in pending queue
            if (client == null || !client.isConnected()) {
                Log.w(TAG, "publishRequest: not connected, queuing");
                pendingPublishes.add(new MqttMessageHolder(deviceSim, appSim, rqstText));
                // The connection may have completed, and flushed, since the check above
                if (client != null && client.isConnected()) flushPendingPublishes();
                return;
            }

            // 3) If connected, publish immediately
            publishNow(deviceSim, appSim, rqstText);

        } catch (Exception e) {
            // Any exception from connectIfNeeded or publishNow lands here. The request then waits
            // for a flush from connectComplete or deliveryComplete.
            Log.e(TAG, "publishRequest error, queuing", e);
            pendingPublishes.add(new MqttMessageHolder(deviceSim, appSim, rqstText));
        }
    }

    private void publishNow(String deviceSim, String appSim, String rqstText) throws Exception {

        // The topic is chosen by deviceSim. The body repeats both SIMs and the request text under
        // DEVICE_SIM, APP_SIM and RQST.
        String topic = MqttConfig.pubReqTopic(deviceSim);

        JSONObject json = new JSONObject();
        json.put("DEVICE_SIM", deviceSim);
        json.put("APP_SIM", appSim);
        json.put("RQST", rqstText);

        MqttMessage msg = new MqttMessage(json.toString().getBytes());
        // QoS 1 gives at-least-once delivery, so a device may see the same request twice. The
        // message is not retained, so a device that subscribes later does not receive it.
        msg.setQos(1);
        msg.setRetained(false);

        client.publish(topic, msg);

        Log.d(TAG, "MQTT OUT " + topic + " -> " + json);
    }

    // Send queued publishes once connected; each is tried once a flush, a failed one is requeued
    private void flushPendingPublishes() {
        // The size is read first so that each flush tries each queued message at most once.
        // Example: with three queued, the second fails and is re-added at the tail; the loop stops
        // after three polls and one message stays queued.
        int count = pendingPublishes.size();
        while (count-- > 0 && client != null && client.isConnected()) {
            MqttMessageHolder holder = pendingPublishes.poll();
            if (holder == null) return;
            try {
                publishNow(holder.deviceSim, holder.appSim, holder.rqstText);
            } catch (Exception e) {
                Log.e(TAG, "flushPendingPublishes failed", e);
                pendingPublishes.add(holder); // requeue
            }
        }
    }

    // ----------------------- SUBSCRIBE -----------------------

    public void subscribeResponses(String appSim) {
        try {
            connectIfNeeded(appSim);

            // Returns early when no client exists, for instance when creating it threw.
            if (client == null) return;

            String topic = MqttConfig.subRespTopic(appSim);

            // Only subscribe if online
            if (client.isConnected()) {
                // When offline, nothing is subscribed here. connectComplete subscribes only the
                // stored selected SIMs, so an appSim absent from that list is subscribed only by a
                // call made while connected.
                client.subscribe(topic, 1);
                Log.d(TAG, "Subscribed to " + topic);
            }

            // Otherwise connectComplete() will resubscribe later

        } catch (Exception e) {
            Log.e(TAG, "subscribeResponses error", e);
        }


    }

    // ----------------------- SUBSCRIBE RETRY -----------------------
    private void subscribeWithRetry(String topic, int qos) {
        // Runs on a new thread, which keeps the sleeps off the client callback. It stops after one
        // successful subscribe or after five failed attempts, counting both offline checks and
        // exceptions, with two seconds between attempts.
        new Thread(() -> {
            int attempt = 0;
            boolean subscribed = false;
            while (!subscribed && attempt < 5) {
                try {
                    if (client != null && client.isConnected()) {
                        client.subscribe(topic, qos);
                        Log.d(TAG, "Subscribed to topic: " + topic);
                        subscribed = true;
                    } else {
                        attempt++;
                        Log.w(TAG, "Cannot subscribe, client not connected");
                        try { Thread.sleep(2000); } catch (InterruptedException ignored) {}
                    }
                } catch (Exception e) {
                    attempt++;
                    Log.e(TAG, "Subscribe attempt " + attempt + " failed for topic: " + topic, e);
                    try { Thread.sleep(2000); } catch (InterruptedException ignored) {}
                }
            }
            if (!subscribed) Log.e(TAG, "Failed to subscribe after " + attempt + " attempts: " + topic);
        }).start();
    }

    // ----------------------- GET ALL SUB RESP TOPIC -----------------------

    public List<String> getAllSubRespTopic(){
        // Returns the stored selected SIM numbers themselves. The caller turns each one into a
        // topic with MqttConfig.subRespTopic.
        return new LocalDataStorage(appCtx).getAllSelectedSimNumberArray();
    }

    // ----------------------- DISCONNECT -----------------------

    public synchronized void disconnect() {
        try {
            // A disconnect is sent only while connected, but close runs in both cases. Setting
            // client to null makes the next connectIfNeeded build a new client, with its id read
            // again from storage.
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            if (client != null) client.close();
            client = null;
            Log.d(TAG, "MQTT disconnected");
        } catch (Exception e) {
            Log.e(TAG, "disconnect error", e);
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }
}
