/*
 * Shows a device's registered mobile numbers in a dialog and turns the user's choice into an SMS
 * command that the host activity sends to the device. onCreateDialog reads a DeviceCommand, a
 * table of numbers with access flags and the current DeviceClass from the fragment arguments, and
 * sets a mode by matching the command's name against the GetMobNo, SetMobNo and DelMobNo
 * templates. The mode decides which widgets appear, the title, the positive button label and what
 * that button builds: a register command with slot, number and Allow/Deny flag, a delete command
 * with slot, or nothing. onAttach must run before any button is pressed, because it stores the
 * host activity that receives the command through SendSMSFromActivity.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.AddDevice.MAXREGNUM;
import static com.brirarix.pehredaar.DeviceActivity.Getmobilenobuttonclicked;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.atomic.AtomicInteger;

public class MobNumberFragement extends DialogFragment {
    /**
     * Host activity captured in onAttach; every command leaves the dialog through this reference.
     */
    private SendSMSFromActivity passdatatoactivity;

    private static final String TAG = "MobNumberFragement";

    /**
     * Mode marker compared against the Getmobilenobuttonclicked entries; it keeps entry 0 when
     * there are no arguments or no command name matches, which makes the positive button just
     * dismiss.
     */
    public int ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[0];
    DeviceClass CurrentDevice;
    /**
     * Stays empty unless the command is SetMobNo or DelMobNo, and is the prefix of the text sent
     * on the positive button.
     */
    String CommandToSend = "";


    private void sendDataToActivity(String Mobno, String Message) {
        passdatatoactivity.SendSMSFromActivity(Mobno, Message);
    }

    // Container Activity must implement this interface
    public interface SendSMSFromActivity {
        /**
         * Receives the destination number, which is the device's own number, and the complete
         * command text.
         */
        void SendSMSFromActivity(String mobNo, String Message);
    }

    public interface DialogListener {
        void onFinishEditDialog(String inputText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement
        // SendSMSFromActivity.
        passdatatoactivity = (SendSMSFromActivity) context;
        Log.d(TAG, "onAttach: called in MobNumberFragement");

    }

    public MobNumberFragement() {
        // Required empty public constructor
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Used only as a source of the GetMobNo, SetMobNo and DelMobNo command templates, whose
        // names pick the mode and whose messages start the command.
        DeviceClass Temp = new DeviceClass();
        // Only columns 0 (number) and 1 (access flag) of each row are read below; if there are no
        // arguments this all-null table is what the buttons show.
        String[][] Allmobno = new String[MAXREGNUM][MAXREGNUM];
        String PositiveButtonName = "OK";// default type of button title is OK
        Log.d(TAG, "onCreateDialog: method called ****************");


        if (getArguments() != null) {

            DeviceCommand deviceCommand = (DeviceCommand) getArguments().getSerializable("DeviceCommandClass");
            Allmobno = (String[][]) getArguments().getSerializable("AllRegNo");
            CurrentDevice = (DeviceClass) getArguments().getSerializable("CURRENTDEVICEDETAILS");

            // Names are compared exactly, so a command matching none of the three templates leaves
            // the default mode and an empty CommandToSend.
            if (deviceCommand.getName().compareTo(Temp.GetMobNo.getName()) == 0) {
                Log.d(TAG, "onCreateDialog: GetMobNo button clicked");
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[1];
                PositiveButtonName = "OK";

            } else if (deviceCommand.getName().compareTo(Temp.SetMobNo.getName()) == 0) {
                Log.d(TAG, "onCreateDialog: SetMobNo button clicked");
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[2];
                // For SetMobNo the prefix carries the device password, for example
                // message#password, and the slot and number are appended on OK.
                CommandToSend = Temp.SetMobNo.getMessage() + "#" + CurrentDevice.getPassword();
                PositiveButtonName = "REGISTER";
            } else if (deviceCommand.getName().compareTo(Temp.DelMobNo.getName()) == 0) {
                Log.d(TAG, "onCreateDialog: DelMobNo button clicked");
                ClickedButtonToGetMobileNumber = Getmobilenobuttonclicked[3];
                CommandToSend = Temp.DelMobNo.getMessage();
                PositiveButtonName = "DELETE";
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("REGISTERED NUMBERS");

        LinearLayout parentLinearLayout = new LinearLayout(getContext());
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        final RadioGroup radioGroup;
        radioGroup = new RadioGroup(getContext());//create the RadioGroup
        // One button per registration slot, so slot i has id i and the ids run from 0 to MAXREGNUM
        // minus 1.
        for (int i = 0; i < MAXREGNUM; i++) {

            RadioButton radioButton;
            radioButton = new RadioButton(getContext());
            if (Allmobno != null) {
                radioButton.setText(Allmobno[i][0]);
            }
            // the id doubles as the index into the number array
            radioButton.setId(i);
            radioGroup.addView(radioButton);

        }

        parentLinearLayout.addView(radioGroup);


        final EditText editText = new EditText(getContext());
        editText.setHint("Add mobile number with country code");
        // The edit text must be the second child of parentLinearLayout, because both listeners
        // fetch it with getChildAt(1).
        parentLinearLayout.addView(editText);

        final RadioGroup deviceaccessradioGroup = new RadioGroup(getContext());
        deviceaccessradioGroup.setOrientation(LinearLayout.HORIZONTAL);


        RadioButton radioButton1 = new RadioButton(getContext());
        radioButton1.setText("Allow");

        radioButton1.setId(View.generateViewId());
        RadioButton radioButton2 = new RadioButton(getContext());
        radioButton2.setText("Deny");
        radioButton1.setId(View.generateViewId());

        //the horizontally oriented access radioGroup goes into a child layout below the numbers
        final LinearLayout chileLinearLayout = new LinearLayout(getContext());

        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText("Device Access Permission");
        //show access permission option unless 'DelMobNo' is clicked
        if (ClickedButtonToGetMobileNumber != Getmobilenobuttonclicked[3]) {
            chileLinearLayout.addView(textView);
            deviceaccessradioGroup.addView(radioButton1);
            deviceaccessradioGroup.addView(radioButton2);
            chileLinearLayout.addView(deviceaccessradioGroup);
            parentLinearLayout.addView(chileLinearLayout);

            deviceaccessradioGroup.check(deviceaccessradioGroup.getChildAt(0).getId());
            // The first slot's flag decides the initial choice: "0" selects Deny, anything else
            // selects Allow, overriding the default set just above.
            if (Allmobno != null && "0".equals(Allmobno[0][1])) {
                deviceaccessradioGroup.check(deviceaccessradioGroup.getChildAt(1).getId());
            } else {
                deviceaccessradioGroup.check(deviceaccessradioGroup.getChildAt(0).getId());
            }
        }


        builder.setView(parentLinearLayout);
        // The number can only be typed in SetMobNo mode; in the other modes the field is still
        // filled but stays hidden.
        if (ClickedButtonToGetMobileNumber == Getmobilenobuttonclicked[2]) {
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
        }




        //allmobno contains value of access granted or not details for the mobno present at any index of array
        final String[][] AllmobnoCopy = new String[MAXREGNUM][MAXREGNUM];
        for (int i = 0; i < MAXREGNUM; i++) {

            if (Allmobno != null) {
                AllmobnoCopy[i][0] = Allmobno[i][0];
                AllmobnoCopy[i][1] = Allmobno[i][1];

            }
        }
        // AtomicInteger serves as a mutable holder shared by the anonymous listeners, since
        // captured locals cannot be reassigned; -1 means no slot or access choice has been
        // recorded yet.
        final AtomicInteger mobNoSelected = new AtomicInteger(-1);
        final AtomicInteger allowOrDenySelected = new AtomicInteger(-1);
        AtomicInteger mobNoSelectedListener = mobNoSelected;
        RadioGroup accessGroupForListener = deviceaccessradioGroup;
        AtomicInteger allowOrDenyForListener = allowOrDenySelected;

        RadioGroup radioGroupCaptured = radioGroup;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Log.d(TAG, "onCheckedChanged: " + group.getChildAt(0) + "id" + checkedId);
                final EditText et = (EditText) parentLinearLayout.getChildAt(1);
                // Because each button's id equals its index, the child at checkedId is the checked
                // button itself, and findViewById on it returns that same view.
                RadioButton checkedRadioButton = group.getChildAt(checkedId).findViewById(checkedId);
                String radioButtonText = checkedRadioButton.getText().toString();
                Log.d(TAG, "onCheckedChanged: " + radioButtonText);
                et.setText(radioButtonText);

                mobNoSelectedListener.set(checkedId);
                if (ClickedButtonToGetMobileNumber != Getmobilenobuttonclicked[3]) {
                    // Flag "1" moves the access choice to Allow and records 1; any other value
                    // moves it to Deny and records 0, so picking a slot shows its stored
                    // permission.
                    if (AllmobnoCopy[checkedId][1].compareTo("1") == 0) {
                        accessGroupForListener.check(accessGroupForListener.getChildAt(0).getId());
                        allowOrDenyForListener.set(1);
                    } else {
                        accessGroupForListener.check(accessGroupForListener.getChildAt(1).getId());
                        allowOrDenyForListener.set(0);
                    }
                }

            }

        });


        if (radioGroupCaptured.getChildCount() > 0) {
            RadioButton m = (RadioButton) radioGroupCaptured.getChildAt(0);
            // This check runs after the listener above is installed, so RadioGroup calls it with
            // id 0, which records slot 0 in mobNoSelected.
            m.setChecked(true);

            if (Allmobno != null && Allmobno[0][0] != null) {
                editText.setText(Allmobno[0][0]);
            }
            if (ClickedButtonToGetMobileNumber != Getmobilenobuttonclicked[3]) {
                // Repeats the listener's flag-to-access mapping for slot 0, so the Allow/Deny
                // value holds the first slot's permission before any user input.
                if (AllmobnoCopy[0][1].compareTo("1") == 0) {
                    accessGroupForListener.check(accessGroupForListener.getChildAt(0).getId());
                    allowOrDenyForListener.set(1);
                } else {
                    accessGroupForListener.check(accessGroupForListener.getChildAt(1).getId());
                    allowOrDenyForListener.set(0);
                }

            }

        }
        //set listener for access group
        AtomicInteger mobNoSelectedAccess = mobNoSelectedListener;
        RadioGroup accessGroupCaptured = deviceaccessradioGroup;
        AtomicInteger allowOrDenyForListener2 = allowOrDenyForListener;
        deviceaccessradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mobNoSelectedAccess.get();
                // The first child is Allow and maps to 1; any other checked id maps to 0, the same
                // encoding used by the slot listener.
                if (checkedId == accessGroupCaptured.getChildAt(0).getId()) {
                    allowOrDenyForListener2.set(1);
                } else {
                    allowOrDenyForListener2.set(0);
                }

            }
        });


        //change dialog title on the basis of command clicked
        builder.setCancelable(false);

        // Title by mode: SetMobNo gives ADD NUMBER, DelMobNo gives DEl NUMBER, and any other mode
        // keeps ALL NUMBERS; it replaces the plain title set earlier.
        String title = "ALL NUMBERS";
        if (ClickedButtonToGetMobileNumber == Getmobilenobuttonclicked[2]) {
            title = "ADD NUMBER";
        } else if (ClickedButtonToGetMobileNumber == Getmobilenobuttonclicked[3]) {
            title = "DEl NUMBER";


        }

        int titleColor = ContextCompat.getColor(getContext(), R.color.orange);

        SpannableString spannabletitle = new SpannableString(title);
        ForegroundColorSpan foregroundspan = new ForegroundColorSpan(titleColor);
        int titlelen = title.length();
        // The orange span covers the whole title, from 0 up to its length.
        spannabletitle.setSpan(foregroundspan, 0, titlelen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        builder.setTitle(spannabletitle);


        String finalPositiveButtonName = PositiveButtonName;
        AtomicInteger mobNoSelectedButton = mobNoSelectedAccess;
        builder.setPositiveButton(finalPositiveButtonName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "onClick: setPositiveButton " + which);

                final EditText et = (EditText) parentLinearLayout.getChildAt(1);

                if (ClickedButtonToGetMobileNumber == Getmobilenobuttonclicked[2]) {
                    // The checked button id is the zero-based slot, and the device command takes
                    // it one-based: slot id 2 gives INDEX "3".
                    int index = radioGroupCaptured.getCheckedRadioButtonId();
                    String INDEX = String.valueOf(index + 1);
                    // For example, a checked id of 2, number N and Allow give prefix, newline,
                    // then #3#N#1 after the access flag is appended below.
                    String sendcmd = CommandToSend + "\n" + "#" + INDEX + "#" + et.getText().toString();

                    // When no slot was ever recorded, a toast is shown and the command is still
                    // sent, without the access field.
                    if (mobNoSelectedButton.get() != -1) {
                        sendcmd += "#" + String.valueOf(allowOrDenyForListener2.get());
                        Log.d(TAG, "onClick: sendcmd " + sendcmd);
                    } else {
                        Toast.makeText(getContext(), "Index Mismatch on setOnCheckedChangeListener()", Toast.LENGTH_SHORT).show();
                    }

                    Log.d(TAG, "onClick: SEND COMMAND for setmobno = " + sendcmd);
                    // The command goes to the device's own mobile number, not to the number being
                    // registered.
                    sendDataToActivity(CurrentDevice.getMobile_No(), sendcmd);

                } else if (ClickedButtonToGetMobileNumber == Getmobilenobuttonclicked[3]) {

                    int index = radioGroupCaptured.getCheckedRadioButtonId();
                    String INDEX = String.valueOf(index + 1);
                    // A delete command is the DelMobNo message followed by # and the one-based
                    // slot, for example message#1 for the first button.
                    String sendcmd = CommandToSend + "#" + INDEX;

                    Log.d(TAG, "onClick: SEND COMMAND for delmobno = " + sendcmd);
                    sendDataToActivity(CurrentDevice.getMobile_No(), sendcmd);
                } else {
                    // GetMobNo and the default mode only list the numbers, so OK closes the dialog
                    // without sending anything.
                    dismiss();
                }


            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "onClick: setNegativeButton " + which);
                dismiss();

            }
        });


        // Disabling outside touches leaves the buttons as the usual way to close the dialog.
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);

        return alert;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No view of its own: the dialog built in onCreateDialog is the content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * These lifecycle overrides only call the DialogFragment versions and add no behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
