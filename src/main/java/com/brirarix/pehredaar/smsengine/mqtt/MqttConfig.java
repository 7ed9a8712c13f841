/*
 * Holds the broker address and login used by MqttManager, and builds the request and response
 * topic names from a device or app SIM id. A null id becomes empty, so the topic ends in the bare
 * prefix.
 */
package com.brirarix.pehredaar.smsengine.mqtt;

import android.util.Log;

public final class MqttConfig {
    public static final String TAG = MqttConfig.class.getSimpleName();
    public static final String BROKER_URI = "ssl://mqtt-broker.example:8883";
    public static final String USERNAME = "YOUR_MQTT_USERNAME";
    public static final String PASSWORD = "YOUR_MQTT_PASSWORD";

    // Topic builders; a leading '+' is stripped from the id
    public static String pubReqTopic(String deviceImei) {
        String cleandeviceImei = deviceImei == null ? "" : deviceImei.trim();
        // Only one leading '+' is removed, after trimming. Example: " +9198765" becomes
        // "pehredaar/req/9198765".
        if (cleandeviceImei.startsWith("+")) cleandeviceImei = cleandeviceImei.substring(1);
        Log.d(TAG, "pubReqTopic: pehredaar/req/"+cleandeviceImei);
        return "pehredaar/req/" + cleandeviceImei;
    }

    public static String subRespTopic(String appSim) {
        String cleanappSim = appSim == null ? "" : appSim.trim();
        if (cleanappSim.startsWith("+")) cleanappSim = cleanappSim.substring(1);
        Log.d(TAG, "subRespTopic: pehredaar/resp/"+cleanappSim);
        return "pehredaar/resp/" + cleanappSim;
    }

    private MqttConfig() {}
}
