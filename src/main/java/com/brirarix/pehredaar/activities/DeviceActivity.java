/*
 * Drives the control screen for one alarm device, which arrives as a DeviceClass in the launching
 * intent. It shows a grid of command tiles and a chat-style history of sent and received messages.
 * Some tiles send the command's stored message at once; others open a dialog and append the
 * collected values as '#'-separated fields. Every outgoing command goes through sendDirectSMS,
 * which hands it to the broadcast helper, writes it to the message database and reloads the list.
 * Replies come in through onInternalMessage and are kept only if they are from this device's
 * number or IMEI; some replies trigger follow-up commands or dialogs, using the static
 * ClickedButtonToGetMobileNumber set by an earlier tile click.
 */
package com.brirarix.pehredaar.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.database.DBChartMessage;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.dialogs.ChangePasswordDialog;
import com.brirarix.pehredaar.dialogs.ConfirmDialog;
import com.brirarix.pehredaar.dialogs.RegisteredNumberDialog;
import com.brirarix.pehredaar.dialogs.SimBalanceDialog;
import com.brirarix.pehredaar.dialogs.SingleChoiceDialog;
import com.brirarix.pehredaar.dialogs.TimeArmDialog;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.DeviceCommand;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.http.HttpApiHelper;
import com.brirarix.pehredaar.smsengine.smsutils.SMSListener;
import com.brirarix.pehredaar.smsengine.smsutils.SMSUtil;
import com.brirarix.pehredaar.views.GridViewAdapter;
import com.brirarix.pehredaar.views.RecyclerViewAdapterMSG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles grid clicks itself and receives SMS sent and delivered callbacks through SMSListener.
 * Both callbacks are left empty, so a command is logged as soon as it is handed off, not when
 * delivery is confirmed.
 */
public class DeviceActivity extends MsgRcvBaseActivity implements GridView.OnItemClickListener, SMSListener {

    /**
     * Intent extra key under which the caller passes the device; onCreate casts this extra to
     * DeviceClass, so the caller must put a serializable DeviceClass under this key.
     */
    public static final String CURRENTDEVICEDETAILS = "CURRENTDEVICEDETAILS";
    private static final String TAG = "DeviceActivity";
    /**
     * Used with DELIMITER to build commands: fields are joined with '#', and password changes,
     * time setting and number setup put a line break before a second group of fields.
     */
    public static final String NEWLINE = "\n";
    public static final String DELIMITER = "#";

   String AppVersion;
   GridView gridView;
   DeviceClass CurrentDevice;

   /**
    * Codes for which number tile started a registered-number query: 0 means none pending, 1 the
    * get-number tile, 2 the set-number tile and 3 the delete-number tile.
    */
   public static int[] Getmobilenobuttonclicked ={0,1,2,3};
    public ArrayList<DeviceCommand> Devicelist;
    /**
     * Static, so the pending mode is shared by every instance of this screen and lasts until a
     * SUCCESS10 reply resets it to 0.
     */
    public static int ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[0] ;
    /**
     * This device's history, loaded from the message database and replaced as a whole on each
     * refresh rather than appended to.
     */
    ArrayList<MessageChart> AllMessageArrayList;

    RecyclerViewAdapterMSG RecyclerViewAdaptor;
    RecyclerView Recycleview;
    DBChartMessage MessageDB;

    SMSUtil smsUtil;

    void registerSmslistener() {
        // This listener is active for the activity's lifetime; UnregisterSmslistener, called from
        // onDestroy, uses this same SMSUtil instance.
        smsUtil = new SMSUtil(this, this);
        smsUtil.register();
    }

    void UnregisterSmslistener() {
        smsUtil.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

            // The device is read before the action bar title is set and before Init, because both
            // use CurrentDevice.
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(CURRENTDEVICEDETAILS)) {
                CurrentDevice = (DeviceClass) intent.getSerializableExtra(CURRENTDEVICEDETAILS);
            }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ChangeActionBarColor();

        Init();
        UpdateFCMKeyToServer();

        // When the stored password equals this fixed value, the user is asked at once to change
        // it. The dialog is posted to the main thread, so it appears after onCreate returns.
        if(CurrentDevice !=null && (CurrentDevice.getPassword().compareTo("123456789")==0)){
            ChangePassword();
        }

        registerSmslistener();
    }

    /**
     * Fetches the FCM token asynchronously, and the listener runs later. A failed fetch is only
     * logged and nothing is sent. On success the body is a JSON object with SIM (the phone SIM
     * number selected for this device) and KEY (the token), and it is passed to the server helper
     * with that SIM number.
     */
    void UpdateFCMKeyToServer() {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        String token = task.getResult();
                        Log.d(TAG, "Token fetched");

                        // Call our HTTP helper to update token on server
                        HttpApiHelper apiHelper = new HttpApiHelper(this);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("SIM", CurrentDevice.getSelectedSim_No());
                            jsonObject.put("KEY", token);
                             apiHelper.SendFcmKeyToServer(CurrentDevice.getSelectedSim_No(), jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the up arrow enabled in ChangeActionBarColor; it just closes this
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSmslistener in onCreate, so the listener does not outlive the
        // activity.
        UnregisterSmslistener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onInternalMessage(MessageChart chartMsg, long timestamp) {
        Log.d(TAG, "onInternalMessage: chartMsg -- " + chartMsg);
        handleIncomingMessage(chartMsg);
    }

    /**
     * Fills the command grid and then builds the message list. Both read CurrentDevice, so
     * onCreate must set it first.
     */
    void Init() {
        GetDevicesDetails();
        CreateAllMessageRecycleView();
    }

    void GetAllMessagesOfDevice() {
        // Keeps the database helper in MessageDB, which AddDeviceNewMessage reuses for every later
        // reload, so this must run before any message is added.
        MessageDB = new DBChartMessage(getBaseContext());
        AllMessageArrayList = MessageDB.getAllMessageById(CurrentDevice.getDevice_ID());
        Log.d(TAG, "GetAllMessagesOfDevice: ***");
    }

    void CreateAllMessageRecycleView() {
        GetAllMessagesOfDevice();
        Recycleview = findViewById(R.id.RecycleViewForMessage);
        RecyclerViewAdaptor = new RecyclerViewAdapterMSG(getApplicationContext(), AllMessageArrayList, CurrentDevice.getMobile_No(), CurrentDevice.getDevice_Name());
        Recycleview.setAdapter(RecyclerViewAdaptor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        Recycleview.setLayoutManager(linearLayoutManager);
        // Opens the list at its last item. requireNonNull fails at once if the adapter was not set
        // two lines above.
        Recycleview.scrollToPosition(Objects.requireNonNull(Recycleview.getAdapter()).getItemCount() - 1);
    }

    //        Below code just change the color of the action bar
    void ChangeActionBarColor() {
        final ActionBar abar = getSupportActionBar();
        if (abar != null) {
            // The background is opaque white, and the title below is recoloured orange over its
            // whole length.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
            abar.setBackgroundDrawable(colorDrawable);
            //        Below code is to change the Title colour
            if(CurrentDevice!=null) {
                abar.setTitle(CurrentDevice.getDevice_Name().toUpperCase());
            }
            Spannable spannablerString = new SpannableString(abar.getTitle());
            // The span runs from 0 to the title length, so it colours the whole text;
            // INCLUSIVE_INCLUSIVE also covers text inserted at either end.
            spannablerString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.orange)),
                    0,
                    spannablerString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            abar.setTitle(spannablerString);
            // Shows the up arrow that onOptionsItemSelected handles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }   }

    //        Below code  is to generate the Gridview
    void GetDevicesDetails() {
        Devicelist = new ArrayList<>();

        gridView = findViewById(R.id.DeviceDetailsGridView);

        // The order of these adds is the order of tiles in the grid. onItemClick maps a tapped
        // position back to its command through this same list, so reordering here changes which
        // tile sends what.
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

        // The grid adapter also gets the device, this activity and the message adapter; taps come
        // back to onItemClick through the listener set below.
        gridView.setAdapter(new GridViewAdapter(getApplicationContext(), R.id.DeviceDetailsGridView, Devicelist, CurrentDevice, this, RecyclerViewAdaptor));
        gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(DeviceActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps whose reported view is the tile image react; any other view id does nothing.
        if (view.getId() == R.id.imageImageview) {
                // A fresh DeviceClass supplies the reference command names. The tapped tile is
                // matched by name rather than position, so the branches hold whatever the grid
                // order is.
                DeviceClass Temp = new DeviceClass();
                String CurrentCommandClicked = Devicelist.get(position).getName();
                // Commands that need extra input open a dialog first. A command not matched
                // anywhere in this chain falls to the final else and is sent as its stored
                // message.
                if (CurrentCommandClicked.equals(Temp.Timearm.getName())) {
                    Log.d(TAG, "getView: TIME ARM");
                    SetArmTime();
                } else if (CurrentCommandClicked.equals(Temp.SetTime.getName())) {
                    Log.d(TAG, "getView: SET TIME");
                    SetTime(Devicelist.get(position).getMessage());
                } else if (CurrentCommandClicked.equals(Temp.GetSIMBal.getName())) {
                    Log.d(TAG, "getView: GET SIM BALANCE");
                    GetSimBalance(Devicelist.get(position).getMessage());
                } else if (CurrentCommandClicked.equals(Temp.SmsEnDIS.getName())) {
                    String[] ENDIS = {"DISABLE", "ENABLE"};

                    showAlertDialogRadioButton(ENDIS, "SMS ENDIS", CurrentDevice.getSmsEnDIS().getMessage(), 0);
                } else if (CurrentCommandClicked.equals(Temp.GetMobNo.getName())) {
                    // Sends the number query now and records which tile started it, so the
                    // SUCCESS10 reply opens the matching dialog. For example, the set-number tile
                    // records 2, which later gives an ADD button with no preset number.
                    GetAllMobileNumber();
                    ClickedButtonToGetMobileNumber= Getmobilenobuttonclicked[1];
                } else if (CurrentCommandClicked.equals(Temp.SetMobNo.getName())) {
                    GetAllMobileNumber();
                    ClickedButtonToGetMobileNumber= Getmobilenobuttonclicked[2];
                } else if (CurrentCommandClicked.equals(Temp.DelMobNo.getName())) {
                    GetAllMobileNumber();
                    ClickedButtonToGetMobileNumber= Getmobilenobuttonclicked[3];
                } else if (CurrentCommandClicked.equals(Temp.RegRfSensor.getName())) {
                    String[] ENDIS = {"SENSOR CONFIG", "REMOTE CONFIG"};
                    showAlertDialogRadioButton(ENDIS, "ADD WIRELESS SENSORS", CurrentDevice.getRegRfSensor().getMessage(), 0);
                } else if (CurrentCommandClicked.equals(Temp.DelRfSensor.getName())) {
                    // Wireless-sensor deletion, shutdown and software update ask for confirmation,
                    // then send the stored message unchanged.
                    showMessageDialog("All wireless sensor will be deleted", "Do you want to delete?", "Cancle", "Ok", CurrentDevice.getDelRfSensor().getMessage());
                } else if (CurrentCommandClicked.equals(Temp.Reset.getName())) {
                    String[] ENDIS = {"ALL RESET", "COMMON RESET", "MOB NUMBER RESET", "RF SENSOR RESET"};
                    showAlertDialogRadioButton(ENDIS, "DEVICE RESET", CurrentDevice.getReset().getMessage(), 0);
                } else if (CurrentCommandClicked.equals(Temp.ShutDown.getName())) {
                    showMessageDialog("Device will shutdown and you have to press the power button on the device to restart", "Do you want shutdown?", "Cancle", "Ok", CurrentDevice.getShutDown().getMessage());
                } else if (CurrentCommandClicked.equals(Temp.AppUpdate.getName())) {
                    showMessageDialog("Device software will update", "Do you want to update?", "Cancle", "Ok", CurrentDevice.getAppUpdate().getMessage());
                } else if (CurrentCommandClicked.equals(Temp.ChangePasswd.getName())) {
                    ChangePassword();

                } else {
                    // The stored message goes out as is, addressed by the selected phone SIM slot
                    // and number and by the device's mobile number and IMEI.
                    sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(), Devicelist.get(position).getMessage());
                }
        }
        // Open alert dialog if command clicked needs more input
    }

    void GetAllMobileNumber() {
        // The query carries the device password as a second field; for example, message M and
        // password P give "M#P".
        String TempSendCommand = CurrentDevice.GetMobNo.getMessage() + DELIMITER + CurrentDevice.getPassword();
        sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(),  TempSendCommand);
    }

    //        Set the time of the device
    protected void SetTime(String CMD) {

        // Date and time are each formatted with '#' between their parts. HH is 24-hour and
        // zero-padded, so 9:05:07 in the evening becomes "21#05#07".
        String currentDate = new SimpleDateFormat("dd" + DELIMITER + "MM" +
                DELIMITER + "yyyy", Locale.getDefault()).format(new Date());

        String currentTime = new SimpleDateFormat("HH" + DELIMITER + "mm" +
                DELIMITER + "ss", Locale.getDefault()).format(new Date());

        // The result is CMD#dd#MM#yyyy, then a line break, then #HH#mm#ss.
        String FinalCMD = CMD + DELIMITER + currentDate + NEWLINE + DELIMITER + currentTime;
        sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(),  FinalCMD);
    }

    //        Below code generate the dialog box to set arm of the device
    protected void SetArmTime() {
                // The dialog builds the command from the timer-arm message, the delimiter and the
                // newline, using a 24-hour picker. Only the string it hands to onSend is sent, and
                // cancelling sends nothing.
                TimeArmDialog.with(this)
                .title("TIME ARM")
                .commandBase(CurrentDevice.getTimearm().getMessage())
                .delimiter(DELIMITER)
                .newline(NEWLINE)
                .is24Hour(true)
                .onSend(cmd -> sendDirectSMS(
                        CurrentDevice.getSelectedSim(),
                        CurrentDevice.getSelectedSim_No(),
                        CurrentDevice.getMobile_No(),
                        CurrentDevice.getDeviceIMEI(),
                        cmd))
                .onCancel(() -> {
                })
                .show();
    }
    //GetSimBalance
    void GetSimBalance(String cmd) {
        // LinkedHashMap keeps insertion order, so the operator presets reach the dialog in the
        // order listed. The last entry has an empty code and is named as the custom entry.
        LinkedHashMap<String, String> presets = new LinkedHashMap<>();
                presets.put("Airtel", "*123#");
                presets.put("Vi", "*199#");
                presets.put("BSNL", "*123#");
                presets.put("Other", "");

                // Index 0, the first preset, starts selected. The dialog builds the final string
                // from the base command and the delimiter, and only that string is sent.
                SimBalanceDialog.with(this)
                .title("BALANCE CODE")
                .commandBase(cmd)
                .delimiter(DELIMITER)
                .presets(presets, "Other")
                .defaultSelectedIndex(0)
                .onSend(built -> sendDirectSMS(
                        CurrentDevice.getSelectedSim(),
                        CurrentDevice.getSelectedSim_No(),
                        CurrentDevice.getMobile_No(),
                        CurrentDevice.getDeviceIMEI(),
                        built))
                .show();
    }

    /**
     * The ban on '#' keeps a password from splitting into extra fields, because every command
     * joins its fields with DELIMITER. For example, "Ab1!xy" passes, while "Ab1#xy" and "ab1!xy"
     * fail; an empty string also fails because '+' needs at least one character. The pattern is
     * compiled again on each call.
     */
    private static boolean isValidString(String input) {
        // Regular expression pattern for the specified conditions
        // Condition 1: At least 1 Capital Letter
        // Condition 2: At least 1 Small Letter
        // Condition 3: At least 1 digit and 1 special character; no ':', '#' or whitespace
        String pattern = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])[^:#\\s]+$";

        // Compile the pattern
        Pattern regex = Pattern.compile(pattern);

        // Create a matcher with the input string
        Matcher matcher = regex.matcher(input);

        // Check if the input matches the pattern
        return matcher.matches();
    }

    void ChangePassword() {
        // isFinishing is checked before posting and again inside the posted task, because the
        // activity can start finishing between the two; no dialog is built once it has. Posting to
        // the main looper delays the dialog until current main-thread work, such as onCreate, has
        // returned.
        if (isFinishing()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isFinishing()) return;
            ChangePasswordDialog.with(this)
                    .title("CHANGE PASSWORD:")
                    .presetOld(CurrentDevice.getPassword())
                    .positiveText("OKAY")
                    .negativeText("CANCEL")
                    .equalWidthButtons(true)
                    .validator(newPwd -> DeviceActivity.isValidString(newPwd))
                    .onSubmit((oldP, newP) -> {
                        // Old and new passwords go on two lines; for example, message M, old a and
                        // new b give "M#a\n#b". The stored password is not changed here; it
                        // changes only when a GET PASSWORD reply is parsed.
                        String cmd = CurrentDevice.getChangePasswd().getMessage() + DELIMITER + oldP + NEWLINE + DELIMITER + newP;
                        sendDirectSMS(
                                CurrentDevice.getSelectedSim(),
                                CurrentDevice.getSelectedSim_No(),
                                CurrentDevice.getMobile_No(),
                                CurrentDevice.getDeviceIMEI(),
                                cmd);
                    })
                    .onCancel(() -> {
                    })
                    .show();
        });
    }

    // Shows a single-choice dialog and sends the command with the picked index appended.
    private void showAlertDialogRadioButton(String[] endis, String Header, String sendCmd, int SelectedRadioButton) {
        // A null header or item array becomes an empty value. The preselected index is clamped to
        // the item range, so 5 with four items becomes 3, and any index with no items becomes 0.
        SingleChoiceDialog.with(this)
                .title(Header != null ? Header : "")
                .items(endis != null ? endis : new String[0])
                .checked(Math.max(0, Math.min(SelectedRadioButton, endis != null && endis.length > 0 ? endis.length - 1 : 0)))
                .positiveText("OKAY")
                .negativeText("CANCEL")
                .equalWidthButtons(true)
                .onPick((idx, label) -> {
                    // The picked index is appended as a field; for example, index 2 on reset
                    // message R sends "R#2". The order of the labels passed in therefore decides
                    // what the device receives.
                    String rqst = sendCmd + DELIMITER + idx;
                    sendDirectSMS(
                            CurrentDevice.getSelectedSim(),
                            CurrentDevice.getSelectedSim_No(),
                            CurrentDevice.getMobile_No(),
                            CurrentDevice.getDeviceIMEI(),
                            rqst);
                })
                .onCancel(() -> {
                })
                .show();
    }

    protected void sendDirectSMS(int SelectedSim, String SelectedSimNumber,String deviceSimNo, String deviceImei, String Message) {
        // The broadcast helper gets the phone SIM slot and number, the device's number and IMEI,
        // and the text. The text is then written to history at once, without waiting for the sent
        // or delivered callbacks.
        MyInternalBroadCast myBroadcast = new MyInternalBroadCast(this);
        myBroadcast.sendDirectSMS(SelectedSim, SelectedSimNumber,deviceSimNo,deviceImei, Message);
        AddSentMessageToDB(SelectedSimNumber, Message, 1);
    }

    void AddSentMessageToDB(String SelectedSimNumber, String message, int delivered) {
        AddMessageToDB(SelectedSimNumber, message, delivered);

    }

    void AddMessageToDB(String SelectedSimNumber, String message, int delivered) {
        // Date and time come from one instant, so they agree. The doubled quote in the date
        // pattern is a literal apostrophe before the two-digit year, and the time is 12-hour with
        // an AM/PM marker.
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat DateFormat = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.getDefault());
        String date = DateFormat.format(currentTime);

        SimpleDateFormat TimeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String time = TimeFormat.format(currentTime);

        String DateTime = date + "\n" + time;
        // Stored with the phone SIM number as sender and this device's ID, so getAllMessageById
        // returns it along with the replies.
        MessageChart ChartMsg = new MessageChart(SelectedSimNumber, message, DateTime, 0L, CurrentDevice.getDevice_ID(), 1);
        DBChartMessage MessageDB = new DBChartMessage(getBaseContext());
        // The write goes through a local helper; the list refresh that follows reads through the
        // MessageDB field.
        MessageDB.createDeviceObject(ChartMsg);
        CallingRecyclerView(ChartMsg);
    }

    void CallingRecyclerView(MessageChart ChartMsg) {
        // Refreshing reloads from the database, so the new row must already be written, as
        // AddMessageToDB does before calling this.
        AddDeviceNewMessage(ChartMsg);
    }

    @Override
    public void onSMSSent(boolean success) {

    }

    @Override
    public void onSMSDelivered(boolean success) {

    }

    /**
     * Branches are tested in this order by substring, and only the first match runs. Whichever
     * branch runs, a message from this device is then passed to AddMessageToRecycleView. For
     * example, an INVALID PASSWORD reply sends the get-password command, and the GET PASSWORD
     * reply that follows updates the stored password.
     */
    private void handleIncomingMessage(MessageChart chartMsg) {
        if (chartMsg == null) return;
        // Only this device's messages, by mobile number or IMEI as in AddMessageToRecycleView,
        // are handled; another sender's would change or command this device.
        String sender = chartMsg.getMobileNumber();
        if (sender == null || !(sender.equals(CurrentDevice.getMobile_No()) || sender.equals(CurrentDevice.getDeviceIMEI()))) return;

        // Handle device-specific commands
        if (chartMsg.getMessage().contains("SUCCESS10")) {
            // The dialog is chosen by the pending mode, which is then cleared, so a later reply of
            // this kind with no tile click opens the default CONFIGURE form.
            mobileNumberAddOrDelete(chartMsg.getMessage());
            ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[0];
        }
        else if (chartMsg.getMessage().contains("GET PASSWORD")) ParseNewPassword(chartMsg);
        else if (chartMsg.getMessage().contains("WARNING: Device started")) {
            Toast.makeText(this, "PLEASE WAIT, SETTING DEVICE TIME", Toast.LENGTH_LONG).show();
            // A restart notice sets the clock automatically with the stored set-time message, as
            // if the tile had been tapped.
            SetTime(CurrentDevice.SetTime.getMessage());
        }
        else if (chartMsg.getMessage().contains("INVALID PASSWORD")) {
            Toast.makeText(this, "PLEASE WAIT, GETTING DEVICE PASSWORD", Toast.LENGTH_LONG).show();
            // Asks the device for its password without a password field; the reply is handled by
            // the GET PASSWORD branch.
            sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(), CurrentDevice.GetPassword.getMessage());
        }

        AddMessageToRecycleView(chartMsg);
    }

    /**
     * Maps the pending mode to the dialog's preset number and positive button: 1 gives the phone
     * SIM number and CONFIGURE, 2 gives empty and ADD, and 3 gives empty and DELETE. Mode 0 keeps
     * the defaults, empty and CONFIGURE.
     */
    private void mobileNumberAddOrDelete(String chartMessage) {
        String currentSimNumber = "";
        String positiveButtonName = "CONFIGURE";
        if (ClickedButtonToGetMobileNumber== Getmobilenobuttonclicked[1]) {
            currentSimNumber = CurrentDevice.getSelectedSim_No();
            positiveButtonName = "CONFIGURE";
        } else if (ClickedButtonToGetMobileNumber== Getmobilenobuttonclicked[2]) {
            currentSimNumber = "";
            positiveButtonName = "ADD";
        } else if (ClickedButtonToGetMobileNumber== Getmobilenobuttonclicked[3]) {
            currentSimNumber = "";
            positiveButtonName = "DELETE";
        }

        RegisteredNumberDialog.DialogListener listener = new RegisteredNumberDialog.DialogListener() {
            @Override
            public void onRegisterMobileNo(int position, String number) {
            }

            @Override
            public void onAddMobileNumber(int position, String number, String selectedPermission) {
                // A null or empty permission falls back to "1".
                String perm = (selectedPermission != null && !selectedPermission.isEmpty()) ? selectedPermission : "1";
                // Slots are sent one-based. With password P, position 0, number N and no
                // permission, the command is the set-number message followed by "#P\n#1#N#1".
                String cmd = CurrentDevice.getSetMobNo().getMessage() + DELIMITER + CurrentDevice.getPassword() + NEWLINE + DELIMITER +
                        (position + 1) + DELIMITER + number + DELIMITER + perm;
                sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(), cmd);
            }

            @Override
            public void onDeleteMobileNumber(int position, String number, String selectedPermission) {
                // Deletion sends only the one-based slot and no password; for example, position 2
                // gives the message followed by "#3".
                String cmd = CurrentDevice.getDelMobNo().getMessage() + DELIMITER + (position + 1);
                sendDirectSMS(CurrentDevice.getSelectedSim(),CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(), cmd);
            }

            @Override
            public void onFinished() {
            }
        };

        // Parses the reply and shows the dialog
        RegisteredNumberDialog.RegisteredNumberResult result = RegisteredNumberDialog.registerDevice(
                this,
                chartMessage,
                currentSimNumber,
                CurrentDevice.getPassword(),
                CurrentDevice.getSelectedSim(),
                CurrentDevice.getMobile_No(),
                positiveButtonName,
                listener
        );

        // Result may be null
        if (result != null) {
            Log.d(TAG, "RegNumDialog -> IMEI: " + result.deviceImei + " AppVersion: " + result.appVersion);
        }
    }

    void ParseNewPassword(MessageChart ChartMsg) {
        // Expects the password on the line right after a line that is exactly "GET PASSWORD"; for
        // example, "GET PASSWORD\nAb1!x" yields "Ab1!x". Only the first such line counts. A
        // missing header, a header on the last line or an empty next line leaves the password
        // unchanged.
        String[] ParseMsgs = ChartMsg.getMessage().split("\n");
        String newpassword = "";
        for (int i = 0; i < ParseMsgs.length; i++) {
            if (ParseMsgs[i].compareTo("GET PASSWORD") == 0) {
                if (i + 1 < ParseMsgs.length) {
                    newpassword = ParseMsgs[i + 1];
                }
                break;
            }
        }
        if (!newpassword.isEmpty()) {
            UpdateNewPassword(newpassword);
        }
    }

    void UpdateNewPassword(String NewPassword) {
        Log.d(TAG, "UpdateNewPassword: password updated");
        // Memory is updated first, then the database row by device ID, so commands later in this
        // session and in later sessions both use the new password.
        CurrentDevice.setPassword(NewPassword);
        DBDevice DeviceDB = new DBDevice(getApplicationContext());
        DeviceDB.UpdatePasswordById(CurrentDevice.getDevice_ID(), NewPassword);
    }

    void AddMessageToRecycleView(MessageChart ChartMsg) {
        // compareTo needs a non-null sender, which handleIncomingMessage has already checked. The
        // two checks are separate, so a sender matching both number and IMEI causes two reloads;
        // since each reload rebuilds the list from the database, the rows shown are the same.
        if ((CurrentDevice.getMobile_No() != null) && (CurrentDevice.getMobile_No().compareTo(ChartMsg.getMobileNumber()) == 0)) {
            AddDeviceNewMessage(ChartMsg);
            Log.d(TAG, "AddMessageToRecycleView: SMS msg received");
        }
        if (CurrentDevice.getDeviceIMEI()!=null && (CurrentDevice.getDeviceIMEI().compareTo(ChartMsg.getMobileNumber())==0)) {
            AddDeviceNewMessage(ChartMsg);
            Log.d(TAG, "AddMessageToRecycleView: Data msg received.");
        }
    }

    //        Reloads the device's messages and scrolls to the newest one.
    void AddDeviceNewMessage(MessageChart ChartMsg) {
        // The passed message is not used. Reloading through the MessageDB field set in
        // GetAllMessagesOfDevice means only rows already in the database appear.
        AllMessageArrayList = MessageDB.getAllMessageById(CurrentDevice.getDevice_ID());
        if (RecyclerViewAdaptor != null) {
            RecyclerViewAdaptor.updateData(AllMessageArrayList);
        }else{
            Log.d(TAG, "AddDeviceNewMessage: RecyclerViewAdaptor is NULL");
        }
        // Scrolls to the last position after each refresh.
        Recycleview.scrollToPosition(Recycleview.getAdapter().getItemCount() - 1);
    }

    private void showMessageDialog(String HeadingMessage, String Message, String NegativeButtonName, String PositiveButtonName, String Command) {
                // Asks for confirmation, then sends: the command rides as the dialog payload and
                // comes back to onConfirm, which sends it, and cancelling sends nothing. The
                // arguments are heading, body, negative label, positive label and command, in that
                // order.
                ConfirmDialog.with(this)
                .title(HeadingMessage)
                .message(Message)
                .positiveText(PositiveButtonName)
                .negativeText(NegativeButtonName)
                .payload(Command)
                .onConfirm(cmd -> sendDirectSMS(CurrentDevice.getSelectedSim(),
                        CurrentDevice.getSelectedSim_No(), CurrentDevice.getMobile_No(),CurrentDevice.getDeviceIMEI(), cmd))
                .onCancel(() -> {})
                .filledButtons(true)
                .show();
    }
}
