/*
 * Checks the two SQLite-backed stores directly, without any screen: DBDevice holds devices and
 * DBChartMessage holds message history keyed by device id. setUp clears the singletons, including
 * DBHelper's instance, and builds new store objects so no helper from an earlier test is reused.
 * The tests cover the create, read, update and delete cycle of a device and the removal of its
 * messages along with it. They also cover the refusal of incomplete rows, the collapsing of
 * repeats in a row and the recording of senders into LocalDataStorage. The last test checks what
 * each store does once its table is dropped.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;

import com.brirarix.pehredaar.database.DBChartMessage;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private DBDevice devices;
    private DBChartMessage chart;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        devices = new DBDevice(app());
        chart = new DBChartMessage(app());
    }

    @Test
    public void deviceIsCreatedReadUpdatedAndDeletedWithItsMessages() {
        DeviceClass stored = storeDevice("Pass@1");
        assertEquals("Home", stored.getDevice_Name());
        assertEquals(1, stored.getSelectedSim());
        assertEquals(APP_SIM, stored.getSelectedSim_No());
        assertEquals(IMEI, stored.getDeviceIMEI());
        // A stored device comes back with its set-time command already built, with the base "5\n".
        assertEquals("5\n", stored.getSetTime().getMessage());
        // Looking the device up by its mobile number finds the same id.
        assertEquals(stored.getDevice_ID(), devices.getDeviceIdByMobileNo(DEVICE_NO).getDevice_ID());
        assertEquals(1, devices.getAllDevices().size());
        // A second device with the same number but another IMEI is accepted and read back, so the
        // number is not a unique key in this table.
        DeviceClass second = devices.getDeviceById(devices.createDeviceObject(
                new DeviceClass("Gate", DEVICE_NO, 2, "p", APP_SIM, "555555555555555", "1")));
        assertEquals("Gate", second.getDevice_Name());

        // The update returns the count of changed rows, which is 1 for one device id.
        assertEquals(1, devices.UpdatePasswordById(stored.getDevice_ID(), "Other@2"));
        assertEquals("Other@2", devices.getDeviceById(stored.getDevice_ID()).getPassword());

        chart.createDeviceObject(new MessageChart(DEVICE_NO, "hello", "d", 0L, stored.getDevice_ID(), 2));
        // Deleting a device also removes the messages stored under its id.
        devices.DeleteDevice(stored.getDevice_ID());
        assertNull(devices.getDeviceById(stored.getDevice_ID()));
        assertTrue(chart.getAllMessageById(stored.getDevice_ID()).isEmpty());
    }

    @Test
    public void deviceWithoutNameOrNumberIsRefused() {
        // createDeviceObject answers -1 and writes no row when either the name or the mobile
        // number is null.
        assertEquals(-1, devices.createDeviceObject(new DeviceClass(null, DEVICE_NO, 1, "p", APP_SIM, IMEI, "1")));
        assertEquals(-1, devices.createDeviceObject(new DeviceClass("Home", null, 1, "p", APP_SIM, IMEI, "1")));
        assertTrue(devices.getAllDevices().isEmpty());
    }

    @Test
    public void repeatedMessagesInARowAreShownOnce() {
        // Both messages are filed under device id 3; no stored device with that id is needed.
        MessageChart a = new MessageChart(DEVICE_NO, "SUCCESS1: ARMED", "d", 0L, 3, 2);
        MessageChart b = new MessageChart(DEVICE_NO, "SUCCESS2: DISARMED", "d", 0L, 3, 2);
        chart.createDeviceObject(a);
        // Five rows go in: a, a again, b, a, and the same text as a but with type 1. The second a,
        // directly after the first, is dropped. The a after b and the type-1 copy each stay, which
        // gives 4 rows with b second and type 1 last.
        chart.createDeviceObject(a);
        chart.createDeviceObject(b);
        chart.createDeviceObject(a);
        chart.createDeviceObject(new MessageChart(DEVICE_NO, "SUCCESS1: ARMED", "d", 0L, 3, 1));

        List<MessageChart> shown = chart.getAllMessageById(3);
        assertEquals(4, shown.size());
        assertEquals("SUCCESS2: DISARMED", shown.get(1).getMessage());
        assertEquals(1, shown.get(3).getType());
    }

    @Test
    public void storingAMessageRemembersItsSenderAsNumberOrImei() {
        // A sender with a leading space ends up in the number list as DEVICE_NO, so it is trimmed.
        // The IMEI sender lands in the IMEI list, and a null sender is refused with -1.
        chart.createDeviceObject(new MessageChart(" +911234567890", "x", "d", 0L, 3, 2));
        chart.createDeviceObject(new MessageChart(IMEI, "y", "d", 0L, 3, 2));
        assertEquals(-1, chart.createDeviceObject(new MessageChart(null, "z", "d", 0L, 3, 2)));

        LocalDataStorage storage = new LocalDataStorage(app());
        // With one sender of each kind stored, each list equals that single value.
        assertEquals(DEVICE_NO, storage.getMobileNoList());
        assertEquals(IMEI, storage.getImeiNoList());
    }

    @Test
    public void droppedTablesAnswerEmptyOrFail() {
        DeviceClass stored = storeDevice("Pass@1");
        chart.createDeviceObject(new MessageChart(DEVICE_NO, "hello", "d", 0L, stored.getDevice_ID(), 2));

        // Reading from a dropped message table yields an empty list. Reading from a dropped device
        // table instead throws SQLiteException.
        chart.deleteMessageTable();
        assertTrue(chart.getAllMessageById(stored.getDevice_ID()).isEmpty());

        devices.deleteDeviceTable();
        try {
            devices.getAllDevices();
            fail("the Device table is gone");
        } catch (android.database.sqlite.SQLiteException expected) {
        }
    }
}
