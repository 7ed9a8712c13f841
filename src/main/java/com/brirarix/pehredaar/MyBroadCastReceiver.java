/*
 * Handles two kinds of broadcast. After boot it starts MyService in the foreground if that service
 * is not already running. For an SMS it rebuilds the text from the PDUs in the extras and hands
 * the sender and body to SendInternalBroadcast. That method matches the sender against the stored
 * devices by number suffix, stamps the message with the current time and saves it only for a known
 * device. It then announces the message inside the app under the "MSG_RECEIVED" action. When a
 * known device reports that it has started, a time-setting command goes back to it by SMS. Every
 * helper reads Activitycontext, so the constructor or onReceive must set it before they run.
 */
package com.brirarix.pehredaar;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBroadCastReceiver extends BroadcastReceiver
{
    private static final String TAG = "MyBroadCastReceiver";
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Extras key under which the SMS broadcast carries its raw PDUs as an Object array, each entry
     * a byte array for one segment.
     */
    public static final String pdu_type = "pdus";
    MediaPlayer mediaPlayer;
    Ringtone ringtone;
    private static final String CHANNEL_ID = "PEHREDAARNotificationChannelId";
    /**
     * Context read by every helper. Each onReceive call overwrites it, so it holds the context of
     * the latest broadcast.
     */
    Context Activitycontext;




    /**
     * Android needs a public no-argument constructor to create the receiver itself.
     * Activitycontext then stays null until onReceive sets it.
     */
    public MyBroadCastReceiver()
    {}

    public MyBroadCastReceiver(Context context)
    {
        this.Activitycontext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This has to come first, because forgroundserviceRunning and the helpers below read
        // Activitycontext rather than the context argument.
        Activitycontext = context;
        Log.d(TAG, "onReceive: ");
        // Because of the && order, the running-service scan happens for every broadcast, SMS
        // included, before the action is compared. The service is started only for the boot action
        // and only when no MyService instance is listed.
        if(!forgroundserviceRunning() && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            Intent serviceintent = new Intent(context,MyService.class);
            context.startForegroundService(serviceintent);
        }

        // Get the SMS message.
        Bundle bundle = intent.getExtras();
        if (bundle == null)
        {
            return;
        }
        SmsMessage[] msgs;
        String strMessage = "";
        String MobileNumber = "";
        String format = bundle.getString("format");
        // Retrieve the SMS message received.
        Object[] pdus = (Object[]) bundle.get(pdu_type);
        if (pdus != null)
        {
            // Check the Android version.
            boolean isVersionM =
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
            // Fill the msgs array.
            msgs = new SmsMessage[pdus.length];
            // Each PDU is one segment. The sender is overwritten on each pass, so the address of
            // the last segment is kept, while the bodies are appended. For example, PDUs "Hel" and
            // "lo" give strMessage "Hello".
            for (int i = 0; i < msgs.length; i++)
            {
                if (isVersionM)
                {
                    // If Android version M or newer:
                    msgs[i] =
                            SmsMessage.createFromPdu((byte[]) pdus[i], format);
                }
                else
                {
                    // If Android version L or older:
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                MobileNumber = msgs[i].getOriginatingAddress();

                // A long SMS comes in several parts: join them in order.
                strMessage += msgs[i].getMessageBody();

            }

            // Log and display the SMS message.
            Log.d(TAG, "onReceive: msg =  "+strMessage);



            Toast.makeText(context, "BCR: "+MobileNumber+"\n"+strMessage,Toast.LENGTH_LONG).show();

            // This is reached only when the bundle has a "pdus" entry. Without one there is no
            // toast and no internal broadcast.
            SendInternalBroadcast(context, MobileNumber,strMessage);


        }
    }


    /**
     * Compares the class name of each running service the ActivityManager reports with MyService
     * and returns true at the first match.
     */
    public boolean forgroundserviceRunning()
    {
        ActivityManager manager = (ActivityManager) Activitycontext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if(MyService.class.getName().equals(service.service.getClassName()))
            {
                Log.d(TAG, "forgroundserviceRunning: "+"TRUE");
                return true;
            }
        }
        Log.d(TAG, "forgroundserviceRunning: "+"FALSE");
        return false;
    }

    /**
     * The extra key tells listeners whether the sender was a known device ("ReceivedMessage") or
     * not ("ReceivedMessageForRegister").
     */
    void SendInternalBroadcast(Context context, String MobileNumber,String Message)
    {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent localIntent = new Intent("MSG_RECEIVED");
        DeviceClass CurrentDevice;
        MessageChart ChartMsg;
        Log.d(TAG, "SendInternalBroadcast: ");
        Log.d(TAG, "SendInternalBroadcast: MobnoFromDevice ="+MobileNumber);
        CurrentDevice = GetRecivedMsgDeviceDetails(context, MobileNumber);  //select and find the device and details

        // An unknown sender is tagged with device id -1 and is broadcast without being written to
        // the database.
        if(CurrentDevice==null)
        {
            int DeviceId = -1;
            ChartMsg = ConvertMsgWithTimeStamp(context,DeviceId,MobileNumber,Message);  //create message object
            localIntent.putExtra("ReceivedMessageForRegister",ChartMsg);  //convert msg to intent
            localBroadcastManager.sendBroadcast(localIntent);   //send broadcast
            Log.d(TAG, "SendInternalBroadcast: CurrentDevice is NULL-- not saving in DB");
            Toast.makeText(Activitycontext.getApplicationContext(),"Message not saved in DB",Toast.LENGTH_LONG).show();

        }
        else
        {
            ChartMsg = ConvertMsgWithTimeStamp(context,CurrentDevice.getDevice_ID(),MobileNumber,Message);  //create message object
            Log.d(TAG, "SendInternalBroadcast: CurrentDevice is NOT NULL-- saving in DB");
            // The row is inserted before the broadcast is sent, so it already exists when
            // listeners get the intent.
            SaveMsgInDB(context, ChartMsg);  //insert in DB
            Toast.makeText(Activitycontext.getApplicationContext(),"Message saved in DB",Toast.LENGTH_LONG).show();

            localIntent.putExtra("ReceivedMessage",ChartMsg);  //convert msg to intent
            localBroadcastManager.sendBroadcast(localIntent);   //send broadcast

        }
        // A restarted device needs its clock set
        if(CurrentDevice != null && ChartMsg.getMessage().contains("WARNING: Device started"))
        {
            Toast.makeText(Activitycontext.getApplicationContext(),"PLEASE WAIT, SETTING DEVICE TIME",Toast.LENGTH_LONG).show();
            // The command prefix is the text held in the device's SetTime field. SetTime appends
            // the phone's current date and time to it.
            SetTime(CurrentDevice.SetTime.getMessage(), CurrentDevice);
        }
        else
        {
            if(ChartMsg.getMessage().contains("APP_VERSION:"))
            {
            }
        }
    }

    /**
     * Builds CMD, "#", the date as day#month#year, a newline, then "#" and the 24-hour time as
     * hour#minute#second. For example, prefix "T" at 09:05:03 ends in "\n#09#05#03".
     */
    void SetTime(String CMD, DeviceClass CurrentDevice)
    {
        String currentDate = new SimpleDateFormat("dd#MM#yyyy", Locale.getDefault()).format(new Date());
        String currentTime = new SimpleDateFormat("HH#mm#ss", Locale.getDefault()).format(new Date());

        String FinalCMD = CMD+"#"+currentDate+"\n#"+currentTime;
        Log.d(TAG, "SetTime: "+FinalCMD);
        //SEND CMD
        sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), FinalCMD, CurrentDevice);
    }

    /**
     * Sends one SMS through the SIM slot chosen for the device. Sent and delivery results come
     * back as broadcasts with the GridViewAdapter.SENT and DELIVERED actions.
     */
    protected void sendDirectSMS(String SelectedSimNumber, String MobileNo, String Message, DeviceClass CurrentDevice)
    {
        // ---sent/delivered PendingIntents---
        PendingIntent sentPI = PendingIntent.getBroadcast(Activitycontext.getApplicationContext(), 0,
                new Intent(GridViewAdapter.SENT), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(Activitycontext.getApplicationContext(), 0,
                new Intent(GridViewAdapter.DELIVERED), PendingIntent.FLAG_IMMUTABLE);

        SubscriptionManager localSubscriptionManager = SubscriptionManager.from(Activitycontext.getApplicationContext());

        if (ActivityCompat.checkSelfPermission(Activitycontext.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            // Without this permission the SIM list cannot be read
            return;
        }
        if (localSubscriptionManager.getActiveSubscriptionInfoCount() >= 1) {
            // getSelectedSim is 1-based, so 1 picks list index 0. With two active SIMs, a value of
            // 0 or 3 falls through to the toast. With no active subscription, nothing is sent and
            // nothing is shown.
            if (CurrentDevice.getSelectedSim() > 0
                    && CurrentDevice.getSelectedSim() <= localSubscriptionManager.getActiveSubscriptionInfoCount()) {
                List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();

                SubscriptionInfo simInfo = localList.get(CurrentDevice.getSelectedSim() - 1);
                String simFullName = (String) simInfo.getNumber();
                SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId()).sendTextMessage(MobileNo, null, Message, sentPI, deliveredPI);
            } else {
                Toast.makeText(Activitycontext.getApplicationContext(),"WRONG SIM SELECTION: "+CurrentDevice.getSelectedSim()
                        ,Toast.LENGTH_LONG).show();
            }
        }

        Log.d(TAG, "sendDirectSMS: Message sent to "+MobileNo+" Msg "+Message);
    }

    /**
     * Stops any earlier player, loops the default alarm sound and posts the notification. new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread. 30000 ms later, StopMusic ends the sound.
     */
    void PlayMusic()
    {
        StopMusic();
        mediaPlayer = MediaPlayer.create(Activitycontext, Settings.System.DEFAULT_ALARM_ALERT_URI);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                NotificationMessage(Activitycontext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler mHandler = new Handler();
            //Making audio play for 30 sec
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        StopMusic();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 30000);
        }
    }
    /**
     * Plays the default ringtone once and posts the notification, then plays it a second time
     * 30000 ms later. There is no stop step, and it needs a Looper thread just as PlayMusic does.
     */
    void Ringing()
    {
        ringtone = RingtoneManager.getRingtone(Activitycontext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            try {
                ringtone.play();
                NotificationMessage(Activitycontext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler mHandler = new Handler();
            //Playing the ringtone again after 30 sec
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ringtone.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 30000);
        }
    }

    /**
     * Creating an existing channel id again does not duplicate the channel. The fixed id 1 means
     * each call replaces the previous notification instead of adding one. Any exception is printed
     * and swallowed.
     */
    void NotificationMessage(Context context)
    {

        try {
            //Create notification channel
            //Defining channel
            NotificationChannel notificationChannel = new NotificationChannel(
                    "IMPORTANT SMS", "IMPORTANT SMS", NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            //Creating intent and pending intent
            Intent NotificationIntent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, NotificationIntent, PendingIntent.FLAG_IMMUTABLE);

            //creating notification
            Notification notification = new NotificationCompat.Builder(context,"IMPORTANT SMS")
                    .setContentTitle("PEHREDAAR NOTIFICATION")
                    .setContentText("Important message From PEHREDAAR")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();
            notificationManager.notify(1, notification);



        }catch (Exception e)
        {e.printStackTrace();}



    }

    /**
     * The reference is kept after stopping. The next PlayMusic call creates a new player.
     */
    void StopMusic()
    {
        if(mediaPlayer!=null)
            mediaPlayer.stop();
    }

    /**
     * Closes the database before scanning. Returns the first device whose non-empty stored number
     * is a suffix of the sender's number, or null if none is. For example, a stored "12345"
     * matches sender "+9912345", so a country prefix does not matter. If both "345" and "12345"
     * are stored, whichever getAllDevices lists first wins.
     */
    DeviceClass GetRecivedMsgDeviceDetails(Context context, String MobileNumber)
    {
        ArrayList<DeviceClass> AllDevicesArrayList = new ArrayList<DeviceClass>();
        DBDevice DeviceDB = new DBDevice(context);

        AllDevicesArrayList.addAll(DeviceDB.getAllDevices(AllDevicesArrayList));
        DeviceDB.close();

        Log.d(TAG, "Important Section for getting device ID***************");
        Log.d(TAG, "GetRecivedMsgDeviceDetails: MobileNumber-"+MobileNumber);
        for(int i = 0;i< AllDevicesArrayList.size();i++)
        {
            Log.d(TAG, "GetRecivedMsgDeviceDetails:-"+AllDevicesArrayList.get(i).getMobile_No());
            String DeviceMobileNo = AllDevicesArrayList.get(i).getMobile_No();
            if(DeviceMobileNo != null && !DeviceMobileNo.isEmpty() && MobileNumber.endsWith(DeviceMobileNo)) // find out the devices number matches with all the contacts DB
            {
                return AllDevicesArrayList.get(i);
            }

        }
        return null;
    }

    /**
     * One Date feeds both parts. The date shows a short weekday, month, day and two-digit year,
     * with the '' escape giving a literal apostrophe before the year. A newline and the 12-hour
     * time with its AM/PM marker follow, all in the default locale.
     */
    MessageChart ConvertMsgWithTimeStamp(Context context, int CurrentDeviceid, String MobileNumber,String Message)
    {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, ''yy",Locale.getDefault());
        String date = df.format(currentTime);
        SimpleDateFormat df1 = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String time = df1.format(currentTime);
        String DateTime = date+"\n"+time;
        MessageChart ChartMsg = new MessageChart(MobileNumber,Message,DateTime,0,CurrentDeviceid,2);
        return ChartMsg;
    }

    /**
     * Opens a connection to the message database, inserts the row through createDeviceObject and
     * closes the connection again.
     */
    void SaveMsgInDB(Context context, MessageChart ChartMsg)
    {
        DBChartMessage MessageDB = new DBChartMessage(context);
        MessageDB.createDeviceObject(ChartMsg); //insert the message
        MessageDB.close();

    }


}
