/*
 * A WorkManager task. Each time it runs, it asks applicationGlobalClass to start the service if it
 * is not already running, then posts a "Service is running" notification on its own channel. The
 * service start is requested before the permission check. It therefore happens even when the run
 * ends in failure because POST_NOTIFICATIONS is missing on Android 13 or newer.
 */
package com.brirarix.pehredaar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    private static final String TAG = "MyWorker";
    private static final String CHANNEL_ID = "MyWorkerChannel";
    private static final int NOTIFICATION_ID = 1001;

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: worker class");
        applicationGlobalClass appclass = new applicationGlobalClass();
        // A fresh applicationGlobalClass object is created just to call StartServiceIfNotStarted
        // with the application context.
        appclass.StartServiceIfNotStarted(getApplicationContext());

        createNotificationChannel();  // Ensure notification channel is created for Android 8+
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentText("Service is running")
                .setContentTitle("Service enabled")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Check if notification permission is granted (on Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {

            Log.d(TAG, "doWork: POST_NOTIFICATIONS permission not granted");
            // The result is failure rather than retry, so WorkManager does not reschedule this run
            // because of the missing permission.
            return Result.failure();
        }

        // Send the notification to the system
        notificationManager.notify(NOTIFICATION_ID, notification.build());
        Log.d(TAG, "doWork: Worker task completed.");
        return Result.success();
    }

    // This method will create a NotificationChannel for Android 8+ devices
    private void createNotificationChannel() {
        CharSequence name = "Worker Channel";
        String description = "Channel for Worker Notifications";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Creating a channel whose id already exists does not add a second one, so each run can
        // call this again.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
}
