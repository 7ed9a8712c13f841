/*
 * Lists the RF sensors of one device from SMS replies and lets the user delete a sensor by sending
 * an SMS command. onCreate reads the DeviceClass extra and starts MyThread. MyThread registers a
 * local receiver for "MSG_RECEIVED" and receivers for the SMS sent and delivered results. A reply
 * containing SUCCESS21 rebuilds AllRfSensorArrayList and its adapter, SUCCESS22 and SUCCESS20
 * rename or remove one entry in that adapter, and FAILURE codes open a dialog. A long press
 * confirms and then sends a delete command through sendDirectSMS, which also records the message
 * in the database. onDestroy stops the thread and undoes the registrations.
 */
package com.brirarix.pehredaar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.ui.AppBarConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RfSensorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG ="RfSensorActivity" ;
    private AppBarConfiguration appBarConfiguration;

    /**
     * Set only from the intent extra and left null when the extra is absent; the delete dialog,
     * sendDirectSMS and AddMessageToDB all read it.
     */
    DeviceClass CurrentDevice;
    ListView AllRfSensorListview;

    /**
     * Backs the list view. parseSensorData clears and refills it before each adapter rebuild, and
     * the rename and delete paths change entries through the adapter.
     */
    ArrayList<RfsensorClass> AllRfSensorArrayList = new ArrayList<>();

    /**
     * Stays null until a SUCCESS21 reply reaches its DONE line, which is why ParseRfId returns
     * early while it is null.
     */
    ArrayAdapter<RfsensorClass> AllRfSensorArrayAdapter ;

    MyThread myThread;
    /**
     * These three receivers are created inside MyThread.run. sendSMS and deliverSMS are set back
     * to null once unregistered, and Unrsgister_Sentandreceived_Broadcast uses that null as its
     * guard.
     */
    BroadcastReceiver broadcastReceiver;
    BroadcastReceiver deliverSMS;
    BroadcastReceiver sendSMS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_sensor);

        AllRfSensorListview=findViewById(R.id.rflistview);
        Intent i = getIntent();
        if (i != null && i.hasExtra("CURRENTDEVICEDETAILS")) {
            CurrentDevice = (DeviceClass) i.getSerializableExtra("CURRENTDEVICEDETAILS");
        }

        // The receivers are registered on MyThread, so they may not yet be in place when the next
        // line runs.
        StartBroadcastThread();
        SendMessageToGetAllRfSensor();
    }

    /**
     * Creates a fresh adapter on every call, so each complete list reply replaces the adapter and
     * listeners rather than updating the old ones.
     */
    void InitListView()
    {
        AllRfSensorArrayAdapter = new RfListviewAdaptor(getApplicationContext(),R.id.rflistview,AllRfSensorArrayList);
        AllRfSensorListview.setAdapter(AllRfSensorArrayAdapter);
        AllRfSensorListview.setOnItemClickListener(this);
        AllRfSensorListview.setOnItemLongClickListener(this);
    }

    void SendMessageToGetAllRfSensor()
    {
        Log.d(TAG, "SendMessageToGetAllRfSensor: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and joins MyThread and then unregisters all three receivers, so no callback
        // reaches this activity after it is destroyed.
        StopBroadcastThread();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is only logged; handling continues with the same position.
        if(id==-1)
        {
            Log.d(TAG, "onItemClick: Worng RFId, critical issue");
        }
        Log.d(TAG, "onItemClick: position="+position+" id="+id);
        // Switches on the id of the clicked row view, so only a row whose root id is rfname
        // reaches the case below.
        switch (view.getId())
        {
            case R.id.rfname: {
                Log.d(TAG, "onItemClick: ");
                break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a row whose root view id is RFListviewParentLayout opens the delete dialog;
        // returning false reports the long click as not handled.
        switch (view.getId())
        {
            case R.id.RFListviewParentLayout:
                RfSensorDelete(position);
                break;
        }
        return false;
    }

    /**
     * The position is captured now but read only when OK is pressed. For example, sensor Id "A1"
     * on port 3 gives the device's delete prefix followed by "A1#3#", sent to the device's mobile
     * number.
     */
    public void RfSensorDelete(int position)
    {
        TextView myMsg = new TextView(this);
        myMsg.setText("DELETE DEVICE");
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        myMsg.setTextColor(Color.BLACK);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCustomTitle(myMsg);
        builder.setMessage("Are you sure.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String DeviceId=AllRfSensorArrayList.get(position).getId();
                int Port= AllRfSensorArrayList.get(position).getPort();

                String CMD=CurrentDevice.getDelRfSensor().getMessage()+DeviceId+"#"+Port+"#";
                Log.d(TAG, CMD);

                sendDirectSMS(CurrentDevice.getMobile_No(),CMD);
            }
        });
        builder.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    protected void sendDirectSMS(String MobileNo, String Message)  {

        // Both PendingIntents use request code 0 with the GridViewAdapter.SENT and DELIVERED
        // actions, which the sendSMS and deliverSMS receivers registered by MyThread listen for.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(GridViewAdapter.SENT), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(GridViewAdapter.DELIVERED), PendingIntent.FLAG_IMMUTABLE);

        SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getBaseContext());

        //if any permissions not granted return
        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Without an active subscription for the device's SIM nothing is sent or stored.
        if (localSubscriptionManager.getActiveSubscriptionInfoCount() >= CurrentDevice.getSelectedSim()
                && CurrentDevice.getSelectedSim() > 0) {
            // With two active subscriptions, a selected SIM of 1 or 2 passes the check above,
            // while 0 or 3 returns early.
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            // getSelectedSim() is 1-based, so 2 picks the second active subscription.
            SubscriptionInfo simInfo = localList.get(CurrentDevice.getSelectedSim() - 1);
            simInfo.getNumber();
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId());

            smsManager.sendTextMessage(MobileNo, null, Message, sentPI, deliveredPI);
        } else {
            return;
        }
        // Reached only after sendTextMessage was called, so the message is stored before any sent
        // or delivered result arrives, whatever that result turns out to be.
        Log.d(TAG, "sendDirectSMS: Message sent to "+MobileNo+" Msg "+ Message);
        AddSentMessageToDB(MobileNo, Message,1);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the receivers are cleared once undone: a second call, or one before they were registered,
     * does nothing.
     */
    void Unrsgister_Sentandreceived_Broadcast()
    {
        if (sendSMS == null) return;
        getBaseContext().unregisterReceiver(sendSMS);
        getBaseContext().unregisterReceiver(deliverSMS);
        sendSMS = null;
        deliverSMS = null;
        Log.d(TAG, "Unrsgister_Sentandreceived_Broadcast: called");
    }

    void AddSentMessageToDB(String senderNumber,String message,int type)
    {
        AddMessageToDB(senderNumber,message,type);
    }

    /**
     * Stamps the record with "date\ntime": weekday, month, day and an apostrophe before a
     * two-digit year, then a 12-hour time with AM or PM, in the default locale.
     */
    void AddMessageToDB(String senderNumber,String message,int type)
    {
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.getDefault());
        String date = df.format(currentTime);

        SimpleDateFormat df1 = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String time = df1.format(currentTime);

        String DateTime = date + "\n" + time;

        MessageChart ChartMsg = new MessageChart(senderNumber,  message,  DateTime,  0,CurrentDevice.getDevice_ID(),1);

        // A new database helper is opened for each message, writes one record and is closed
        // straight away.
        DBChartMessage MessageDB= new DBChartMessage(getBaseContext());
        MessageDB.createDeviceObject(ChartMsg);
        MessageDB.close();
    }

    void StartBroadcastThread()
    {
        Log.d(TAG, "StartBroadcastThread: STARTING THREAD.");
        // Each call starts a new thread given the base context, which it uses for the local
        // receiver registration.
        myThread = new MyThread(getBaseContext());
        myThread.start();
    }

    /**
     * After join, the thread has left its loop. It runs its own unregister branch only if the flag
     * changed between its loop check and its isRunning check, so the receivers are undone here as
     * well. The join blocks the calling thread for up to one 500 ms sleep.
     */
    void StopBroadcastThread()
    {
        if(myThread!=null) {
            Log.d(TAG, "StopBroadcastThread: thread stoped");
            myThread.stopThread();
            try {
                myThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
            Unrsgister_Sentandreceived_Broadcast();
            Log.d(TAG, "StopBroadcastThread: Done");
        }
    }

    /**
     * Registers the receivers on its first pass, then sleeps in 500 ms steps until stopThread
     * clears isRunning.
     */
    public class MyThread extends Thread {
        private boolean isRunning = true;
        private Context context;
        /**
         * True only until the first pass finishes registering, so the receivers are created once
         * per thread.
         */
        private boolean RegisterOnce=true;

        public MyThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            while (isRunning) {
                if (RegisterOnce) {
                    Log.d(TAG, "run: register once");
                    broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // LocalBroadcastManager delivers on the main thread, so this callback,
                            // the list changes and the dialogs it triggers all run on the UI
                            // thread, not on MyThread.
                            MessageChart ChartMsg = (MessageChart) intent.getExtras().get("ReceivedMessage");
                            Log.d(TAG, "onReceive: ******************************");

                            if (ChartMsg != null) {
                                // Code 21 is the full list, 22 a rename and 20 a delete. The three
                                // checks are separate if chains, so one message containing several
                                // codes is handled for each of them.
                                if(ChartMsg.getMessage().contains("SUCCESS21")) {
                                    //GET ALL RF SENSOR
                                    parseSensorData(ChartMsg.getMessage());
                                }
                                else if (ChartMsg.getMessage().contains("FAILURE21")) {
                                    String HeadingMessage = new String("RF SENSOR FATCH FAILED:");
                                    String PositiveButton = new String("Ok");
                                    String NegativeButton = new String("");

                                    showMessageDialog(HeadingMessage, ChartMsg.getMessage(), NegativeButton, PositiveButton);
                                }

                                if(ChartMsg.getMessage().contains("SUCCESS22")) {
                                    ParseRfId(ChartMsg.getMessage(),1);
                                    //RENAME RFSENSOR
                                }
                                else if (ChartMsg.getMessage().contains("FAILURE22")) {
                                    String HeadingMessage = new String("RENAME RF SENSOR:");
                                    String PositiveButton = new String("Ok");
                                    String NegativeButton = new String("");

                                    showMessageDialog(HeadingMessage, ChartMsg.getMessage(), NegativeButton, PositiveButton);
                                }

                                if(ChartMsg.getMessage().contains("SUCCESS20")) {
                                    ParseRfId(ChartMsg.getMessage(),2); //Deleted RfId
                                }
                                else if (ChartMsg.getMessage().contains("FAILURE20")) {
                                    String HeadingMessage = new String("RENAME RF SENSOR:");
                                    String PositiveButton = new String("Ok");
                                    String NegativeButton = new String("");

                                    showMessageDialog(HeadingMessage, ChartMsg.getMessage(), NegativeButton, PositiveButton);
                                }

                            }
                        }
                    };
                    Log.d(TAG, "run: context.registerReceiver()");
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MSG_RECEIVED");
                    // Only broadcasts with action "MSG_RECEIVED" sent through
                    // LocalBroadcastManager in this process reach the receiver above.
                    LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);

                    sendSMS = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // getResultCode carries the result that the SMS system attached to the
                            // sent PendingIntent; any code not listed shows no toast.
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    Toast.makeText(getBaseContext(), "SMS sent Success", Toast.LENGTH_SHORT).show();
                                    break;
                                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                case SmsManager.RESULT_ERROR_RADIO_OFF:
                                case SmsManager.RESULT_ERROR_NULL_PDU:
                                case SmsManager.RESULT_ERROR_NO_SERVICE:
                                    Toast.makeText(getBaseContext(), "SMS sent Failed", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    };
                    deliverSMS = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    Toast.makeText(getBaseContext(), "SMS Deliveried Success", Toast.LENGTH_SHORT).show();
                                    break;
                                case Activity.RESULT_CANCELED:
                                    Toast.makeText(getBaseContext(), "SMS Deliveried Failed", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    };

                    // Registered on the base context, which is also the context
                    // Unrsgister_Sentandreceived_Broadcast unregisters them from.
                    getBaseContext().registerReceiver(sendSMS, new IntentFilter(GridViewAdapter.SENT), Context.RECEIVER_EXPORTED);
                    getBaseContext().registerReceiver(deliverSMS, new IntentFilter(GridViewAdapter.DELIVERED), Context.RECEIVER_EXPORTED);

                    RegisterOnce = false;
                }
                // If stopThread ran during the sleep, the loop condition ends the thread without
                // this branch, leaving StopBroadcastThread to unregister.
                if (isRunning) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
                    Unrsgister_Sentandreceived_Broadcast();
                    Log.d(TAG, "run: Unregistered SMS broadcastReceiver");
                    Log.d(TAG, "run: Thread Stoped *****************");
                    break;
                }
            }
        }
        /**
         * Only clears the flag, so the thread exits within about one 500 ms sleep.
         */
        public void stopThread()
        {
            isRunning = false;
        }
    }

    /**
     * Example: "SUCCESS21:\nA1,3,0,Door\nDONE" splits into "", "A1,3,0,Door" and "DONE". The loop
     * adds sensor A1 on port 3, status Closed, named Door, then builds the adapter at DONE.
     * Without a DONE line the list fills but no adapter is built.
     */
    public void parseSensorData(String data) {
        Log.d(TAG, "parseSensorData: ");
        String line="";
        data=data.replace("SUCCESS21:","");
        String [] lines;
        lines=data.split("\n");
        // A repeated reply replaces the list shown before.
        AllRfSensorArrayList.clear();

        // A first line of "DONE" shows an empty list.
        if (lines[0].compareTo("DONE") == 0) {
            InitListView();
            return;
        }

        // Starts at 1 because the first line is a header.
        for (int i = 1; i < lines.length; i++) {
             line = lines[i].trim();
            if(line.compareTo("DONE")==0)
            {
                InitListView();
                break;
            }
            // Split each line into parts using the comma delimiter
            String[] values = line.split(",");

            // Check if the line contains all expected parts
            if (values.length == 4) {
                String Id = values[0].trim();
                 // A non-numeric port or status makes Integer.parseInt throw
                 // NumberFormatException, which is not caught here.
                 int port = Integer.parseInt(values[1].trim());
                int status = Integer.parseInt(values[2].trim());
                String name = values[3].trim();

                // Create a Sensor object with the parsed values
                RfsensorClass sensor = new RfsensorClass(Id, status, port, name);
                AllRfSensorArrayList.add(sensor);
            } else {
                // Any line without exactly four fields is logged and skipped, including a name
                // that itself contains a comma.
                Log.d(TAG, "Invalid data format: " + line);
            }
        }
    }

    /**
     * Takes the line after the first line containing "SUCCESS" and splits it on '#'.
     * "SUCCESS22\nA1#3#Garage" renames A1 to Garage using fields 0 and 2, and "SUCCESS20\nA1#3#"
     * removes A1 using field 0.
     */
    void ParseRfId(String data,int Parsetype)
    {
        int i;
        String CMD="";

        String arrayOfString[] = data.split("\n");
        for(i=0;i<arrayOfString.length;i++)
        {
            String line = arrayOfString[i].trim();
            if(line.contains("SUCCESS")) {
                // A SUCCESS line with no line after it leaves CMD empty.
                if (i + 1 < arrayOfString.length) CMD=arrayOfString[i+1].toString();
                break;
            }
        }

        // With no SUCCESS line CMD stays empty and splits to one empty field. Rename needs three
        // fields, and nothing is shown to change before the list reply has built the adapter.
        String cmds[] = CMD.split("#");
        if (AllRfSensorArrayAdapter == null) return;
        if(Parsetype==1 && cmds.length > 2)
        {
            UpdateSensorNameInArrayadaptor(cmds[0],cmds[2]);
        } else if (Parsetype==2) {
            DeleteSensorInArrayadaptor(cmds[0]);
       }
    }

    /**
     * Renames only the first entry whose Id matches; the adapter is notified even when nothing
     * matched.
     */
    void UpdateSensorNameInArrayadaptor(String Id,String Name)
    {
        for(int i=0;i<AllRfSensorArrayAdapter.getCount();i++)
        {
            if(AllRfSensorArrayAdapter.getItem(i).getId().compareTo(Id)==0)
            {
                AllRfSensorArrayAdapter.getItem(i).setName(Name);
                break;
            }
        }
        synchronized(this)
        {
            AllRfSensorArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first entry whose Id matches, through the adapter, and then notifies it.
     */
    void DeleteSensorInArrayadaptor(String Id)
    {
        for(int i=0;i<AllRfSensorArrayAdapter.getCount();i++)
        {
            if(AllRfSensorArrayAdapter.getItem(i).getId().compareTo(Id)==0)
            {
                AllRfSensorArrayAdapter.remove(AllRfSensorArrayAdapter.getItem(i));
                break;
            }
        }
        synchronized(this)
        {
            AllRfSensorArrayAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows a one-off result dialog whose two buttons both just close it.
     */
    void showMessageDialog(String HeadingMessage, String Message, String NegativeButtonName, String PositiveButtonName) {
        // Build an AlertDialog
        TextView myMsg = new TextView(getApplicationContext());
        myMsg.setText(HeadingMessage);
        myMsg.setTypeface(null, Typeface.BOLD);
        myMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        myMsg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.orange));

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
        builder.setCustomTitle(myMsg);
        builder.setMessage(Message);
        builder.setPositiveButton(PositiveButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(NegativeButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // negative button
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.orange));

        // positive button
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.orange));
    }
}
