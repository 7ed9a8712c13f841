/*
 * Watches posted notifications and keeps those from a fixed set of SMS app packages. For each one
 * it pulls out a sender and text, and it forwards the message as an internal broadcast when the
 * sender appears in the stored mobile number list. onNotificationPosted first drops a repeat from
 * the same package within 500 ms, then checks the package and hands the notification to
 * getLatestSMSFromNotification. That method prefers the newest message of a MessagingStyle on API
 * 28+ and otherwise falls back to the title and text extras. recentTickerTexts is the only state
 * kept between calls.
 */
package com.brirarix.pehredaar.smsengine.notification;

import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MyNotificationListenerService extends NotificationListenerService {

    private static final String TAG = "NotificationListener";
    LocalDataStorage localDataStorage;
    /**
     * Maps a trimmed package name to the time its last notification passed the duplicate check.
     * Entries are only ever added or overwritten.
     */
    Map<String, Long> recentTickerTexts = new HashMap<>();
    /**
     * A second notification from the same package within 500 ms of the last accepted one is
     * dropped. For example, posts at 1000 and 1300 lose the second, while posts at 1000 and 1600
     * both pass.
     */
    final long DUPLICATE_BLOCK_TIME_MS = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        localDataStorage = new LocalDataStorage(getApplicationContext());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        // The package name, not the message text, is the dedup key. Two different SMS apps
        // therefore never block each other, but two messages from one app inside the window do.
        CharSequence ticker = pack;

        if (ticker != null) {
            String tickerText = ticker.toString().trim();
            long now = System.currentTimeMillis();

            if (recentTickerTexts.containsKey(tickerText)) {
                long lastTime = recentTickerTexts.get(tickerText);
                if (now - lastTime < DUPLICATE_BLOCK_TIME_MS) {
                    return;
                }
            }
            // Updated only when a notification passes, so a stream every 300 ms is compared
            // against the last accepted one: 0 is accepted, 300 dropped, 600 accepted because 600
            // - 0 >= 500.
            recentTickerTexts.put(tickerText, now);
        }

        // Date/Time Format Define
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault());

        // Array of well-known SMS apps
        String[] smsPackages = {
                "com.google.android.apps.messaging", // Google Messages
                "com.android.mms", // Generic Android SMS
                "com.android.providers.telephony", // Generic Telephony Provider
                "com.samsung.android.messaging", // Samsung Messages
                "com.coloros.mms", // OPPO/Realme
                "com.vivo.messaging", // Vivo
                "com.huawei.mms", // Huawei
                "com.oneplus.mms", // OnePlus
                "com.motorola.messaging", // Motorola
                "com.sonyericsson.conversations", // Sony
                "com.lge.message", // LG
                "com.htc.sense.mms" // HTC
        };

        // Check if notification is from any known SMS app
        boolean isSMSApp = false;
        // Exact package match; any package not in the array leaves isSMSApp false and the
        // notification is ignored.
        for (String smsPkg : smsPackages) {
            if (pack.equals(smsPkg)) {
                isSMSApp = true;
                break;
            }
        }

        // If it's an SMS-like notification
        if (isSMSApp) {
            getLatestSMSFromNotification(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    public void getLatestSMSFromNotification(StatusBarNotification sbn) {
        String number = null;
        String body = null;
        String sender;
        String message;
        // The notification's post time, not a time from the SMS itself, is what gets broadcast as
        // the receive time.
        long smsReceiveTime = sbn.getPostTime();  // Get notification post time

        if (sbn == null || sbn.getNotification() == null || sbn.getNotification().extras == null) {
            Log.d(TAG, "getLatestSMSFromNotification: No valid notification found");
            return;
        }

        Notification notification = sbn.getNotification();
        // recoverBuilder rebuilds a Builder from the posted notification so that its Style object
        // can be read back below.
        Notification.Builder builder = Notification.Builder.recoverBuilder(
                getApplicationContext(), notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Notification.Style style = builder.getStyle();
            if (style instanceof Notification.MessagingStyle) {
                Notification.MessagingStyle messagingStyle = (Notification.MessagingStyle) style;
                List<Notification.MessagingStyle.Message> messages = messagingStyle.getMessages();

                if (!messages.isEmpty()) {
                    // Only the last entry is taken, so a conversation showing three messages
                    // yields just the third.
                    Notification.MessagingStyle.Message latest = messages.get(messages.size() - 1);
                    // A message that the user sent has no sender: nothing new was received.
                    if (latest.getSender() == null) return;
                    number = latest.getSender().toString();
                    body = latest.getText().toString();
                }
            }
        }

        // Also reached when the style is not MessagingStyle, the message list is empty, or the API
        // is below P. The title is then taken as sender and the text as body.
        if (number == null || body == null) {
            // Fallback for non-MessagingStyle notifications
            number = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TITLE), null);
            body = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TEXT), null);
        }

        if (number != null && body != null) {
            sender = number;
            message = body;

            String mobileNumbers = null;
            if (localDataStorage!= null) {
                mobileNumbers = localDataStorage.getMobileNoList();
            }

            // The stored list is one String, so the sender, whether a number or a display name,
            // matches only if it appears verbatim inside that string.
            if (mobileNumbers != null && mobileNumbers.contains(sender)) {
                MyInternalBroadCast myInternalBroadCast = new MyInternalBroadCast(getApplicationContext());
                Log.d(TAG, "NotificationListener: RECV from: "+
                        sender + " Message: "+ message);
                // The flag is true here and false in the FCM path.
                myInternalBroadCast.sendInternalBroadcast(sender, message,smsReceiveTime, true);
            } else {
                Log.d(TAG, "getLatestSMSFromNotification: Sender not in mobile numbers or mobileNumbers is null");
            }
        } else {
            Log.d(TAG, "getLatestSMSFromNotification: Sender or message is null");
        }
    }
}
