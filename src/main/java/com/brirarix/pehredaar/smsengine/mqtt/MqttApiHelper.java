package com.brirarix.pehredaar.smsengine.mqtt;

import android.content.Context;
import android.util.Log;

public class MqttApiHelper {

    private static final String TAG = "MqttApiHelper";

    private final MqttManager mqttManager;
    private final Context ctx;

    public MqttApiHelper(Context context) {
        this.ctx = context.getApplicationContext();
        this.mqttManager = MqttManager.get(ctx);
    }

    /**
     * Subscribe app for receiving RQST responses addressed to the given app SIM.
     */
    public void subscribeForAppResp(String appSim) {
        Log.d(TAG, "Subscribing for responses: appSim=" + appSim);
        mqttManager.connectIfNeeded(appSim);
        mqttManager.subscribeResponses(appSim);
    }

    /**
     * Send RQST to device for the selected SIM.
     * @param appSim  App SIM number
     * @param deviceSim identifier of the target device
     * @param rqstText full RQST text
     */
    public void sendDirectDataMSG(String appSim,String deviceSim, String rqstText) {
        Log.d(TAG, "MQTT send request appSim=" + appSim + " deviceSim=" + deviceSim+" msg="+rqstText);
        // Ensure subscription
        subscribeForAppResp(appSim);
        mqttManager.publishRequest(deviceSim, appSim, rqstText.trim());
    }
}
