/*
 * Turns a reply from a device into a MessageChart and announces it inside the app through
 * LocalBroadcastManager under ACTION_MSG_RECEIVED. The sender is looked up among the stored
 * devices, by SIM number for SMS or by IMEI for data replies. Only a matched message is saved to
 * DBChartMessage and may be spoken through TtsForegroundService. A matched message may also cause
 * a time-setting command to be sent back to the device. That command goes through sendDirectSMS,
 * which uses either the messaging app or MQTT depending on the send-over-data setting.
 */
package com.brirarix.pehredaar.smsengine.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirarix.pehredaar.database.DBChartMessage;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;
import com.brirarix.pehredaar.smsengine.mqtt.MqttApiHelper;
import com.brirarix.pehredaar.smsengine.services.TtsForegroundService;
import com.brirarix.pehredaar.smsengine.smsutils.SMSListener;
import com.brirarix.pehredaar.smsengine.smsutils.SMSUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The superclass is given a null second argument, so redirectToMessagingApp comes from SMSUtil,
 * and the SMSListener callbacks here only log.
 */
public class MyInternalBroadCast extends SMSUtil implements SMSListener {

    /**
     * Receivers of the local broadcast must use this action and these extra keys:
     * EXTRA_CHART_MESSAGE carries the MessageChart itself and EXTRA_TIMESTAMP carries the caller's
     * timestamp unchanged.
     */
    public static final String ACTION_MSG_RECEIVED = "com.brirarix.pehredaar.MSG_RECEIVED";
    public static final String EXTRA_CHART_MESSAGE = "extra_chart_message";
    public static final String EXTRA_TIMESTAMP = "extra_timestamp";

    private final Context context;
    private final LocalDataStorage localDataStorage;
    private static final String TAG = "MyInternalBroadCast";

    public MyInternalBroadCast(Context context) {
        super(context, null);
        // The application context is stored rather than the caller's, so the toasts, services and
        // databases used here are not tied to an Activity's lifetime.
        this.context = context.getApplicationContext();
        this.localDataStorage = new LocalDataStorage(this.context);
    }


    /**
     * mobNoOrImei is matched as a SIM number when isReceivedSMS is true and as an IMEI otherwise.
     * The broadcast is sent on both paths, whether or not a device matched.
     */
    public void sendInternalBroadcast(String mobNoOrImei, String message, long timestamp, boolean isReceivedSMS) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent localIntent = new Intent(ACTION_MSG_RECEIVED);

        MessageChart chartMessage;
        DeviceClass device = getDeviceDetailsByDeviceSimOrImei(mobNoOrImei, isReceivedSMS);

        // An unknown sender is still broadcast, with device id -1, but it is not saved, spoken or
        // answered.
        if (device == null) {
            chartMessage = createMessageChart(-1, mobNoOrImei, message, timestamp);
            Log.d(TAG, "sendInternalBroadcast: device is NULL for mobNoOrImei=" + mobNoOrImei);
        } else {

            Log.d(TAG, "sendInternalBroadcast: device not NULL and mobNoOrImei=" + mobNoOrImei);
            chartMessage = createMessageChart(device.getDevice_ID(), mobNoOrImei, message, timestamp);
            saveMessage(chartMessage);
            // Only type-2 charts go to text-to-speech, and speakMessageIfNeeded applies further
            // filters of its own.
            if (chartMessage.getType() == 2) {
                speakMessageIfNeeded(chartMessage.getMessage());
            }

            // When this text appears, the device is sent its SetTime command followed by the
            // phone's current date and time.
            if (chartMessage.getMessage().contains("WARNING: Device started")) {

                // The toast is posted to the main looper because this method is also called from
                // HttpHelper's polling thread, which has no Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"PLEASE WAIT, SETTING DEVICE TIME", Toast.LENGTH_LONG).show();
                    }
                });

                setTime(device.SetTime.getMessage(), device);
            }
        }

        localIntent.putExtra(EXTRA_CHART_MESSAGE, chartMessage);
        localIntent.putExtra(EXTRA_TIMESTAMP, timestamp);
        broadcastManager.sendBroadcast(localIntent);
    }

    /**
     * Returns the first stored device whose mobile number (for SMS) or IMEI (for data) contains
     * the given string, so a value that is only part of the stored one still matches. Null fields
     * are skipped, and null is returned when nothing matches. Every call loads all devices from
     * DBDevice.
     */
    private DeviceClass getDeviceDetailsByDeviceSimOrImei(String DeviceSimOrImei, boolean isReceivedSMS) {
        DBDevice deviceDB = new DBDevice(context);
        for (DeviceClass device : deviceDB.getAllDevices()) {
            if (isReceivedSMS) {
                if (device.getMobile_No() != null && device.getMobile_No().contains(DeviceSimOrImei))
                    return device;
            } else {
                if (device.getDeviceIMEI() != null && device.getDeviceIMEI().contains(DeviceSimOrImei))
                    return device;
            }
        }
        return null;
    }


    /** Create and format MessageChart object */
    private MessageChart createMessageChart(int deviceId, String address, String message, long timestamp) {
        // The display text comes from the current clock, not from timestamp. The quoted ''yy puts
        // one apostrophe before the two-digit year, and the date and time parts are joined by a
        // newline.
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        String date = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.getDefault()).format(currentTime);
        String time = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(currentTime);
        String formattedDateTime = date + "\n" + time;

        return new MessageChart(address, message, formattedDateTime, timestamp, deviceId, 2);
    }

    /** Save message to database */
    private void saveMessage(MessageChart chartMessage) {
        DBChartMessage dbChartMessage = new DBChartMessage(context);
        dbChartMessage.createDeviceObject(chartMessage);
    }

    /** Play TTS if auto speaker is enabled and message is not SUCCESS9/10/11 */
    private void speakMessageIfNeeded(String actualMessage) {
        // Speaks only when the auto-speaker setting is on and the message is not one of the
        // SUCCESS9:, SUCCESS10: or SUCCESS11: replies.
        if (localDataStorage.isAutoSpeakerOn() &&
                !actualMessage.startsWith("SUCCESS9:") &&
                !actualMessage.startsWith("SUCCESS10:") &&
                !actualMessage.startsWith("SUCCESS11:")) {

            // Strips a leading SUCCESS or FAILURE tag, ignoring case, along with any digits and
            // any colons or spaces after it, so "SUCCESS3: Door open" is spoken as "Door open".
            String messageToSpeak = actualMessage.replaceFirst("(?i)^(?:SUCCESS|FAILURE)\\d*[:\\s]*", "");

            Intent serviceIntent = new Intent(context, TtsForegroundService.class);
            serviceIntent.putExtra(TtsForegroundService.EXTRA_TEXT, messageToSpeak);
            // startForegroundService needs API 26 or later, and the started service must call
            // startForeground shortly afterwards.
            context.startForegroundService(serviceIntent);
        }
    }

    private void setTime(String CMD, DeviceClass device) {
        // The # separators and 24-hour HH values are written directly into the command text built
        // below.
        String currentDate = new SimpleDateFormat("dd#MM#yyyy", Locale.getDefault()).format(new Date());
        String currentTime = new SimpleDateFormat("HH#mm#ss", Locale.getDefault()).format(new Date());

        String finalCMD = CMD + "#" + currentDate + "\n#" + currentTime; // CMD#DD#MM#YYYY\n#HH#MM#SS

        // The reply goes out using the device's own saved SIM choice, numbers and IMEI.
        sendDirectSMS(device.getSelectedSim(), device.getSelectedSim_No(), device.getMobile_No(),device.getDeviceIMEI(),finalCMD);

    }

    /**
     * Sends a command to the device: opens the messaging app, or sends it
     * over MQTT to the device IMEI when sending over data is on.
     */
    public void sendDirectSMS(int selectedSim, String selectedSimNumber, String deviceSimNo, String deviceImei, String message) {
        if (!localDataStorage.isSendOverDataOn()) {
            redirectToMessagingApp(deviceSimNo, message);
        } else {

            // Without an IMEI the MQTT route has no target, so the send stops here with a toast.
            if (TextUtils.isEmpty(deviceImei)) {
                Toast.makeText(context, "Device IMEI number not found", Toast.LENGTH_SHORT).show();
                return;
            }

            // Line breaks are removed before sending over MQTT, so the setTime command travels on
            // one line as CMD#dd#MM#yyyy#HH#mm#ss.
            String cleanedMessage = message.replace("\n", "").replace("\r", "");

            MqttApiHelper mqttApiHelper = new MqttApiHelper(context);
            mqttApiHelper.sendDirectDataMSG(selectedSimNumber, deviceImei, cleanedMessage);
        }
    }



    /**
     * Nothing in this class acts on the send or delivery result; both callbacks only log it.
     */
    @Override
    public void onSMSSent(boolean isSent) {
        Log.d(TAG, "SMS sent: " + isSent);
    }

    @Override
    public void onSMSDelivered(boolean isDelivered) {
        Log.d(TAG, "SMS delivered: " + isDelivered);
    }
}
