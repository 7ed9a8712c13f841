/*
 * Covers the device screen itself: the grid of 28 commands with their names and icons in a fixed
 * order, and the history list limited to the open device. It also covers the change-password
 * prompt for a factory password and the way replies arriving through the internal broadcast are
 * stored, shown or answered. Each test stores a device through TestSupport and opens
 * DeviceActivity with it. It then reads back either the message store or the RecyclerView's row
 * count. setUp clears the singletons and turns send-over-data off, so commands take the SMS route
 * and are stored as sent.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;


import com.brirarix.pehredaar.activities.DeviceActivity;
import com.brirarix.pehredaar.database.DBChartMessage;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.DeviceCommand;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        new LocalDataStorage(app()).saveSendOverDataState(false);
    }

    @Test
    public void deviceScreenShowsTheCommandGridAndTheDevicesHistory() {
        DeviceClass device = storeDevice("Pass@1");
        DBChartMessage chart = new DBChartMessage(app());
        chart.createDeviceObject(new MessageChart(IMEI, "SUCCESS1: ARMED", "d", 0L, device.getDevice_ID(), 2));
        // This message is filed under another device id, so only the one above is expected on
        // screen.
        chart.createDeviceObject(new MessageChart("+910000000000", "other device", "d", 0L, device.getDevice_ID() + 7, 2));

        DeviceActivity activity = openDevice(device);

        List<String> names = Arrays.asList("ARM", "DISARM", "TIME ARM", "GET ARM", "SET TIME", "GET TIME",
                "BATT BACKUP", "NETWORK", "EN BUZZER", "DIS BUZZER", "START SIREN", "STOP SIREN", "SET MOBNO",
                "DEL MOBNO", "ADD RF SENSOR", "DEL RF SENSOR", "GET SIM BAL", "SMS EN/DIS", "CHANGE PASSWD",
                "GET PASSWORD", "DOOR STATUS", "IMEI", "NETWORK OPERATOR", "TEST SOUND", "APP VERSION",
                "APP UPDATE", "RESET", "SHUTDOWN");
        // The icons are in the same order as the names, and each cell's drawable is compared with
        // the resource it was created from through the Robolectric shadow.
        int[] icons = {R.drawable.c_ic_arm, R.drawable.c_ic_disarm, R.drawable.c_ic_timearm, R.drawable.c_ic_getarm,
                R.drawable.c_ic_settime, R.drawable.c_ic_gettime, R.drawable.c_ic_batterybackup, R.drawable.c_ic_network,
                R.drawable.c_ic_buzzerenable, R.drawable.c_ic_buzzerdisable, R.drawable.c_ic_sirenenable,
                R.drawable.c_ic_sirendisable, R.drawable.c_ic_setphonenumber, R.drawable.c_ic_delphonenumber,
                R.drawable.c_ic_addrfsensor, R.drawable.c_ic_delallrfsensor, R.drawable.c_ic_simbalance, R.drawable.c_ic_sms,
                R.drawable.c_ic_changepasswd, R.drawable.c_ic_getpasswd, R.drawable.c_ic_doorstatus, R.drawable.c_ic_imei,
                R.drawable.c_ic_serviceprovider, R.drawable.c_ic_buzzer_beep_sound, R.drawable.c_ic_app_version,
                R.drawable.c_ic_update_app, R.drawable.c_ic_reset, R.drawable.c_ic_shutdown};
        GridView grid = activity.findViewById(R.id.DeviceDetailsGridView);
        assertEquals(28, grid.getAdapter().getCount());
        for (int i = 0; i < 28; i++) {
            assertEquals(names.get(i), ((DeviceCommand) grid.getAdapter().getItem(i)).getName());
            // getView with a null convertView inflates a fresh cell, so each index is checked on
            // its own view.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names.get(i), ((TextView) cell.findViewById(R.id.NameTextview)).getText().toString());
            ImageButton icon = cell.findViewById(R.id.imageImageview);
            assertEquals(names.get(i), icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // One row shows, since the other device's message is filtered out.
        assertEquals(1, shownCount(activity));
        // The title is the device name in upper case, so Home becomes HOME.
        assertEquals("HOME", activity.getSupportActionBar().getTitle().toString());
        // No dialog has been shown because Pass@1 is not the factory password.
        assertNull("no password dialog for a changed password", dialog());
    }

    @Test
    public void factoryPasswordOpensTheChangePasswordDialogAtStart() {
        // A device stored with 123456789 gets the change-password dialog as soon as the screen
        // opens, with the old-password field already filled in.
        openDevice(storeDevice("123456789"));

        TextView title = dialog().findViewById(R.id.tvTitle);
        assertEquals("CHANGE PASSWORD:", title.getText().toString());
        assertEquals("123456789", ((TextView) dialog().findViewById(R.id.etOld)).getText().toString());
    }

    @Test
    public void plainCommandIsStoredAsSentAndShown() {
        DeviceClass device = storeDevice("Pass@1");
        DeviceActivity activity = openDevice(device);

        tap(activity, "ARM");
        tap(activity, "IMEI");

        // Plain commands need no dialog: each tap stores its text as sent, in tap order, and adds
        // one row to the list.
        assertEquals(Arrays.asList("1\n", "17\n"), sent(device));
        assertEquals(2, shownCount(activity));
    }

    @Test
    public void replyBroadcastByTheAppShowsOnTheOpenScreen() {
        DeviceClass device = storeDevice("Pass@1");
        DeviceActivity activity = openDevice(device);

        // A reply from the device's IMEI is stored under the open device with type 2, and it
        // appears on screen once the main looper is idle.
        new MyInternalBroadCast(app()).sendInternalBroadcast(IMEI, "SUCCESS4: ARMED", 5L, false);
        idle();

        List<MessageChart> stored = messages(device);
        assertEquals(1, stored.size());
        assertEquals("SUCCESS4: ARMED", stored.get(0).getMessage());
        assertEquals(2, stored.get(0).getType());
        assertEquals(1, shownCount(activity));
    }

    @Test
    public void repliesThatStartFollowUps() {
        DeviceClass device = storeDevice("Pass@1");
        openDevice(device);
        MyInternalBroadCast broadcaster = new MyInternalBroadCast(app());

        // A GET PASSWORD reply that carries a password overwrites the stored one.
        broadcaster.sendInternalBroadcast(IMEI, "SUCCESS22:\nGET PASSWORD\nNewPass9", 1L, false);
        idle();
        assertEquals("NewPass9", new DBDevice(app()).getDeviceById(device.getDevice_ID()).getPassword());

        // An INVALID PASSWORD reply makes the screen send "22\n" as a follow-up.
        broadcaster.sendInternalBroadcast(IMEI, "INVALID PASSWORD", 2L, false);
        idle();
        assertEquals("22\n", lastSent(device));

        // A device-started warning is answered with a set-time command, and the regex checks only
        // its shape, date then time.
        broadcaster.sendInternalBroadcast(IMEI, "WARNING: Device started", 3L, false);
        idle();
        assertTrue(lastSent(device), lastSent(device).matches("5\n#\\d\\d#\\d\\d#\\d{4}\n#\\d\\d#\\d\\d#\\d\\d"));
    }

    @Test
    public void replyOfAnotherDeviceIsNotShown() {
        DeviceClass device = storeDevice("Pass@1");
        DeviceActivity activity = openDevice(device);

        // An IMEI that matches no stored device leaves nothing stored and nothing shown.
        new MyInternalBroadCast(app()).sendInternalBroadcast("999999999999999", "SUCCESS4: ARMED", 5L, false);
        idle();

        assertEquals(0, shownCount(activity));
        assertTrue(messages(device).isEmpty());

        DBDevice db = new DBDevice(app());
        // The password reply from the second device's IMEI is not applied to the open device,
        // which keeps Pass@1.
        db.createDeviceObject(new DeviceClass("Gate", "+915555555555", 1, "Gate@1", APP_SIM, "555555555555555", "1.0"));
        new MyInternalBroadCast(app()).sendInternalBroadcast("555555555555555", "SUCCESS22:\nGET PASSWORD\nGate@2", 6L, false);
        idle();
        assertEquals("Pass@1", db.getDeviceById(device.getDevice_ID()).getPassword());
    }
}
