/*
 * Drives the launcher and add-device screens and the toolbar switches. MainActivity lists the
 * stored devices and starts DeviceActivity with the tapped device as a serializable extra. Its add
 * action starts AddDevice, whose save writes to DBDevice and LocalDataStorage and then finishes.
 * The switch test flips three stored settings through the toolbar menu and checks that their marks
 * follow. The last test shows that, with send-over-data off, a command leaves as an SMSTO intent
 * to a messaging activity. setUp only clears the singletons, and activities are built with
 * Robolectric controllers.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brirarix.pehredaar.activities.AddDevice;
import com.brirarix.pehredaar.activities.DeviceActivity;
import com.brirarix.pehredaar.activities.MainActivity;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    /**
     * Builds the row view for the given position and returns its name and number texts, in that
     * order.
     */
    private static List<String> rowTexts(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.DeviceListview);
        View view = list.getAdapter().getView(row, null, list);
        return Arrays.asList(((TextView) view.findViewById(R.id.DeviceNameTextview)).getText().toString(),
                ((TextView) view.findViewById(R.id.DeviceMobileNoTextview)).getText().toString());
    }

    @Test
    public void launcherListsTheDevicesAndATapOpensOne() {
        storeDevice("Pass@1");
        // The second device has an empty IMEI and a null last field and is still listed, after the
        // first.
        new DBDevice(app()).createDeviceObject(new DeviceClass("Shop", "+912222222222", 2, "p", APP_SIM, "", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.DeviceListview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Home", DEVICE_NO), rowTexts(main, 0));
        assertEquals(Arrays.asList("Shop", "+912222222222"), rowTexts(main, 1));

        // The click is made on the row's parent layout view, and it starts DeviceActivity for that
        // row's device.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ListviewParentLayout).performClick();

        // getNextStartedActivity returns the intent without running the target, so its extra can
        // be inspected.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), opened.getComponent().getClassName());
        // The carried device holds the row's data, including SIM 2.
        DeviceClass carried = (DeviceClass) opened.getSerializableExtra(DeviceActivity.CURRENTDEVICEDETAILS);
        assertEquals("Shop", carried.getDevice_Name());
        assertEquals(2, carried.getSelectedSim());
    }

    @Test
    public void addDeviceStoresItAndTheLauncherListsIt() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        Toolbar toolbar = launcher.get().findViewById(R.id.toolbar);
        // The add action is fired through the toolbar menu, the same route a tap on it takes.
        toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(AddDevice.class.getName(), next.getComponent().getClassName());

        AddDevice add = Robolectric.buildActivity(AddDevice.class, next).setup().get();
        ((EditText) add.findViewById(R.id.DeviceNameEdittext)).setText("Home");
        ((EditText) add.findViewById(R.id.DeviceMobileNoEdittext)).setText(DEVICE_NO);
        ((EditText) add.findViewById(R.id.DevicePasswordEdittext)).setText("Pass@1");
        ((EditText) add.findViewById(R.id.DeviceImeiEdittext)).setText(IMEI);
        ((Spinner) add.findViewById(R.id.SelectSimSpinner)).setSelection(1);
        ((EditText) add.findViewById(R.id.RegisteredSimNo)).setText(APP_SIM);
        // Spinner position 1 is stored as SIM 2, as the assertions below show.
        add.findViewById(R.id.Savebutton).performClick();

        // A successful save finishes AddDevice.
        assertTrue(add.isFinishing());
        DeviceClass stored = new DBDevice(app()).getDeviceIdByMobileNo(DEVICE_NO);
        assertEquals("Home", stored.getDevice_Name());
        assertEquals("Pass@1", stored.getPassword());
        assertEquals(IMEI, stored.getDeviceIMEI());
        assertEquals(2, stored.getSelectedSim());
        assertEquals(APP_SIM, stored.getSelectedSim_No());
        // The registered SIM number is also kept in LocalDataStorage's list of selected SIM
        // numbers.
        assertEquals(Arrays.asList(APP_SIM), new LocalDataStorage(app()).getAllSelectedSimNumberArray());

        // Pausing and resuming the launcher reloads its list, so the new device appears without
        // rebuilding the activity.
        launcher.pause().resume();
        assertEquals(Arrays.asList("Home", DEVICE_NO), rowTexts(launcher.get(), 0));
    }

    @Test
    public void addDeviceWithoutANameSavesNothing() {
        // Only the number is filled in. The missing name gets an error while the number field has
        // none, the screen stays open and nothing is stored.
        AddDevice add = Robolectric.buildActivity(AddDevice.class).setup().get();
        ((EditText) add.findViewById(R.id.DeviceMobileNoEdittext)).setText(DEVICE_NO);
        add.findViewById(R.id.Savebutton).performClick();

        assertNotNull(((EditText) add.findViewById(R.id.DeviceNameEdittext)).getError());
        assertNull(((EditText) add.findViewById(R.id.DeviceMobileNoEdittext)).getError());
        assertFalse(add.isFinishing());
        assertTrue(new DBDevice(app()).getAllDevices().isEmpty());
    }

    @Test
    public void switchesChangeTheStoredStateAndTheirMarks() {
        LocalDataStorage storage = new LocalDataStorage(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // onPrepareOptionsMenu sets the marks from the stored state; with a fresh state, auto
        // speaker and send-over-data are on and repeat speaker is off.
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.navigation_autospeaker_menu).isChecked());
        assertFalse(menu.findItem(R.id.navigation_repeatspeaker_menu).isChecked());
        assertTrue(menu.findItem(R.id.navigation_sendoverdata_menu).isChecked());

        // Each action flips its own setting once, and the marks then match the new stored values.
        menu.performIdentifierAction(R.id.navigation_autospeaker_menu, 0);
        menu.performIdentifierAction(R.id.navigation_repeatspeaker_menu, 0);
        menu.performIdentifierAction(R.id.navigation_sendoverdata_menu, 0);

        assertFalse(storage.isAutoSpeakerOn());
        assertTrue(storage.isRepeatSpeakerOn());
        assertFalse(storage.isSendOverDataOn());
        assertFalse(menu.findItem(R.id.navigation_autospeaker_menu).isChecked());
        assertTrue(menu.findItem(R.id.navigation_repeatspeaker_menu).isChecked());
        assertFalse(menu.findItem(R.id.navigation_sendoverdata_menu).isChecked());
    }

    @Test
    public void withSendOverDataOffACommandGoesToTheMessagingApp() {
        new LocalDataStorage(app()).saveSendOverDataState(false);
        // A messaging activity with an SMSTO filter is registered so that the send-to intent can
        // resolve under Robolectric.
        ComponentName messages = new ComponentName("com.android.mms", "com.android.mms.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(messages);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(messages, filter);

        DeviceActivity activity = openDevice(storeDevice("Pass@1"));
        tap(activity, "ARM");

        // The command leaves as an SMSTO intent to the device's number, with the command text in
        // sms_body.
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + DEVICE_NO, sms.getData().getScheme() + ":" + sms.getData().getSchemeSpecificPart());
        assertEquals("1\n", sms.getStringExtra("sms_body"));
    }
}
