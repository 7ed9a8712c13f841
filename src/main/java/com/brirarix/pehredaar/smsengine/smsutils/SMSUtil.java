/*
 * Sends SMS messages through a chosen SIM subscription, or hands them to an installed messaging
 * app, and reports send and delivery results. register creates two broadcast receivers for the
 * action strings held in GridViewAdapter.SENT and GridViewAdapter.DELIVERED. sendDirectSMSMSG
 * attaches pending intents with those same actions to each outgoing message, so the system's
 * result broadcasts reach those receivers, which show a toast and forward a boolean to the
 * optional SMSListener. register should therefore run before any send whose outcome matters, and
 * unregister once results are no longer wanted. All work uses the application context taken in the
 * constructor.
 */
package com.brirarix.pehredaar.smsengine.smsutils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.views.GridViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to handle SMS sending and delivery status via broadcast receivers.
 */
public class SMSUtil {
    private static final String TAG = "SMSUtil";

    /**
     * Application context, not the caller's, so it can outlive any activity; this is also why the
     * activity start in redirectToMessagingApp needs FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    /**
     * May be null; every callback site checks it before calling.
     */
    private final SMSListener listener;

    /**
     * Set by register and cleared by unregister; null means not registered, which lets unregister
     * skip it.
     */
    private BroadcastReceiver sentReceiver;
    private BroadcastReceiver deliveredReceiver;

    public SMSUtil(@NonNull Context context, @Nullable SMSListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Register SMS sent and delivered receivers.
     */
    public void register() {
        // SMS Sent Receiver
        sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The system sets the result code on the broadcast it fires from the sent pending
                // intent; RESULT_OK means the message was sent, and any other code is a failure
                // mapped to a short label below.
                boolean success = getResultCode() == Activity.RESULT_OK;
                if (success) {
                    Toast.makeText(context, "SMS Sent Successfully", Toast.LENGTH_SHORT).show();
                    if (listener != null) listener.onSMSSent(true);
                } else {
                    String error;
                    switch (getResultCode()) {
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            error = "Generic Failure";
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            error = "Radio Off";
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            error = "Null PDU";
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            error = "No Service";
                            break;
                        // Any code not listed above, including other SmsManager error codes, falls
                        // to this label.
                        default:
                            error = "Unknown Error";
                            break;
                    }
                    Toast.makeText(context, "SMS Failed: " + error, Toast.LENGTH_SHORT).show();
                    if (listener != null) listener.onSMSSent(false);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED stops this receiver from taking these actions from other apps.
        ContextCompat.registerReceiver(
                context,
                sentReceiver,
                new IntentFilter(GridViewAdapter.SENT),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );

        // SMS Delivered Receiver
        deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean success = getResultCode() == Activity.RESULT_OK;
                if (success) {
                    Toast.makeText(context, "SMS Delivered", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "SMS Not Delivered", Toast.LENGTH_SHORT).show();
                }
                // Unlike the sent receiver, one call covers both outcomes by passing the computed
                // flag.
                if (listener != null) listener.onSMSDelivered(success);
            }
        };
        ContextCompat.registerReceiver(
                context,
                deliveredReceiver,
                new IntentFilter(GridViewAdapter.DELIVERED),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
        Log.d(TAG, "SMS Sent & Delivery receivers registered");
    }

    /**
     * Unregister the SMS sent and delivered receivers.
     */
    public void unregister() {
        // An exception from either unregister call is logged instead of thrown, any step after it
        // in the block is skipped, and the closing debug log runs either way.
        try {
            if (sentReceiver != null) {
                context.unregisterReceiver(sentReceiver);
                sentReceiver = null;
            }
            if (deliveredReceiver != null) {
                context.unregisterReceiver(deliveredReceiver);
                deliveredReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering SMS receivers", e);
        }
        Log.d(TAG, "SMS Sent & Delivery receivers unregistered");
    }

    /**
     * Sends an SMS message to a mobile number.
     *
     * @param selectedSim 1-based index of SIM
     * @param mobileNo Recipient number
     * @param message Message text
     */
    public void sendDirectSMSMSG(int selectedSim, @NonNull String mobileNo, @NonNull String message) {
        // Request code 0 and the same action on every call mean the system hands back matching
        // pending intents each time, so all sends report through the one pair of receivers set up
        // in register.
        PendingIntent sentPI = PendingIntent.getBroadcast(
                this.context,
                0,
                new Intent(GridViewAdapter.SENT),
                PendingIntent.FLAG_IMMUTABLE
        );
        PendingIntent deliveredPI = PendingIntent.getBroadcast(
                this.context,
                0,
                new Intent(GridViewAdapter.DELIVERED),
                PendingIntent.FLAG_IMMUTABLE
        );
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this.context);

        // Permission check
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returns before any SIM lookup, since reading the active subscription list below
            // needs READ_PHONE_STATE.
            Log.w(TAG, "Permission READ_PHONE_STATE not granted. Cannot send SMS.");
            return;
        }

        // selectedSim is 1-based, so 1 picks the first active subscription. Zero, a negative
        // value or a value above the active SIM count sends nothing, with no log.
        if (subscriptionManager.getActiveSubscriptionInfoCount() >= selectedSim && selectedSim > 0) {
            List<SubscriptionInfo> list = subscriptionManager.getActiveSubscriptionInfoList();
            // Index selectedSim - 1 is within the list because of the count check; for example,
            // with two active SIMs, selectedSim 2 reads index 1, and 3 never reaches here.
            SubscriptionInfo simInfo = list.get(selectedSim - 1);
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId());
            // A text longer than one SMS goes as a multipart message, each part with the same intents.
            ArrayList<String> parts = smsManager.divideMessage(message);
            // Because every part carries the same intents, the receivers, and through them the
            // listener, can fire once per part rather than once per message.
            if (parts.size() > 1) {
                smsManager.sendMultipartTextMessage(mobileNo, null, parts,
                        new ArrayList<>(Collections.nCopies(parts.size(), sentPI)),
                        new ArrayList<>(Collections.nCopies(parts.size(), deliveredPI)));
            } else {
                smsManager.sendTextMessage(mobileNo, null, message, sentPI, deliveredPI);
            }
            Log.d(TAG, "Message sent request via SIM " + selectedSim);
        }
    }

    /**
     * Opens an SMS app to send a message.
     *
     * @param mobileNo Recipient number
     * @param message Message text
     */
    public void redirectToMessagingApp(@NonNull String mobileNo, @NonNull String message) {
        // ACTION_SENDTO with an smsto: URI limits handlers to messaging apps; Uri.encode escapes
        // characters such as '+' so the number survives parsing, and the sms_body extra prefills
        // the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + Uri.encode(mobileNo)));
        intent.putExtra("sms_body", message);
        // Required because the stored context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Check if there is an app to handle this
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No SMS app found to send message");
        }
    }
}
