/*
 * Exercises the device screen's commands that open a dialog before sending anything. Each test
 * taps a grid cell through TestSupport.tap, fills in or picks an option in the latest dialog, and
 * presses one of its buttons with click. It then checks the text stored as sent, through lastSent
 * or sent. setUp clears the singletons, turns send-over-data off and opens a freshly stored device
 * with password Pass@1, so every test starts with an empty sent list. The two number-list tests
 * first feed a reply through the internal broadcast before their follow-up dialog appears.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirarix.pehredaar.activities.DeviceActivity;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Commands that ask for more input, driven through the grid and the dialogs' own buttons. */
@RunWith(RobolectricTestRunner.class)
public class CommandDialogsTest {

    private DeviceClass device;
    private DeviceActivity activity;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // Send-over-data is switched off before the screen opens; on this route the commands are
        // still stored as sent messages, and those are what the assertions read.
        new LocalDataStorage(app()).saveSendOverDataState(false);
        // Pass@1 differs from the factory password 123456789, so no change-password dialog opens
        // at start and dialog() returns only the dialogs the tests open.
        device = storeDevice("Pass@1");
        activity = openDevice(device);
    }

    @Test
    public void timeArmSendsTheBaseInOldModeAndTheTimesInNewMode() {
        // Old mode is the default, so pressing OK at once sends only the base "3\n".
        tap(activity, "TIME ARM");
        click(dialog(), R.id.btnPositive);
        assertEquals("3\n", lastSent(device));

        tap(activity, "TIME ARM");
        Dialog d = dialog();
        ((RadioGroup) d.findViewById(R.id.rgMode)).check(R.id.rbNew);
        // A text such as "07:30" splits into "07" and "30", which are expected on the wire as
        // "#07#30".
        String[] start = ((TextView) d.findViewById(R.id.tvStartTime)).getText().toString().split(":");
        String[] end = ((TextView) d.findViewById(R.id.tvEndTime)).getText().toString().split(":");
        click(d, R.id.btnPositive);
        assertEquals("3\n#" + start[0] + "#" + start[1] + "\n#" + end[0] + "#" + end[1], lastSent(device));
    }

    @Test
    public void setTimeAppendsThePhonesDateAndTime() {
        tap(activity, "SET TIME");

        // The date part is built from the phone's clock in day#month#year order with the default
        // locale, while the time part is only checked for three two-digit fields, so the check
        // holds whatever the seconds are.
        String today = new SimpleDateFormat("dd#MM#yyyy", Locale.getDefault()).format(new Date());
        assertTrue(lastSent(device), lastSent(device).matches("5\n#" + today + "\n#\\d\\d#\\d\\d#\\d\\d"));
    }

    @Test
    public void simBalanceWithPresetTypedAndEmptyCode() {
        // With the preset operator left selected, OK sends the preset code *123#.
        tap(activity, "GET SIM BAL");
        click(dialog(), R.id.btnPositive);
        assertEquals("13\n#*123#", lastSent(device));

        tap(activity, "GET SIM BAL");
        Dialog d = dialog();
        RadioGroup operators = d.findViewById(R.id.rgOperators);
        // The operator at index 3 leaves the code field empty. OK then sets the "Enter a code"
        // error, keeps the dialog open and sends nothing, so the count stays at the one earlier
        // message.
        operators.check(operators.getChildAt(3).getId());
        EditText code = d.findViewById(R.id.etBalanceCode);
        click(d, R.id.btnPositive);
        assertEquals("Enter a code", code.getError().toString());
        assertTrue(d.isShowing());
        assertEquals(1, sent(device).size());

        // The space in "*555 #" is gone from the sent "13\n#*555#", and a valid code closes the
        // dialog.
        code.setText("*555 #");
        click(d, R.id.btnPositive);
        assertEquals("13\n#*555#", lastSent(device));
        assertFalse(d.isShowing());
    }

    @Test
    public void singleChoiceAppendsThePickedIndex() {
        tap(activity, "SMS EN/DIS");
        Dialog d = dialog();
        RadioGroup items = d.findViewById(R.id.rgItems);
        // The radio at index 1 is picked, and that index is appended to the base "8\n" as "#1".
        items.check(items.getChildAt(1).getId());
        click(d, R.id.btnPositive);

        assertEquals("8\n#1", lastSent(device));
    }

    @Test
    public void confirmSendsOnOkAndNothingOnCancel() {
        tap(activity, "SHUTDOWN");
        // Cancel on SHUTDOWN stores nothing, so the list is still empty when APP UPDATE is
        // confirmed and then holds only its "27\n".
        click(dialog(), R.id.btnNegative);
        assertEquals(Collections.emptyList(), sent(device));

        tap(activity, "APP UPDATE");
        click(dialog(), R.id.btnPositive);
        assertEquals(Arrays.asList("27\n"), sent(device));
    }

    @Test
    public void changePasswordSendsAValidPasswordAndRefusesAWeakOne() {
        tap(activity, "CHANGE PASSWD");
        idle();
        Dialog d = dialog();
        // The values are a short lowercase one, one holding # and :, and one with no digit. Each
        // is refused with a separate mismatch dialog, which is dismissed. d still points at the
        // change-password dialog, so the next value is typed into it.
        for (String weak : new String[]{"abc12", "Ga#te:4!", "Gatelock!"}) {
            ((EditText) d.findViewById(R.id.etNew)).setText(weak);
            click(d, R.id.btnPositive);
            assertEquals(weak, "Password Criteria Mismatch", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
            dialog().dismiss();
            assertTrue(weak, sent(device).isEmpty());
        }

        ((EditText) d.findViewById(R.id.etNew)).setText("NewPass1!");
        click(d, R.id.btnPositive);
        // The sent text carries the stored old password and then the new one, each after "\n#".
        assertEquals("12\n#Pass@1\n#NewPass1!", lastSent(device));
    }

    @Test
    public void setMobNoQueriesTheListAndItsReplyOpensTheAddDialog() {
        tap(activity, "SET MOBNO");
        // SET MOBNO first sends the list query with the password; the add dialog only appears once
        // the reply comes in.
        assertEquals("10\n#Pass@1", lastSent(device));

        // The reply comes from the device's IMEI and lists entry 1 with a number and entry 2 empty
        // (#2##0#); the new number is then sent for entry 2.
        new MyInternalBroadCast(app()).sendInternalBroadcast(IMEI,
                "SUCCESS10:\nAllRegNo\n#1#+919876543210#1#2##0#" + IMEI + "#2.1", 1L, false);
        idle();
        Dialog d = dialog();
        assertEquals("ADD", ((TextView) d.findViewById(R.id.btnConfig)).getText().toString());
        ((EditText) d.findViewById(R.id.editNewNumber)).setText("+911111111111");
        click(d, R.id.btnConfig);

        assertEquals("9\n#Pass@1\n#2#+911111111111#1", lastSent(device));
    }

    @Test
    public void delMobNoReplyOpensTheDeleteDialog() {
        tap(activity, "DEL MOBNO");
        // Here both entries hold numbers, so the dialog offers DELETE. The second entry's radio is
        // enabled, and pressing DELETE without changing the pick sends "11\n#1".
        new MyInternalBroadCast(app()).sendInternalBroadcast(IMEI,
                "SUCCESS10:\nAllRegNo\n#1#+919876543210#1#2#+918888888888#0", 1L, false);
        idle();
        Dialog d = dialog();
        assertEquals("DELETE", ((TextView) d.findViewById(R.id.btnConfig)).getText().toString());
        assertTrue(((RadioGroup) d.findViewById(R.id.radioGroupNumbers)).getChildAt(1).isEnabled());
        click(d, R.id.btnConfig);

        assertEquals("11\n#1", lastSent(device));
    }
}
