/*
 * Checks two start-up behaviours under Robolectric. First, the application has enqueued unique
 * work named PEHREDAAR_WORKER, tagged with MqttKeepAliveWorker's class name. Second,
 * TimedMessageDialog closes itself exactly at its timeout and runs its callback, also when it is
 * shown again while still visible.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brirarix.pehredaar.dialogs.TimedMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startingTheAppSchedulesTheKeepAliveWork() throws Exception {
        // No activity is started here. The Application Robolectric created for the test is the
        // only thing that can have enqueued this work, and get() blocks until WorkManager answers.
        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("PEHREDAAR_WORKER").get();

        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("com.brirarix.pehredaar.workers.MqttKeepAliveWorker"));
    }

    @Test
    public void timedMessageDialogDismissesItselfAfterItsTimeoutAndRunsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        TimedMessageDialog dialog = new TimedMessageDialog();

        dialog.show(activity, "PLEASE WAIT", 2000, false, () -> ran[0] = true);
        // The main looper is advanced 1999 ms of the 2000 ms timeout, so the dialog still shows
        // and the callback has not run. The next 1 ms reaches the timeout exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(dialog.isShowing());
        assertFalse(ran[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        assertTrue(ran[0]);

        // Shown again while the last one still shows: the new one keeps its own timeout.
        ran[0] = false;
        dialog.show(activity, "PLEASE WAIT", 2000, false, null);
        // The first show passes a null callback, so only this second show can set ran. After 2000
        // ms both the dialog and the callback have finished.
        dialog.show(activity, "STILL WAITING", 2000, false, () -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        assertTrue(ran[0]);
    }
}
