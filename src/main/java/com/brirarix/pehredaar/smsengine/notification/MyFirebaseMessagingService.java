/*
 * Receives FCM data messages and passes each one on as an internal broadcast when its device
 * identifier appears in the locally stored list. onCreate creates the LocalDataStorage that
 * handleFCMData reads, and onMessageReceived hands on only payloads that have at least one entry.
 */
package com.brirarix.pehredaar.smsengine.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";

    LocalDataStorage localDataStorage;

    @Override
    public void onCreate() {
        super.onCreate();
        localDataStorage = new LocalDataStorage(getApplicationContext());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // FCM data extract and process

        if (remoteMessage.getData().size() > 0) {
            handleFCMData(remoteMessage.getData());
        }

    }

    private void handleFCMData(Map<String, String> data) {

        String message = data.get("RESP");
        String imeiNumber = data.get("DEVICE_SIM");
        String appSIMNumber = data.get("APP_SIM");

        if (message != null) {

            String imeiNumberlist=null;
            if (localDataStorage != null) {
                imeiNumberlist = localDataStorage.getImeiNoList();
            } else {
                Log.d(TAG, "getLatestSMS: localDataStorage sharedpreferance is NULL ");
            }
            if (imeiNumberlist != null){
                MyInternalBroadCast broadcaster = new MyInternalBroadCast(getApplicationContext());
                // The stored list is one String, so contains is a substring test: any DEVICE_SIM
                // value found anywhere inside that string counts as a match.
                if (imeiNumberlist.contains(imeiNumber)) {
                    Log.d("MyFirebaseMessageingService", "getLatestSMS RECV from: " +
                            imeiNumber+ " Message: "+ message);
                    // The payload carries no receive time, so the current clock is used. The flag
                    // here is false, where the notification path passes true.
                    broadcaster.sendInternalBroadcast(imeiNumber, message,System.currentTimeMillis(),false);
                }
            } else {
                Log.d(TAG, "handleFCMData: imeiNumber is NULL.");
            }
        }

    }

}
