/*
 * A foreground service that keeps a receiver registered at run time for SMS. onCreate builds a
 * MyBroadCastReceiver on the application context with an SMS_RECEIVED filter and takes a partial
 * wake lock. onStartCommand posts the foreground notification and registers the receiver, and
 * onDestroy releases the lock and unregisters the receiver. The isReceiverRegistered flag is
 * shared by these paths, so repeated start commands register only once and destroy unregisters
 * only what was registered.
 */
package com.brirarix.pehredaar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class MyService extends Service {
    public static final String TAG = "MyService";
    /**
     * Guards both register and unregister. unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    private boolean isReceiverRegistered = false;
    private MyBroadCastReceiver mSMSreceiver;
    private IntentFilter mIntentFilter;
    private static final String CHANNEL_ID = "com.brirarix.pehredaar.channel";
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it hands out no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        // Initialize the SMS receiver
        mSMSreceiver = new MyBroadCastReceiver(getApplicationContext());
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        // Acquire WakeLock
        acquireWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: Service started");

        // Start the service in the foreground
        startForegroundService();

        // Return START_STICKY to ensure service restarts if killed
        return START_STICKY;
    }

    /**
     * This runs on every start command. After startForegroundService, the platform expects
     * startForeground within a short time, and the id 1001 must be nonzero.
     */
    private void startForegroundService() {
        Log.d(TAG, "startForegroundService: ");

        // Create the notification channel
        NotificationChannel notificationChannel = new NotificationChannel(
                "FORGROUNDSERVICEID", "FORGROUNDSERVICEID", NotificationManager.IMPORTANCE_LOW
        );

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);

        // Create a notification
        Notification notification = new Notification.Builder(this, "FORGROUNDSERVICEID")
                .setContentText("service is running")
                .setContentTitle("service enabled")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        // Start the service in the foreground
        startForeground(1001, notification);

        // Register the SMS receiver if needed
        registerReceiverIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release WakeLock
        releaseWakeLock();

        // Unregister the receiver if it is registered
        unregisterReceiverIfNeeded();
    }

    private void acquireWakeLock() {
        // Acquire WakeLock to prevent CPU sleep
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakeLockTag");
                // 10 * 60 * 1000 = 600000 ms, after which the system lets the lock go by itself.
                wakeLock.acquire(10 * 60 * 1000L); // Wake lock will be held for 10 minutes
                Log.d(TAG, "WakeLock acquired");
            }
        }
    }

    private void releaseWakeLock() {
        // Release WakeLock
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            Log.d(TAG, "WakeLock released");
        }
    }

    private void registerReceiverIfNeeded() {
        if (!isReceiverRegistered) {
            registerReceiver(mSMSreceiver, mIntentFilter);
            isReceiverRegistered = true;
            Log.d(TAG, "SMS Receiver registered");
        }
    }

    private void unregisterReceiverIfNeeded() {
        if (isReceiverRegistered) {
            unregisterReceiver(mSMSreceiver);
            isReceiverRegistered = false;
            Log.d(TAG, "SMS Receiver unregistered");
        }
    }
}
