/*
 * Shared helpers that the Robolectric tests build on. resetSingletons clears the static instances
 * left by an earlier test, and storeDevice and openDevice put a device in the database and open
 * its screen. tap and click press views and then run the main looper, while messages, sent and
 * lastSent read the stored history back. Most helpers end with idle(), so posted work such as
 * dialogs and broadcast handling has run before the test asserts. The three constants are the
 * stored device's IMEI, its number and the app's SIM number, used across all the tests.
 */
package com.brirarix.pehredaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirarix.pehredaar.activities.DeviceActivity;
import com.brirarix.pehredaar.database.DBChartMessage;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.database.DBHelper;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.DeviceCommand;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.mqtt.MqttManager;
import com.brirarix.pehredaar.smsengine.services.TtsForegroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests: a fresh process state, a stored device, its screen and its messages. */
public final class TestSupport {
    public static final String IMEI = "123456789012345";
    public static final String DEVICE_NO = "+911234567890";
    public static final String APP_SIM = "+919999999999";

    private TestSupport() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's singletons outlive a Robolectric test; each test starts from none. */
    public static void resetSingletons() throws Exception {
        // The old MqttManager instance is taken out first and then disconnected, so no connection
        // from the previous test stays open.
        MqttManager old = (MqttManager) setStatic(MqttManager.class, "INSTANCE", null);
        if (old != null) old.disconnect();
        setStatic(DBHelper.class, "sInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // queuedText is cleared too, so no speech text queued by an earlier test carries over.
        setStatic(TtsForegroundService.class, "queuedText", null);
    }

    /**
     * Sets a static field by reflection, reaching private fields through setAccessible, and
     * returns the value it held before; an unknown name throws NoSuchFieldException.
     */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    public static DeviceClass storeDevice(String password) {
        // The device gets the fixed name Home, SIM 1 and the shared constants. It is read back by
        // its new id so the returned object carries the id and the fields the store fills in.
        DeviceClass device = new DeviceClass("Home", DEVICE_NO, 1, password, APP_SIM, IMEI, "1.0");
        DBDevice db = new DBDevice(app());
        return db.getDeviceById(db.createDeviceObject(device));
    }

    public static DeviceActivity openDevice(DeviceClass device) {
        // The device travels in the extra that DeviceActivity reads at start, and setup then runs
        // create, start and resume.
        Intent intent = new Intent(app(), DeviceActivity.class).putExtra(DeviceActivity.CURRENTDEVICEDETAILS, device);
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs all the work queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a command's icon in the grid, the way its cell forwards the tap. */
    public static void tap(DeviceActivity activity, String commandName) {
        GridView grid = activity.findViewById(R.id.DeviceDetailsGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DeviceCommand) grid.getAdapter().getItem(i)).getName().equals(commandName)) {
                // A freshly built cell is clicked, so the icon's click listener must be the one
                // that getView attaches; an unknown name fails the test instead.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageImageview).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no command " + commandName);
    }

    public static Dialog dialog() {
        // Returns the dialog that was shown most recently, or null when none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Rows in the device screen's message list. */
    public static int shownCount(DeviceActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.RecycleViewForMessage)).getAdapter().getItemCount();
    }

    public static List<MessageChart> messages(DeviceClass device) {
        return new DBChartMessage(app()).getAllMessageById(device.getDevice_ID());
    }

    /** Texts of the messages stored as sent (type 1) for the device, oldest first. */
    public static List<String> sent(DeviceClass device) {
        List<String> texts = new ArrayList<>();
        for (MessageChart m : messages(device)) {
            if (m.getType() == 1) texts.add(m.getMessage());
        }
        return texts;
    }

    public static String lastSent(DeviceClass device) {
        List<String> texts = sent(device);
        // Returns null when the device has no sent message, so an equality assertion against it
        // fails on the value rather than on an exception.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }
}
