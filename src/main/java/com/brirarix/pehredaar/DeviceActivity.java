/*
 * Runs the screen for one SMS-controlled device: a grid of its commands and a chat-style list of
 * the texts exchanged with it. Grid taps build command strings, sometimes after a dialog or time
 * picker, and sendDirectSMS sends them through the SIM chosen for the device, stores them in the
 * message database and appends them to the list. A worker thread registers receivers for
 * incoming-message broadcasts and for sent/delivered status. Replies with the registered-number
 * list open a dialog fragment, a password reply updates the stored password, and an
 * invalid-password reply triggers a password request. CurrentDevice is the shared state that every
 * command reads; a password reply can change it, and it is handed back to the caller when the user
 * presses back.
 */
package com.brirarix.pehredaar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes grid taps through onItemClick. Its SendSMSFromActivity callback lets the number dialog
 * fragment send its commands through the same SIM-aware sender the grid uses.
 */
public class DeviceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        MobNumberFragement.DialogListener,
        MobNumberFragement.SendSMSFromActivity {
    private static final String TAG = "DeviceActivity";

    //*********************************** START BROADCAST RECEIVER SECTION ********************************************
    MyThread myThread;

    //******************************** END  BROADCAST  RECEIVER SECTION *********************************************

    //****************************** START MESSAGE DATABASE SECTION *************************************
    DBChartMessage MessageDB;
    //****************************** END MESSAGE DATABASE SECTION *************************************

    //****************************** START FOR RECYCLE VIEW SECTION *************************************
    ArrayList<MessageChart> AllMessageArrayList;
    /**
     * The chat list; every path that adds a message scrolls it to the last item afterwards.
     */
    RecyclerView Recycleview;
    /**
     * Wraps AllMessageArrayList itself, so adding to that list and calling notifyDataSetChanged is
     * how new messages become visible.
     */
    RecyclerViewAdapterMSG RecyclerViewAdaptor;
    //****************************** END FOR RECYCLE VIEW SECTION *************************************
    DeviceClass CurrentDevice;
    GridView gridView;
    /**
     * The launching intent carries the DeviceClass under this key, and CreateDialogFragment passes
     * the device to the fragment under the same key.
     */
    public static final String CURRENTDEVICEDETAILS = "CURRENTDEVICEDETAILS";
    public static final String ALLDEVICEDETAILS = "ALLDEVICEDETAILS";
    /**
     * Separates fields in command texts and is the split point when PasreAllNumber breaks the
     * registered-number reply apart.
     */
    public static final String DELIMITER = "#";
    public static final String NEWLINE = "\n";

    /**
     * Its order fixes the grid positions. onItemClick reads an entry by position but identifies
     * the command by its name.
     */
    public ArrayList<DeviceCommand> Devicelist;//This ArrayList holds the commands of the device
    public ArrayAdapter<DeviceCommand> DeviceAdaptor;
    /**
     * Shared by both radio-button dialogs; each call replaces it with a fresh builder.
     */
    AlertDialog.Builder builder;


    /*****************************************************************************/
    BroadcastReceiver broadcastReceiver; //To get SMS from Receiver class
    /**
     * Created and registered by MyThread on its first loop pass and unregistered when the thread
     * is stopped.
     */
    BroadcastReceiver sendSMS, deliverSMS; //To get status of send and deliver sms
    AlertDialog alert;
    /**
     * Kept so the OK handler can dismiss the password form before showing the mismatch dialog; it
     * stays null until ChangePassword first runs.
     */
    AlertDialog passwdalert = null;
    /**
     * Shared by both radio dialogs. Each call resets it to the preselected index, the item
     * listener overwrites it, and the OK handler reads it.
     */
    int checkedItem = 0;

    /*****************************************************************************/
    //Values of ClickedButtonToGetMobileNumber: [0] no button, [1] Get, [2] Set, [3] Del Mobile Number button clicked
    public static int[] Getmobilenobuttonclicked = {0, 1, 2, 3};
    /**
     * Static, so it keeps its value across activity instances. A Get, Set or Del tap sets it just
     * after sending the request, the receiver reads it when the SUCCESS10 reply arrives, and
     * CreateDialogFragment resets it to 0.
     */
    public static int ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[0];
    /**
     * Stored by onItemClick right after it opens the matching dialog. Dialogs do not block, so the
     * value is in place before the user can confirm.
     */
    String ArmCMD, BalCmd;
    /**
     * The start hour and minute, as two-digit strings, are kept between the start and end time
     * pickers; AppVersion is filled by PasreAllNumber when the reply carries a trailing field.
     */
    String ArmStarthh, ArmStartmm, AppVersion;

    /**
     * The intent must carry the device under CURRENTDEVICEDETAILS: Init and everything after it
     * dereference CurrentDevice without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CURRENTDEVICEDETAILS)) {
            CurrentDevice = (DeviceClass) intent.getSerializableExtra(CURRENTDEVICEDETAILS);
        }
        // Views and the message list are built before the receiver thread starts, so the first
        // delivered reply finds the list and adapter ready.
        Init();

        StartBroadcastThread();
        // If the stored password still equals the literal compared here, the change-password form
        // opens at once, before any command is sent.
        if (CurrentDevice != null && CurrentDevice.getPassword().compareTo("123456789") == 0) {
            ChangePassword();
        }
    }

    /**
     * Returns CurrentDevice, which a GETPASSWORD reply may have updated, under
     * "ReturnObjectFromDeviceClass". It reuses the launching intent as the result intent and then
     * finishes.
     */
    private void completeActionAndSetResult() {
        //***************PASSING MODIFIED DEVICE CLASS OBJECT BACK ***************

        Intent DeviceActivityintent = getIntent();
        DeviceActivityintent.putExtra("ReturnObjectFromDeviceClass", CurrentDevice);
        setResult(RESULT_OK, DeviceActivityintent);

        //***************    END   *******************************************

        finish(); // Activity will stop after send the data callback intent
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling so the caller receives RESULT_OK with
        // the current device object.
        completeActionAndSetResult();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver thread, waits for it and unregisters the receivers, so none outlive
        // the screen.
        StopBroadcastThread();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Order matters: the action bar and the grid read CurrentDevice, and the message list needs
     * the database contents loaded by CreateAllMessageRecycleView.
     */
    void Init() {

        ChangeActionBarColor();
        GetDevicesDetails();
        CreateAllMessageRecycleView(); //Create recycle view using database arraylist
    }

    /**
     * Loads this device's messages by its id through a helper it opens and closes itself. After
     * this call the field refers to a closed helper.
     */
    void GetAllMessagesOfDevice() {
        MessageDB = new DBChartMessage(getBaseContext());
        AllMessageArrayList = MessageDB.getAllMessageById(CurrentDevice.getDevice_ID());
        Log.d(TAG, "GetAllMessagesOfDevice: ***");
        MessageDB.close();
    }

    /**
     * Builds the chat list over the loaded messages, passing the device's number and name to the
     * adapter. It then scrolls to the newest entry, the last index of the adapter.
     */
    void CreateAllMessageRecycleView() {
        GetAllMessagesOfDevice();
        Recycleview = findViewById(R.id.RecycleViewForMessage);
        RecyclerViewAdaptor = new RecyclerViewAdapterMSG(getApplicationContext(), AllMessageArrayList, CurrentDevice.getMobile_No(), CurrentDevice.getDevice_Name());
        Recycleview.setAdapter(RecyclerViewAdaptor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        Recycleview.setLayoutManager(layoutManager);
        Recycleview.scrollToPosition(Recycleview.getAdapter().getItemCount() - 1);
    }

    /**
     * Sets a white action bar with the device name in upper case. An orange span covers the whole
     * title, and the Up arrow is enabled.
     */
    void ChangeActionBarColor() {
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(CurrentDevice.getDevice_Name().toUpperCase());
        Spannable text = new SpannableString(actionBar.getTitle());
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Collects the device's command objects in a fixed order and hands them to GridViewAdapter
     * along with the device, this activity and the chat adapter. Taps then come back to
     * onItemClick.
     */
    void GetDevicesDetails() {
        Devicelist = new ArrayList<DeviceCommand>();
        gridView = findViewById(R.id.DeviceDetailsGridView);
        Devicelist.add(CurrentDevice.getArm());
        Devicelist.add(CurrentDevice.getDisarm());
        Devicelist.add(CurrentDevice.getTimearm());
        Devicelist.add(CurrentDevice.getGetarm());
        Devicelist.add(CurrentDevice.getSetTime());
        Devicelist.add(CurrentDevice.getGetTime());

        Devicelist.add(CurrentDevice.getBatteryBackup());
        Devicelist.add(CurrentDevice.getNetworkStrength());
        Devicelist.add(CurrentDevice.getEnableBuzzer());
        Devicelist.add(CurrentDevice.getDisableBuzzer());
        Devicelist.add(CurrentDevice.getStartSiren());
        Devicelist.add(CurrentDevice.getStopSiren());
        Devicelist.add(CurrentDevice.getSetMobNo());
        Devicelist.add(CurrentDevice.getDelMobNo());
        Devicelist.add(CurrentDevice.getRegRfSensor());
        Devicelist.add(CurrentDevice.DelRfSensor);
        Devicelist.add(CurrentDevice.getGetSIMBal());
        Devicelist.add(CurrentDevice.getSmsEnDIS());
        Devicelist.add(CurrentDevice.getChangePasswd());
        Devicelist.add(CurrentDevice.getGetPassword());
        Devicelist.add(CurrentDevice.getGetDoorStatus());
        Devicelist.add(CurrentDevice.getGetImei());
        Devicelist.add(CurrentDevice.getGetNetworkOperater());
        Devicelist.add(CurrentDevice.getTestBuzzerSound());
        Devicelist.add(CurrentDevice.getAppVersion());
        Devicelist.add(CurrentDevice.getAppUpdate());
        Devicelist.add(CurrentDevice.getReset());
        Devicelist.add(CurrentDevice.getShutDown());

        gridView.setAdapter(new GridViewAdapter(getApplicationContext(),
                R.id.DeviceDetailsGridView,
                Devicelist,
                CurrentDevice,
                this,
                RecyclerViewAdaptor));

        gridView.setVisibility(View.VISIBLE);

        gridView.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationGlobalClass AppClassObject = ((applicationGlobalClass) (getApplication()));
        // Runs on every return to the foreground, asking the application object to start its
        // background service if it is not already running.
        AppClassObject.StartServiceIfNotStarted(getApplicationContext());
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    /**
     * Acts only when the tapped view is the command image. The command is identified by comparing
     * its name with the default names of a fresh DeviceClass. Commands that need input or
     * confirmation open a dialog, and every other command sends its message text unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick: id=" + id + "  Device Name =" + Devicelist.get(position).getName());

        if (R.id.imageImageview == view.getId()) {
            Log.d(TAG, "R.id.imageImageview");
            DeviceClass Temp = new DeviceClass();

            // This check sits outside the else-if chain below. A TIME ARM tap therefore opens the
            // dialog here and also reaches the Timearm branch, which stores ArmCMD for the
            // end-time picker.
            if (Devicelist.get(position).getName().equals(Temp.Timearm.getName())) {
                Log.d(TAG, "getView:  TIME ARM");
                SetArmTime();

            }

            if (Devicelist.get(position).getName().equals(Temp.SetTime.getName())) {
                Log.d(TAG, "getView:  SET TIME");
                // SetTime appends the phone's current date and time to this command.
                SetTime(Devicelist.get(position).getMessage());

            } else if (Devicelist.get(position).getName().equals(Temp.Timearm.getName())) {
                Log.d(TAG, "getView: SET ARM TIME");
                ArmCMD = Devicelist.get(position).getMessage();
            } else if (Devicelist.get(position).getName().equals(Temp.GetSIMBal.getName())) {
                Log.d(TAG, "getView: GET SIM BALANCE");
                // The dialog is shown first and BalCmd is stored right after; its OK handler runs
                // later and reads BalCmd.
                GetSimBalance();
                BalCmd = Devicelist.get(position).getMessage();

            } else if (Devicelist.get(position).getName().equals(Temp.SmsEnDIS.getName())) {
                String[] ENDIS = {"DISABLE", "ENABLE"};
                // Option index 0 is DISABLE and 1 is ENABLE, so confirming ENABLE sends the
                // command followed by #1.
                showAlertDialogRadioButton(ENDIS, "SMS ENDIS", CurrentDevice.getSmsEnDIS().getMessage(), 0);
            } else if (Devicelist.get(position).getName().equals(Temp.GetMobNo.getName())) {
                // The request goes out first. The flag then records which button was tapped, so
                // the receiver knows which dialog to open when the SUCCESS10 reply comes back.
                GetAllMobileNumber();
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[1];
            } else if (Devicelist.get(position).getName().equals(Temp.SetMobNo.getName())) {
                GetAllMobileNumber();
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[2];
            } else if (Devicelist.get(position).getName().equals(Temp.DelMobNo.getName())) {
                GetAllMobileNumber();
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[3];
            } else if (Devicelist.get(position).getName().equals(Temp.DelRfSensor.getName())) {
                // Sends the delete command only if the user confirms with Ok.
                showMessageDialog("All RF Sensor will be deleted and you have to configure it again", "Do you want to delete it?", "Cancle", "Ok", CurrentDevice.getDelRfSensor().getMessage());
            } else if (Devicelist.get(position).getName().equals(Temp.Reset.getName())) {
                String[] ENDIS = {"ALL RESET", "COMMON RESET", "MOB NUMBER RESET", "RF SENSOR RESET"};
                // The four reset kinds map to indices 0 to 3. For example, RF SENSOR RESET sends
                // the reset message followed by #3.
                showAlertDialogRadioButton(ENDIS, "DEVICE RESET", CurrentDevice.getReset().getMessage(), 0);
            } else if (Devicelist.get(position).getName().equals(Temp.ShutDown.getName())) {
                showMessageDialog("Device will shutdown and you have to press the power button on the device to restart", "Do you want shutdown?", "Cancle", "Ok", CurrentDevice.getShutDown().getMessage());

            } else if (Devicelist.get(position).getName().equals(Temp.ChangePasswd.getName())) {
                Log.d(TAG, "getView: GET SIM BALANCE");
                ChangePassword();

            } else {
                // Every command without special handling is sent as its stored message text to the
                // device's number.
                sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Devicelist.get(position).getMessage());
            }
        }
    }

    /**
     * Sends the GetMobNo message followed by # and the stored password. Get, Set and Del taps all
     * use it, since each of them needs the current list of registered numbers first.
     */
    void GetAllMobileNumber() {
        String Cmd = new String();
        Cmd = CurrentDevice.GetMobNo.getMessage() + "#" + CurrentDevice.getPassword();
        sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Cmd);
    }

    /**
     * Produces CMD#dd#MM#yyyy, then a newline, then #HH#mm#ss in 24-hour time. For example, at
     * 14:07:09 the second line is #14#07#09.
     */
    protected void SetTime(String CMD) {
        String currentDate = new SimpleDateFormat("dd#MM#yyyy", Locale.getDefault()).format(new Date());
        String currentTime = new SimpleDateFormat("HH#mm#ss", Locale.getDefault()).format(new Date());
        String FinalCMD = CMD + "#" + currentDate + NEWLINE + DELIMITER + currentTime;
        Log.d(TAG, "SetTime: " + FinalCMD);
        sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), FinalCMD);
    }

    /**
     * Offers OLD TIME and NEW TIME with OLD TIME preselected.
     */
    protected void SetArmTime() {
        String[] TIMEARMTYPE = {"OLD TIME", "NEW TIME"};
        show_TimeArm_AlertDialogRadioButton(TIMEARMTYPE, "TIME ARM", CurrentDevice.getTimearm().getMessage(), 0);
    }

    /**
     * Works like showAlertDialogRadioButton, except that OK does not append the index: index 0
     * sends the Timearm command as is, and index 1 opens the start and end time pickers.
     */
    private void show_TimeArm_AlertDialogRadioButton(String[] items, String Header, final String SendCmd, int selectedRadioButton) {
        builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(Header);
        title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(getResources().getColor(R.color.orange));
        builder.setCustomTitle(title);
        Log.d(TAG, "showAlertDialogRadioButton: SMSENDIS");
        // Resets the shared selection so a choice left over from an earlier dialog does not carry
        // into this one.
        checkedItem = selectedRadioButton;
        Log.d(TAG, "showAlertDialogRadioButton: Before setSingleChoiceItems");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "showAlertDialogRadioButton  - onClick: " + which);
                checkedItem = which;
            }
        });
        Log.d(TAG, "showAlertDialogRadioButton: Before setPositiveButton");
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // SendCmd is the Timearm message, the same text onItemClick stores in ArmCMD.
                String Rqst = SendCmd;
                Log.d(TAG, "onClick: Sending to mobile no" + CurrentDevice.getMobile_No() + " which:-" + checkedItem);
                // OLD TIME sends the plain command, NEW TIME asks for start and end time first
                if (checkedItem == 0) {
                    sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Rqst);

                } else {
                    StartArmTime();
                }
            }
        });

        Log.d(TAG, "showAlertDialogRadioButton: Before setNegativeButton");
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert = builder.create();
        // Touching outside does not close the dialog, so only OKAY or CANCEL can end it.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        Log.d(TAG, "showAlertDialogRadioButton: End");
    }

    /**
     * Opens a 24-hour picker preset to the current time. Setting a time stores the start as
     * two-digit strings and opens the end picker. Cancelling stops the flow without sending
     * anything.
     */
    void StartArmTime() {
        Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        // time picker dialog
        TimePickerDialog picker = new TimePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        // Both branches give the same result as %02d over the hours 0 to 23: 7
                        // becomes "07" and 18 stays "18".
                        if (sHour >= 0 && sHour <= 9) {
                            ArmStarthh = String.format("%02d", sHour);
                        } else {
                            ArmStarthh = String.valueOf(sHour);
                        }
                        if (sMinute >= 0 && sMinute <= 9) {
                            ArmStartmm = String.format("%02d", sMinute);
                        } else {
                            ArmStartmm = String.valueOf(sMinute);
                        }
                        EndArmTime();
                    }
                }, hour, minutes, true);
        picker.setTitle("ARM START TIME");
        picker.show();
        picker.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds ArmCMD#SH#SM, then a newline, then #EH#EM, shows it in a toast and sends it. For
     * example, a start of 07:05 and an end of 18:30 give ArmCMD#07#05, a newline, and #18#30.
     */
    void EndArmTime() {
        Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        // time picker dialog
        TimePickerDialog picker1 = new TimePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        StringBuilder builder = new StringBuilder();
                        // ArmStarthh and ArmStartmm are set by the time this runs, because this
                        // picker opens only from the start picker's callback.
                        String SHour = String.valueOf(ArmStarthh);
                        String SMinute = String.valueOf(ArmStartmm);
                        String EHour, EMinute;

                        if (sHour >= 0 && sHour <= 9) {
                            EHour = String.format("%02d", sHour);
                        } else {
                            EHour = String.valueOf(sHour);
                        }
                        if (sMinute >= 0 && sMinute <= 9) {
                            EMinute = String.format("%02d", sMinute);
                        } else {
                            EMinute = String.valueOf(sMinute);
                        }
                        builder.append(ArmCMD + "#" + SHour + "#" + SMinute + "\n#" + EHour + "#" + EMinute);
                        String CMD = builder.toString();
                        Toast.makeText(getApplicationContext(), "Set ARM Time " + CMD, Toast.LENGTH_LONG).show();
                        sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), CMD);
                    }

                }, hour, minutes, true);
        picker1.setTitle("ARM END TIME");
        picker1.show();
    }

    /**
     * Asks for a balance code and sends BalCmd#code. An empty entry sends BalCmd followed by a
     * bare #.
     */
    void GetSimBalance() {
        TextView textView = new TextView(this);
        textView.setText("BALANCE CODE:");
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextColor(getResources().getColor(R.color.orange));
        final EditText BalanceCodeTextview = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCustomTitle(textView);
        builder.setView(BalanceCodeTextview);


        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String BalCode = new String();
                BalCode = BalCmd + "#" + BalanceCodeTextview.getText().toString();
                Log.d(TAG, BalCode);
                sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), BalCode);

            }
        });
        builder.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        // Dialog buttons exist only after show(), so their colours are set after it.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.orange));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));


    }

    /**
     * Shows the old password, prefilled with the stored one, a field for the new password and the
     * rules. OK sends ChangePasswd#old, a newline and #new when the new password passes
     * isValidString, and otherwise shows the mismatch dialog. The stored password is updated only
     * later, when a GETPASSWORD reply arrives.
     */
    void ChangePassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

        TextView textViewHints = new TextView(this);
        textViewHints.setTextColor(getColor(R.color.colorAccent));

        LinearLayout layout = new LinearLayout(this);
        final EditText OldPasswdTextview = new EditText(this);
        final EditText NewPasswdTextview = new EditText(this);
        OldPasswdTextview.setSingleLine();
        OldPasswdTextview.setHint("Enter old password");
        OldPasswdTextview.setText(CurrentDevice.getPassword());
        NewPasswdTextview.setSingleLine();
        NewPasswdTextview.setHint("Enter strong new password");
        textViewHints.setText("Password must contain A-Z,a-z,0-9,special char.\nPassword should not contain #,space and :");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(OldPasswdTextview);
        layout.addView(NewPasswdTextview);
        layout.addView(textViewHints); // hints
        layout.setPadding(50, 40, 50, 10);
        builder.setTitle("CHANGE PASSWORD:");
        builder.setView(layout);


        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean nicePassword = false;

                if (isValidString(NewPasswdTextview.getText().toString())) {
                    nicePassword = true;
                }
                else {
                    nicePassword = false;
                }

                if (nicePassword) {
                    String Cmd = new String();
                    Cmd = CurrentDevice.getChangePasswd().getMessage() + "#" + OldPasswdTextview.getText().toString() + "\n#" + NewPasswdTextview.getText().toString();
                    Log.d(TAG, "ChangePassword: sending change password command");
                    sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Cmd);
                } else {

                    // Closes the form before the mismatch dialog appears; the user has to reopen
                    // the form from the grid to try again.
                    if (passwdalert!=null) {
                        passwdalert.dismiss();
                    }
                    passwordCriteriaMismatchDialog(DeviceActivity.this, "Password most contain A-Z,a-z,0-9,special char.\nPassword should not contain #, space and :, try again.");
                }

            }
        });
        builder.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        passwdalert = builder.create();
        passwdalert.setCanceledOnTouchOutside(false);
        passwdalert.show();
        passwdalert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.orange));
        passwdalert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Each lookahead requires at least one uppercase letter, one lowercase letter, one digit and
     * one other character. The body forbids ':', '#' and whitespace, and '+' rejects an empty
     * string. For example, "Abc1!x" passes, "Abc1#x" fails, and "abc1!x" fails because it has no
     * uppercase letter.
     */
    private static boolean isValidString(String input) {
        // Upper case, lower case, digit and special char required; '#', ':' and whitespace not allowed
        String pattern = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])[^:#\\s]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(input);
        return matcher.matches();
    }

    /**
     * A plain dialog with a single OK button that only closes it.
     */
    public void passwordCriteriaMismatchDialog(Context context, String message) {
        // Build the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Password Criteria Mismatch")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Handle the OK button click event
                        dialog.dismiss();
                    }
                });

        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Appends # and the chosen index to SendCmd and sends it to the device, using the index of
     * whichever radio button was last picked.
     */
    private void showAlertDialogRadioButton(String[] items, String Header, final String SendCmd, int selectedRadioButton) {
        builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(Header);
        title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(getResources().getColor(R.color.orange));
        builder.setCustomTitle(title);
        Log.d(TAG, "showAlertDialogRadioButton: SMSENDIS");
        checkedItem = selectedRadioButton;
        Log.d(TAG, "showAlertDialogRadioButton: Before setSingleChoiceItems");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "showAlertDialogRadioButton  - onClick: " + which);
                checkedItem = which;
            }
        });
        Log.d(TAG, "showAlertDialogRadioButton: Before setPositiveButton");
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Rqst = SendCmd;
                Rqst = Rqst + "#";
                Rqst = Rqst + checkedItem;
                Log.d(TAG, "onClick: Sending to mobile no" + CurrentDevice.getMobile_No() + " which:-" + checkedItem);
                sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Rqst);

            }
        });

        Log.d(TAG, "showAlertDialogRadioButton: Before setNegativeButton");
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        Log.d(TAG, "showAlertDialogRadioButton: End");
    }

    /**
     * SelectedSimNumber is used only for the stored record; MobileNo is the recipient. Without
     * READ_PHONE_STATE the subscriptions cannot be queried, so the permission flow starts and
     * nothing is sent or recorded.
     */
    protected void sendDirectSMS(String SelectedSimNumber, String MobileNo, String Message) {

        // Both pending intents use request code 0 but carry different actions, so they stay
        // separate. The status receivers registered in MyThread turn their result codes into
        // toasts.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                    new Intent(GridViewAdapter.SENT), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                    new Intent(GridViewAdapter.DELIVERED), PendingIntent.FLAG_IMMUTABLE);
        SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getBaseContext());
        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            AppAccessPermission();
            return;
        }
        // With no active subscription, neither a send nor the wrong-SIM toast happens.
        if (localSubscriptionManager.getActiveSubscriptionInfoCount() >= 1) { // if there are any SIMs
            if (CurrentDevice.getSelectedSim() > 0
                    && CurrentDevice.getSelectedSim() <= localSubscriptionManager.getActiveSubscriptionInfoCount()) {
                List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
                // getSelectedSim() is 1-based, so 2 picks the second active subscription; one past
                // the active subscriptions gets the WRONG SIM SELECTION toast.
                SubscriptionInfo simInfo = localList.get(CurrentDevice.getSelectedSim() - 1); // Select SIM
                simInfo.getNumber();
                SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId()).sendTextMessage(MobileNo, null, Message, sentPI, deliveredPI);
            } else {
                Toast.makeText(getBaseContext(), "WRONG SIM SELECTION: " + CurrentDevice.getSelectedSim(), Toast.LENGTH_LONG).show();
            }
        }
        Log.d(TAG, "sendDirectSMS: Message sent to " + MobileNo);
        // The record is written after the SIM branches, so a message is stored and shown even when
        // no SIM was used. Only the permission path returns before this.
        AddSentMessageToDB(SelectedSimNumber, Message, 1);
    }

    /**
     * Unregisters the two status receivers from the same base context that MyThread registered
     * them on.
     */
    void Unrsgister_Sentandreceived_Broadcast() {
        getBaseContext().unregisterReceiver(sendSMS);
        getBaseContext().unregisterReceiver(deliverSMS);
        Log.d(TAG, "Unrsgister_Sentandreceived_Broadcast: called");
    }

    void AddSentMessageToDB(String SelectedSimNumber, String message, int type) {
        AddMessageToDB(SelectedSimNumber, message, type);
    }

    /**
     * Builds a two-line timestamp: abbreviated weekday, month, day and a two-digit year, then a
     * 12-hour time such as "2:07 PM". The doubled quote in the pattern yields a literal
     * apostrophe. The record is inserted through its own helper, which is closed, and then
     * appended to the visible list.
     */
    void AddMessageToDB(String senderNumber, String message, int type) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.getDefault());
        String date = df.format(currentTime);
        SimpleDateFormat df1 = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String time = df1.format(currentTime);
        String DateTime = date + "\n" + time;

        MessageChart ChartMsg = new MessageChart(senderNumber, message, DateTime, 0L, CurrentDevice.getDevice_ID(), 1);
        DBChartMessage MessageDB = new DBChartMessage(getBaseContext());
        MessageDB.createDeviceObject(ChartMsg);
        MessageDB.close();
        CallingRecyclerView(ChartMsg);
    }

    void CallingRecyclerView(MessageChart ChartMsg) {
        AddDeviceNewMessage(ChartMsg);
    }

    /**
     * Always asks for the SMS and phone-state permissions; it adds the foreground-service
     * permission from Android P and the notification permission from API 33. If all are granted a
     * toast confirms it. A permanent denial shows a toast and the settings dialog, and other
     * denials do nothing further.
     */
    void AppAccessPermission() {
        List<String> permissionsList = new ArrayList<String>();
        permissionsList.add(Manifest.permission.RECEIVE_SMS);
        permissionsList.add(Manifest.permission.READ_SMS);
        permissionsList.add(Manifest.permission.SEND_SMS);
        permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionsList.add(Manifest.permission.FOREGROUND_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsList.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        Dexter.withContext(this)
                .withPermissions(
                        permissionsList
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Toast.makeText(getApplicationContext(), "Permissions granted!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings, the app is unable to function
                                Toast.makeText(getApplicationContext(), "All Permission not granted for the app", Toast.LENGTH_SHORT).show();
                                showSettingsDialog();
                            }
                        }


                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Lets the system prompt go ahead and also shows the dialog that points to
                        // the app settings.
                        token.continuePermissionRequest();
                        showSettingsDialog();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Access Permission Error occurred!", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Explains why the permissions are needed and offers a button that opens this app's settings
     * page.
     */
    private void showSettingsDialog() {
        TextView textView = new TextView(this);
        textView.setText("NEED PERMISSION");
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextColor(Color.BLACK);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCustomTitle(textView);

        builder.setMessage("This is an SMS based app and need permission for SMS and CONTACTS. " +
                "Grant app permission in settings, Otherwise app will crash");
        builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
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
    // navigating user to app settings
    private void openSettings() {
        // Opens the system details page for this package, where permissions can be granted by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void SendSMSFromActivity(String Mobno, String Message) {
        // The fragment chooses the recipient, but the stored record still uses the device's
        // selected SIM number.
        sendDirectSMS(CurrentDevice.getSelectedSim_No(), Mobno, Message);
    }

    void StartBroadcastThread() {
        Log.d(TAG, "StartBroadcastThread: STARTING THREAD.");
        // The thread gets the base context, which it uses to register the local-broadcast
        // receiver.
        myThread = new MyThread(getBaseContext());
        myThread.start();
    }

    /**
     * Clears the run flag and joins; the thread wakes within its 500 ms sleep. It then unregisters
     * the receivers. The null check covers a thread that was never started.
     */
    void StopBroadcastThread() {
        if (myThread != null) {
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
     * Splits the reply into lines and takes the line after the one reading exactly "GETPASSWORD".
     * For example, "GETPASSWORD", a newline and "Abc1!x" yield "Abc1!x".
     */
    void ParseNewPassword(MessageChart ChartMsg) {
        String[] ParseMsgs = ChartMsg.getMessage().split("\n");
        String newpassword = "";
        for (int i = 0; i < ParseMsgs.length; i++) {
            if (ParseMsgs[i].compareTo("GETPASSWORD") == 0) {
                newpassword = ParseMsgs[i + 1].toString();
                break;
            }
        }
        if (newpassword != "") {
            UpdateNewPassword(newpassword);
        }
    }

    /**
     * Updates both the in-memory device, which goes back to the caller on back press, and its
     * database row by device id.
     */
    void UpdateNewPassword(String NewPassword) {
        Log.d(TAG, "UpdateNewPassword: password updated");
        CurrentDevice.setPassword(NewPassword);
        DBDevice DeviceDB = new DBDevice(getApplicationContext());
        DeviceDB.UpdatePasswordById(CurrentDevice.getDevice_ID(), NewPassword);
        DeviceDB.close();
    }

    /**
     * Returns one row per registration slot, holding the number in column 0 and the access value
     * in column 1. Only these two columns are filled.
     */
    String [][] PasreAllNumber(MessageChart ChartMsg) {
        String AllNumber[][]=new String[AddDevice.MAXREGNUM][AddDevice.MAXREGNUM];
        // The \s removal already strips newlines, so the fields are separated only by the '#'
        // characters in the text.
        String Msg=ChartMsg.getMessage().replaceAll("\\s", "").replace("\n", "#");
        String CmdRemove = Msg.replace("SUCCESS10:", "");
        CmdRemove = CmdRemove.replace("AllRegNo#", "");

        Log.d(TAG, "PasreAllNumber: Msg="+Msg+"MsgRemovedCmd="+CmdRemove);
        String[] ParseMsgs_with_app_version = CmdRemove.split(DELIMITER);
        Log.d(TAG,"PasreAllNumber - ParseMsgs[0]---:"+ParseMsgs_with_app_version[0]);

        // Entries come in triples (index, number, access); an extra trailing field is the app version
        String [] ParseMsgs;
        // Entries come in triples, so more than MAXREGNUM×3 fields means the last field is the app
        // version. It is kept in AppVersion and dropped from the entries.
        if (ParseMsgs_with_app_version.length > AddDevice.MAXREGNUM * 3) {
            AppVersion = ParseMsgs_with_app_version[ParseMsgs_with_app_version.length-1];
            Log.d(TAG, "PasreAllNumber: APP VERSION " + AppVersion);
            ParseMsgs = new String[ParseMsgs_with_app_version.length-1];
            System.arraycopy(ParseMsgs_with_app_version, 0, ParseMsgs, 0, ParseMsgs_with_app_version.length-1);
        } else {
            ParseMsgs = new String[ParseMsgs_with_app_version.length];
            System.arraycopy(ParseMsgs_with_app_version, 0, ParseMsgs, 0, ParseMsgs_with_app_version.length);
        }
        // Every slot starts as empty strings, so indices missing from the reply read as empty.
        for (int i=0;i<AddDevice.MAXREGNUM;i++){
            AllNumber[i][0]="";
            AllNumber[i][1]="";
        }
        // For example, the fields 2#111#0 put "111" and "0" into row 1. A final 3#222 with no
        // access field puts "222" and the default "1" into row 2.
        for(int i=0;i<ParseMsgs.length;i=i+3){
            int index=0;
            // An empty index field stays 0 and is skipped as out of range. A non-numeric index
            // throws NumberFormatException.
            if(!ParseMsgs[i].isEmpty()){
                index=Integer.parseInt(ParseMsgs[i]);
            }
            String RegMobNo;
            String DeviceAccess;
            if(index>0 && index<=AddDevice.MAXREGNUM){
                if(i+1<ParseMsgs.length){
                    RegMobNo=ParseMsgs[i+1];
                }else{
                    RegMobNo="";
                }
                if(i+2<ParseMsgs.length){
                    DeviceAccess=ParseMsgs[i+2];
                }else{
                    DeviceAccess="1";
                }
                AllNumber[index-1][0]=RegMobNo;
                AllNumber[index-1][1]=DeviceAccess;
                Log.d(TAG,"PasreAllNumber: "+index +"-"+ParseMsgs[i]);
            }else {
                Log.d(TAG,"Critical : PasreAllNumber: Wrong Inde :"+index);
            }
        }
        Log.d(TAG, "PasreAllNumber: end");
        return AllNumber;
    }

    /**
     * Adds the message to the list only if it comes from this device's number.
     */
    void AddMessageToRecycleView(MessageChart ChartMsg) {
        if (CurrentDevice.getMobile_No().compareTo(ChartMsg.getMobileNumber()) == 0) {
            AddDeviceNewMessage(ChartMsg);
        }
    }

    /**
     * The list is null only before the database load; adding to it, refreshing and scrolling keeps
     * the newest message in view.
     */
    void AddDeviceNewMessage(MessageChart ChartMsg) {
        //Called when we have add new messages of same device and this is called from broadcast or sent button
        if (AllMessageArrayList != null) {
            AllMessageArrayList.add(ChartMsg);  // add chartmessage object to arrayadapter array
            RecyclerViewAdaptor.notifyDataSetChanged();
            Recycleview.scrollToPosition(Recycleview.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Resets the button flag first, so a later SUCCESS10 reply with no new tap opens no dialog.
     * The command, the number table and the device are passed as serializable arguments.
     */
    void CreateDialogFragment(DeviceCommand deviceCommand, String[][] AllMobNumber) {
        ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[0];
        MobNumberFragement mobNumberFragement = new MobNumberFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DeviceCommandClass", deviceCommand);
        bundle.putSerializable("AllRegNo", AllMobNumber);
        bundle.putSerializable(CURRENTDEVICEDETAILS, CurrentDevice);
        mobNumberFragement.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mobNumberFragement, "dialog");
        // The reply may come while the screen is stopped, after its state was saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onFinishEditDialog(String inputText) {
        Log.d(TAG, "onFinishEditDialog: Dialog fragment callback:"+inputText);
    }

    /**
     * Shows a confirmation that sends Command to the device only on the positive button. Unlike
     * the radio dialogs, touching outside can close it.
     */
    void showMessageDialog(String HeadingMessage, String Message, String NegativeButtonName, String PositiveButtonName, final String Command) {
        TextView textView = new TextView(this);
        textView.setText(HeadingMessage);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCustomTitle(textView);
        builder.setMessage(Message);
        builder.setPositiveButton(PositiveButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), Command);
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
        // Button references are available only after show(), so they are coloured here.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.orange));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.orange));
    }

    //*********************************** Broadcast receiveer class thread ********************************************

    public class MyThread extends Thread {
        /**
         * Cleared by stopThread from the UI thread and read by the loop in run.
         */
        private boolean isRunning = true;
        private boolean RegisterOnce = true;
        private Context context; // Add a field to hold the context

        public MyThread(Context context) {
            this.context = context; // Initialize the context field with the context passed to the constructor
        }

        /**
         * The first pass creates and registers the three receivers, and later passes only sleep
         * 500 ms until the flag clears. Local broadcasts and receivers registered without a
         * handler are delivered on the main thread, so the receiver code that touches views and
         * dialogs runs there.
         */
        @Override
        public void run() {
            while (isRunning) {
                if (RegisterOnce) {
                    Log.d(TAG, "run: register once");
                    broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // The broadcast must carry extras with a MessageChart under
                            // "ReceivedMessage". A null chart, or one from another sender, is
                            // ignored.
                            MessageChart ChartMsg = (MessageChart) intent.getExtras().get("ReceivedMessage");
                            Log.d(TAG, "onReceive: ******************************");
                            // Ignores any chart that is null or comes from a number other than
                            // this device's.
                            if (ChartMsg != null && CurrentDevice.getMobile_No().equals(ChartMsg.getMobileNumber())) {
                                // The markers are checked in order, so a reply containing several
                                // markers acts only on the first. Every matching reply is still
                                // added to the chat list afterwards.
                                if (ChartMsg.getMessage().contains("SUCCESS10")) {
                                    String AllNum[][]=PasreAllNumber(ChartMsg);
                                    DeviceClass deviceClass = new DeviceClass();
                                    // The flag decides which number dialog opens; when no Get, Set
                                    // or Del tap is pending, no dialog opens.
                                    if(ClickedButtonToGetMobileNumber==Getmobilenobuttonclicked[1]) {
                                        Log.d(TAG,"onReceive: Getmobileno button clicked");
                                        CreateDialogFragment(deviceClass.GetMobNo,AllNum);
                                    }else if(ClickedButtonToGetMobileNumber==Getmobilenobuttonclicked[2]){
                                        Log.d(TAG,"onReceive: Setmobileno button clicked");
                                        CreateDialogFragment(deviceClass.SetMobNo,AllNum);
                                    }else if(ClickedButtonToGetMobileNumber==Getmobilenobuttonclicked[3]){
                                        Log.d(TAG,"onReceive: Delmobileno button clicked");
                                        CreateDialogFragment(deviceClass.DelMobNo,AllNum);
                                    }
                                }else if (ChartMsg.getMessage().contains("GETPASSWORD")) {
                                    ParseNewPassword(ChartMsg);
                                } else if (ChartMsg.getMessage().contains("INVALID PASSWORD")) {
                                    // Requests the stored password with the GetPassword message;
                                    // the GETPASSWORD branch handles the reply.
                                    Toast.makeText(getBaseContext(), "PLEASE WAIT, GETTING DEVICE PASSWORD", Toast.LENGTH_LONG).show();
                                    sendDirectSMS(CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(), CurrentDevice.GetPassword.getMessage());
                                }
                                AddMessageToRecycleView(ChartMsg);

                            }
                        }
                    };
                    Log.d(TAG, "run: context.registerReceiver()");

                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MSG_RECEIVED");
                    // Listens only for the app-local MSG_RECEIVED action, which must carry the
                    // chart under "ReceivedMessage".
                    LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
                    //****************************************************************
                    sendSMS = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // The result code comes from the system send result of the sent
                            // pending intent; codes not listed produce no toast.
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    Toast.makeText(getBaseContext(), "SMS sent Success",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                case SmsManager.RESULT_ERROR_RADIO_OFF:
                                case SmsManager.RESULT_ERROR_NULL_PDU:
                                case SmsManager.RESULT_ERROR_NO_SERVICE:
                                    Toast.makeText(getBaseContext(), "SMS sent Failed",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    deliverSMS = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // The delivery report's result code decides the toast; other codes are
                            // ignored.
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    Toast.makeText(getBaseContext(), "SMS Deliveried Success",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case Activity.RESULT_CANCELED:
                                    Toast.makeText(getBaseContext(), "SMS Deliveried Failed",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // Registered for the same actions the pending intents carry, with the exported
                    // flag that recent Android versions require for context-registered receivers.
                    getBaseContext().registerReceiver(sendSMS, new IntentFilter(GridViewAdapter.SENT), RECEIVER_EXPORTED);
                    getBaseContext().registerReceiver(deliverSMS, new IntentFilter(GridViewAdapter.DELIVERED), RECEIVER_EXPORTED);
                    //*****************************************************************
                    RegisterOnce = false;
                }
                // The else branch runs only if stopThread clears the flag between the loop check
                // and this check.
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
         * Only sets the flag; the loop ends when it next checks it, at most one sleep later.
         */
        public void stopThread() {
            isRunning = false;
        }
    }
    //*********************************** Broadcast receiver class thread ********************************************



}
