/*
 * Drives the app's command and reply paths end to end under Robolectric. MQTT goes through an
 * embedded Moquette broker whose interceptor records every publish and subscribe, HTTP goes to
 * HubStandIn, and the tests also cover FCM messages, SMS sending and results, SMS notifications,
 * and spoken replies through TtsForegroundService. Each test stores a device, opens DeviceActivity
 * or builds a service, and triggers one channel. It then checks at once, or polls with await until
 * traffic carried on other threads shows up in the recorded lists, the hub's maps or the stored
 * messages. Singletons are reset before and after each test, and tearDown closes whatever
 * DeviceStandIn or HubStandIn the test opened, then stops the broker.
 */
package com.brirarix.pehredaar;

import static com.brirarix.pehredaar.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brirarix.pehredaar.activities.DeviceActivity;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;
import com.brirarix.pehredaar.smsengine.http.HttpApiHelper;
import com.brirarix.pehredaar.smsengine.http.HttpResponseService;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;
import com.brirarix.pehredaar.smsengine.mqtt.MqttManager;
import com.brirarix.pehredaar.smsengine.notification.MyFirebaseMessagingService;
import com.brirarix.pehredaar.smsengine.notification.MyNotificationListenerService;
import com.brirarix.pehredaar.smsengine.services.TtsForegroundService;
import com.brirarix.pehredaar.smsengine.smsutils.SMSUtil;
import com.brirarix.pehredaar.views.GridViewAdapter;
import com.brirarix.pehredaar.workers.MqttKeepAliveWorker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standins.DeviceStandIn;
import standins.HubStandIn;
import standins.StandIns;

/** The ways a command leaves the app and a reply comes back, each over real traffic on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Filled by the broker's interceptor on its own threads and read from the test thread, hence
     * copy-on-write lists. Each entry is the topic, a space and the UTF-8 payload, which the tests
     * split at the first space.
     */
    private final List<String> published = new CopyOnWriteArrayList<>();
    /**
     * Each entry is the client id, a space and the topic filter. The keep-alive checks look for
     * the app SIM as the client id.
     */
    private final List<String> subscribed = new CopyOnWriteArrayList<>();
    private Server broker;
    /**
     * Set only by the tests that need them, and tearDown closes each one only when it is non-null.
     */
    private DeviceStandIn deviceStandIn;
    private HubStandIn hub;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // Each publish and subscribe the broker sees is appended to the two lists. Session loop
        // errors are ignored.
        broker = StandIns.startBroker(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                published.add(msg.getTopicName() + " " + msg.getPayload().toString(StandardCharsets.UTF_8));
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscribed.add(msg.getClientID() + " " + msg.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
        if (deviceStandIn != null) deviceStandIn.close();
        if (hub != null) hub.close();
        broker.stopServer();
    }

    /** Waits, at most 15 s, for traffic that other threads carry. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 300 rounds with a 50 ms sleep give the 15 s limit. Each round calls idle() before
        // testing the condition, so work waiting on the main thread can complete it.
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    private void startHub() throws Exception {
        // device.devicehub.example is this machine (src/test/resources/hosts); HTTPS's port.
        hub = new HubStandIn(443);
    }

    /** Runs the HTTP service the app started, as Android would. */
    private static void runStartedHttpService() {
        // Robolectric records startService calls instead of running them. This takes the next
        // recorded start, checks that it names HttpResponseService, and runs create and
        // startCommand with start id 1.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(HttpResponseService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(HttpResponseService.class, intent).create().startCommand(0, 1);
    }

    private static boolean hasReply(DeviceClass device, String text) {
        for (MessageChart m : messages(device)) {
            // Only stored messages of type 2 whose text matches exactly count.
            if (m.getType() == 2 && m.getMessage().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void commandOverDataIsPublishedOnceTheClientConnects() throws Exception {
        // Saved before the tap because the published JSON must carry this number as APP_SIM.
        new LocalDataStorage(app()).saveSelectedSimNumber(APP_SIM);
        DeviceActivity activity = openDevice(storeDevice("Pass@1"));

        tap(activity, "ARM");
        // Publishing happens off the test thread, hence await. ARM must be seen before DISARM is
        // tapped so that the two entries keep this order in published.
        await("the queued ARM", () -> published.size() == 1);
        tap(activity, "DISARM");
        await("DISARM", () -> published.size() == 2);

        // A split limit of 2 keeps the JSON payload whole. Tracing the asserts: ARM goes to
        // pehredaar/req/ followed by the IMEI with RQST 1, and DISARM carries RQST 2.
        String[] arm = published.get(0).split(" ", 2);
        assertEquals("pehredaar/req/" + IMEI, arm[0]);
        JSONObject json = new JSONObject(arm[1]);
        assertEquals(IMEI, json.getString("DEVICE_SIM"));
        assertEquals(APP_SIM, json.getString("APP_SIM"));
        assertEquals("1", json.getString("RQST"));
        assertEquals("2", new JSONObject(published.get(1).split(" ", 2)[1]).getString("RQST"));
    }

    @Test
    public void commandOverDataWithoutImeiIsNotSent() throws Exception {
        // The empty IMEI is the sixth constructor argument, the same position AddDevice fills from
        // its IMEI field. The device then takes the id the database returns.
        DeviceClass device = new DeviceClass("Home", DEVICE_NO, 1, "Pass@1", APP_SIM, "", null);
        device.setDevice_ID(new DBDevice(app()).createDeviceObject(device));
        DeviceActivity activity = openDevice(device);

        tap(activity, "ARM");
        // A fixed wait rather than await, because the check is that nothing arrives. 500 ms gives
        // any publish time to reach the broker's interceptor.
        Thread.sleep(500);

        assertEquals("Device IMEI number not found", ShadowToast.getTextOfLatestToast());
        assertTrue(published.isEmpty());
    }

    @Test
    public void keepAliveConnectsAndSubscribesTheSavedSims() throws Exception {
        new LocalDataStorage(app()).saveSelectedSimNumber(APP_SIM);

        // The worker is enqueued directly instead of waiting for its periodic schedule. await then
        // watches for the subscription the worker makes for the saved SIM.
        WorkManager.getInstance(app()).enqueue(OneTimeWorkRequest.from(MqttKeepAliveWorker.class));

        await("the subscription", () -> subscribed.contains(APP_SIM + " pehredaar/resp/919999999999"));
    }

    /** The device stand-in answers, and the keep-alive work has subscribed the app's replies. */
    private void subscribeWithTheDeviceStandIn() throws Exception {
        deviceStandIn = new DeviceStandIn(StandIns.BROKER_URI);
        new LocalDataStorage(app()).saveSelectedSimNumber(APP_SIM);
        WorkManager.getInstance(app()).enqueue(OneTimeWorkRequest.from(MqttKeepAliveWorker.class));
        await("the subscription", () -> subscribed.contains(APP_SIM + " pehredaar/resp/919999999999"));
    }

    @Test
    public void deviceReplyOverMqttIsStoredAndShown() throws Exception {
        subscribeWithTheDeviceStandIn();
        DeviceClass device = storeDevice("Pass@1");
        DeviceActivity activity = openDevice(device);

        tap(activity, "ARM");

        // The reply travels from DeviceStandIn through the broker to the app and is stored. The
        // extra idle lets the resulting broadcast reach the open screen before the rows are
        // counted.
        await("the device's reply", () -> hasReply(device, "SUCCESS: RQST 1"));
        idle();
        // The row count after a tap and its reply is 2 here, while the FCM test below, with no
        // tap, shows 1.
        assertEquals(2, shownCount(activity));
    }

    @Test
    public void aQueuedRequestThatCannotBePublishedDoesNotStopReplies() throws Exception {
        subscribeWithTheDeviceStandIn();
        DeviceClass device = storeDevice("Pass@1");
        MqttManager mqtt = MqttManager.get(app());
        // With the client disconnected, the next two requests are held back. The reply to request
        // 2 shows that the request after the unpublishable one still went out and was answered.
        mqtt.disconnect();

        // Queued while disconnected: an IMEI typed with a '#' makes no topic a client may publish to.
        mqtt.publishRequest("12345#", APP_SIM, "1");
        mqtt.publishRequest(IMEI, APP_SIM, "2");

        await("the device's reply", () -> hasReply(device, "SUCCESS: RQST 2"));
    }

    @Test
    public void fcmReplyOfAKnownImeiIsStoredAndOthersAreNot() {
        DeviceClass device = storeDevice("Pass@1");
        DeviceActivity activity = openDevice(device);
        // The service is built, and its callback is called directly with RemoteMessage objects
        // made from plain Bundles of data keys.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle known = new Bundle();
        known.putString("RESP", "SUCCESS2: DISARMED");
        known.putString("DEVICE_SIM", IMEI);
        Bundle unknown = new Bundle();
        unknown.putString("RESP", "SUCCESS1: ARMED");
        unknown.putString("DEVICE_SIM", "555555555555555");

        service.onMessageReceived(new RemoteMessage(known));
        // The second message's DEVICE_SIM matches no stored IMEI, so only the first is stored, and
        // the open screen shows one row.
        service.onMessageReceived(new RemoteMessage(unknown));

        List<MessageChart> stored = messages(device);
        assertEquals(1, stored.size());
        assertEquals("SUCCESS2: DISARMED", stored.get(0).getMessage());
        idle();
        assertEquals(1, shownCount(activity));
    }

    private static StatusBarNotification smsNotification(String pkg, String sender, String text) {
        // The title carries the sender and the text carries the body. Stored messages take their
        // mobile number from the title, as the asserts below check.
        Notification notification = new Notification.Builder(app(), "default_channel")
                .setContentTitle(sender).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void smsNotificationFromAListedAppIsStoredOncePerHalfSecond() throws InterruptedException {
        DeviceClass device = storeDevice("Pass@1");
        MyNotificationListenerService listener = Robolectric.buildService(MyNotificationListenerService.class).create().get();

        // Trace: this post comes from a package not on the listener's list and is dropped. The
        // second is stored. The third comes within half a second of it and is dropped. After 600
        // ms the stranger's number matches no device and is dropped, and 600 ms later DISARMED is
        // stored.
        listener.onNotificationPosted(smsNotification("com.whatsapp", DEVICE_NO, "from another app"));
        listener.onNotificationPosted(smsNotification("com.android.mms", DEVICE_NO, "SUCCESS1: ARMED"));
        listener.onNotificationPosted(smsNotification("com.android.mms", DEVICE_NO, "too soon"));
        Thread.sleep(600);
        listener.onNotificationPosted(smsNotification("com.android.mms", "+910000000000", "stranger"));
        Thread.sleep(600);
        listener.onNotificationPosted(smsNotification("com.android.mms", DEVICE_NO, "SUCCESS2: DISARMED"));

        Thread.sleep(600);
        // A conversation whose newest message is the user's own: that message has no sender.
        Notification conversation = new Notification.Builder(app(), "default_channel")
                .setStyle(new Notification.MessagingStyle("Me")
                        .addMessage("SUCCESS1: ARMED", 1L, DEVICE_NO)
                        .addMessage("2", 2L, (CharSequence) null))
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // A MessagingStyle notification whose newest message has a null sender must not add a
        // third stored message.
        listener.onNotificationPosted(new StatusBarNotification("com.android.mms", "com.android.mms", 2, null,
                Process.myUid(), 0, conversation, Process.myUserHandle(), null, System.currentTimeMillis()));

        // Exactly two messages are stored, in the order they were posted.
        List<MessageChart> stored = messages(device);
        assertEquals(2, stored.size());
        assertEquals("SUCCESS1: ARMED", stored.get(0).getMessage());
        assertEquals(DEVICE_NO, stored.get(0).getMobileNumber());
        assertEquals("SUCCESS2: DISARMED", stored.get(1).getMessage());
    }

    @Test
    public void repliesAreSpokenWhileAutoSpeakerIsOnAndImportantOnesRepeat() {
        storeDevice("Pass@1");
        MyInternalBroadCast broadcaster = new MyInternalBroadCast(app());

        // Auto speaker is on at this point, so a reply starts TtsForegroundService with the text
        // after the status prefix: SUCCESS1: ARMED gives ARMED.
        broadcaster.sendInternalBroadcast(IMEI, "SUCCESS1: ARMED", 1L, false);
        Intent speak = shadowOf(app()).getNextStartedService();
        assertEquals(TtsForegroundService.class.getName(), speak.getComponent().getClassName());
        assertEquals("ARMED", speak.getStringExtra(TtsForegroundService.EXTRA_TEXT));

        broadcaster.sendInternalBroadcast(IMEI, "IMPORTANT MESSAGE: DOOR OPEN", 2L, false);
        Intent important = shadowOf(app()).getNextStartedService();
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // Exact alarms are allowed before the service runs, since the repeat is checked through
        // AlarmManager's next scheduled alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long now = System.currentTimeMillis();
        Robolectric.buildService(TtsForegroundService.class, important).create().startCommand(0, 1);
        // An IMPORTANT MESSAGE switches repeat speaking on in LocalDataStorage, which
        // MainActivity's menu then shows as checked.
        assertTrue(new LocalDataStorage(app()).isRepeatSpeakerOn());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The repeat must be due at least 60 s and under 65 s after now. The 5 s margin covers the
        // time the service takes to start.
        assertTrue(alarm.getTriggerAtMs() - now >= 60_000 && alarm.getTriggerAtMs() - now < 65_000);
        assertEquals("REPEAT_SPEAK", shadowOf(alarm.operation).getSavedIntent().getAction());

        new LocalDataStorage(app()).saveAutoSpeakerState(false);
        broadcaster.sendInternalBroadcast(IMEI, "SUCCESS2: DISARMED", 3L, false);
        // With auto speaker off, no service start is recorded at all.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void repeatAlarmAfterARestartSpeaksItsTextAndTheServiceGivesBackTheAudioFocus() {
        new LocalDataStorage(app()).saveRepeatSpeakState(true);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IN"));
        // Built like the alarm AlarmManager delivers: only the REPEAT_SPEAK action and the text,
        // with no earlier service state.
        Intent alarm = new Intent(app(), TtsForegroundService.class).setAction("REPEAT_SPEAK")
                .putExtra(TtsForegroundService.EXTRA_TEXT, "IMPORTANT MESSAGE: DOOR OPEN");
        ServiceController<TtsForegroundService> service =
                Robolectric.buildService(TtsForegroundService.class, alarm).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test finishes the engine's initialisation itself with SUCCESS, and only after that
        // is the alarm's text spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("IMPORTANT MESSAGE: DOOR OPEN", shadowOf(tts).getLastSpokenText());

        // A second start command, then destroy. The focus request held at that point must be the
        // very object that is abandoned.
        service.startCommand(0, 2);
        AudioManager audio = app().getSystemService(AudioManager.class);
        AudioFocusRequest focus = shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest;
        service.destroy();
        assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void openingADeviceScreenRegistersTheFcmKeyWithTheHub() throws Exception {
        startHub();
        openDevice(storeDevice("Pass@1"));

        runStartedHttpService();

        // The app SIM is the key under which the hub stores the FCM token.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        await("the key at the hub", () -> token.equals(hub.fcmKeys.get(APP_SIM)));
    }

    @Test
    public void httpRequestIsPolledUntilTheHubAnswersAndTheReplyIsStored() throws Exception {
        startHub();
        DeviceClass device = storeDevice("Pass@1");
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                ShadowNetworkCapabilities.newInstance());
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        // Command 4 followed by a newline. The stored reply expected from the hub is SUCCESS: RQST
        // 4.
        new HttpApiHelper(app()).sendDirectDataMSGAndGetResp(APP_SIM, IMEI, "4\n");
        runStartedHttpService();

        await("the hub's reply", () -> hasReply(device, "SUCCESS: RQST 4"));
    }

    @Test
    public void httpPostIsRetriedUntilTheHubAnswersSuccess() throws Exception {
        new HttpApiHelper(app()).sendDirectDataMSG(APP_SIM, IMEI, "{\"DEVICE_SIM\":\"" + IMEI + "\",\"RQST\":\"1\"}");
        runStartedHttpService();
        // The hub is not listening yet, so the first post fails. The pause lets that attempt
        // finish before the hub starts.
        Thread.sleep(1000);

        startHub();
        // Advancing the main looper by 10 s runs retries posted with a delay. await then waits for
        // the hub to record RQST 1 under the IMEI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        await("the retried request", () -> "1".equals(hub.requests.get(IMEI)));
    }

    @Test
    public void directSmsGoesThroughTheChosenSimOnlyWithPhoneStatePermission() {
        // Slot numbers are 1-based. Slot 2 maps to the second active subscription, id 12, and slot
        // 1 to id 11.
        SMSUtil sms = new SMSUtil(app(), null);
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).buildSubscriptionInfo());

        // Without READ_PHONE_STATE, nothing is sent on subscription 12.
        sms.sendDirectSMSMSG(2, DEVICE_NO, "1\n");
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(12)).getLastSentTextMessageParams());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sms.sendDirectSMSMSG(2, DEVICE_NO, "1\n");
        assertEquals("1\n", shadowOf(SmsManager.getSmsManagerForSubscriptionId(12)).getLastSentTextMessageParams().getText());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(11)).getLastSentTextMessageParams());

        // A text longer than one SMS goes out through the multipart call, and joining its parts
        // gives back the whole text.
        String longText = "5Pass@1#" + "9".repeat(200) + "\n";
        sms.sendDirectSMSMSG(1, DEVICE_NO, longText);
        List<String> parts = shadowOf(SmsManager.getSmsManagerForSubscriptionId(11)).getLastSentMultipartTextMessageParams().getParts();
        assertEquals(longText, String.join("", parts));

        // With only one active subscription left, slot 2 has nothing to map to, so no message is
        // sent on id 12.
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo());
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(12)).clearLastSentTextMessageParams();
        sms.sendDirectSMSMSG(2, DEVICE_NO, "1\n");
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(12)).getLastSentTextMessageParams());
    }

    @Test
    public void smsResultsAreReportedOnTheOpenDeviceScreen() {
        openDevice(storeDevice("Pass@1"));

        // Each result reaches the open DeviceActivity as an ordered broadcast with the given
        // result code, and is reported as the toast checked after it.
        sendSmsResult(GridViewAdapter.SENT, Activity.RESULT_OK);
        assertEquals("SMS Sent Successfully", ShadowToast.getTextOfLatestToast());
        sendSmsResult(GridViewAdapter.SENT, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("SMS Failed: No Service", ShadowToast.getTextOfLatestToast());
        sendSmsResult(GridViewAdapter.DELIVERED, Activity.RESULT_CANCELED);
        assertEquals("SMS Not Delivered", ShadowToast.getTextOfLatestToast());
    }

    /** What the radio does with the PendingIntents that SMSUtil hands to SmsManager. */
    private static void sendSmsResult(String action, int resultCode) {
        // The result code is the ordered broadcast's initial code. setPackage keeps delivery
        // inside the app, and idle then runs the receivers.
        app().sendOrderedBroadcast(new Intent(action).setPackage(app().getPackageName()), null, null, null, resultCode, null, null);
        idle();
    }
}
