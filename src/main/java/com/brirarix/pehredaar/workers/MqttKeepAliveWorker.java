package com.brirarix.pehredaar.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;
import com.brirarix.pehredaar.smsengine.mqtt.MqttApiHelper;

/**
 * Scheduled by applicationGlobalClass every 15 minutes: keeps the MQTT link up and subscribed to
 * the response topic of every saved SIM number.
 */
public class MqttKeepAliveWorker extends Worker {

    private static final String TAG = "MqttKeepAliveWorker";

    public MqttKeepAliveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        MqttApiHelper mqttApiHelper = new MqttApiHelper(getApplicationContext());
        for (String sim : new LocalDataStorage(getApplicationContext()).getAllSelectedSimNumberArray()) {
            Log.d(TAG, "doWork: keep alive for " + sim);
            mqttApiHelper.subscribeForAppResp(sim);
        }
        return Result.success();
    }
}
