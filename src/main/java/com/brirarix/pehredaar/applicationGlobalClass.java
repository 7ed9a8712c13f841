/*
 * Runs once per app process start: it schedules a periodic MQTT keep-alive job through
 * WorkManager, registers a high-importance notification channel for FCM messages, and then
 * initializes Firebase.
 */
package com.brirarix.pehredaar;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.brirarix.pehredaar.workers.MqttKeepAliveWorker;

import java.util.concurrent.TimeUnit;

public class applicationGlobalClass extends Application {

    /**
     * Used both as the unique work name and as the tag, so renaming it would enqueue a second
     * periodic job beside the one already stored.
     */
    private static final String WORK_TAG = "PEHREDAAR_WORKER";
    private static final String TAG = "PehredaarGlobalClass";

    @Override
    public void onCreate() {
        super.onCreate();

        // Start any background workers
        Log.d(TAG, "onCreate: StartWorker()");
        StartWorker();
        createNotificationChannel();
        // Initialize Firebase
        FirebaseApp.initializeApp(this);
    }

    private void createNotificationChannel() {
        // Re-creating a channel with an existing id on each launch only refreshes its name and
        // description, while the user's importance setting is kept.
        NotificationChannel channel = new NotificationChannel(
                "default_channel",
                "General Notifications",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Default channel for FCM messages");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void StartWorker() {
        // Runs MqttKeepAliveWorker every 15 minutes while a network is connected;
        // an already scheduled unique work is kept as is.
        Log.d(TAG, "StartWorker: scheduling MqttKeepAliveWorker");

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Fifteen minutes is the shortest period WorkManager accepts for periodic work.
        PeriodicWorkRequest mqttWork =
                new PeriodicWorkRequest.Builder(MqttKeepAliveWorker.class, 15, TimeUnit.MINUTES)
                        .addTag(WORK_TAG)
                        .setConstraints(constraints)
                        .build();

        // With KEEP, later launches leave the stored job alone, so its 15-minute schedule is not
        // reset each time the app starts.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                WORK_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                mqttWork
        );
    }


}
