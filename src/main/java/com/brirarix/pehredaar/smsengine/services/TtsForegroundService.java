/*
 * Foreground service that speaks incoming text aloud with TextToSpeech. While the stored repeat
 * setting is on, it re-speaks the text every minute through an exact alarm that restarts the
 * service with action REPEAT_SPEAK. onStartCommand takes a wake lock, treats the text as new or as
 * a repeat, and speaks at once if the engine is ready; otherwise onInit speaks queuedText after
 * initialising. New text starting with "IMPORTANT MESSAGE" turns repeat on; other new text turns
 * it off. A finished utterance releases the wake lock and stops the service, and onDestroy shuts
 * the engine and gives back audio focus.
 */
package com.brirarix.pehredaar.smsengine.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.util.Locale;
import java.util.UUID;

public class TtsForegroundService extends Service implements TextToSpeech.OnInitListener {

    public static final String  TAG = "TtsForegroundService";

    /**
     * Static, so the text to repeat outlives a single service instance within the process. The
     * REPEAT_SPEAK path reads this field, and the alarm intent's extra once the process was
     * restarted and the field is empty.
     */
    private static String queuedText;

    LocalDataStorage localData;

    private TextToSpeech tts;

    /**
     * Set only in onInit, once the engine has initialised and en-IN is usable. Until then, start
     * commands skip speaking and leave the text in queuedText for onInit.
     */
    private boolean isTtsReady = false;

    /**
     * Created on the first start command and reused while still held. It is released in onDone or
     * in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    private AudioFocusRequest focusRequest;

    public static final String EXTRA_TEXT = "text_to_speak";

    /**
     * Prefix compared against the trimmed, upper-cased text to mark a message for repeating.
     */
    private String RepeatMsgFilter = "IMPORTANT MESSAGE";

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    @Override
    public void onCreate() {
        super.onCreate();
        localData = new LocalDataStorage(getApplicationContext());
        tts = new TextToSpeech(TtsForegroundService.this, this); // create text-to-speech object
        // Foreground is entered in onCreate, before any start command runs, under notification id
        // 123.
        startForeground(123, buildNotification());
        ensureExactAlarmPermission();
    }

    /**
     * On Android 12+ without exact-alarm permission, opens this package's settings screen to
     * request it. The result is not awaited, so scheduleNextAlarm checks the permission again.
     */
    private void ensureExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager am = getSystemService(AlarmManager.class);
            if (!am.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm 60 seconds out that starts this service with REPEAT_SPEAK,
     * carrying queuedText as an extra; setExactAndAllowWhileIdle lets it fire during Doze. Each
     * start made while repeat is on arms the next alarm, which forms a chain.
     */
    private void scheduleNextAlarm() {

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!am.canScheduleExactAlarms()) {
                // Permission not granted, avoid crash
                Log.w(TAG, "Exact alarm permission not granted \u2014 skipping schedule");
                return;
            }
        }

        Intent i = new Intent(this, TtsForegroundService.class)
                .setAction("REPEAT_SPEAK")
                .putExtra(EXTRA_TEXT, queuedText);

        // To use FLAG_IMMUTABLE from Android 12 (API 31) or later
        PendingIntent pi = PendingIntent.getService(
                this, 0, i,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerMillis = System.currentTimeMillis() + 60_000; // after a minute again play repeat message
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMillis, pi);
    }

    /**
     * Builds an intent with the same component, action and request code as scheduleNextAlarm.
     * Extras don't count when PendingIntents are matched, so cancel removes that pending repeat
     * alarm.
     */
    void cancelRepeatAlarm(Context context) {
        Intent intent = new Intent(context, TtsForegroundService.class);
        intent.setAction("REPEAT_SPEAK");

        // To use FLAG_IMMUTABLE from Android 12 (API 31) or later
        PendingIntent pending = PendingIntent.getService(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pending);
        Log.d("TTS", "Repeat alarm cancelled");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: **********");
        // 1. Acquire WakeLock to keep CPU alive
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "App:TtsWakeLock");
            wakeLock.acquire(10 * 60 * 1000L);  // timeout safety e.g. 10 minutes
            Log.d(TAG, "WakeLock acquired");
        }

        String action = intent.getAction();
        String text = intent.getStringExtra(EXTRA_TEXT);


        // On a repeat alarm, the static queuedText is kept if this process still has it. The
        // alarm's extra is used only when the field is empty.
        if ("REPEAT_SPEAK".equals(action)) {
            // This is a repeated speak alarm
            if (queuedText == null) queuedText = text;

            if (localData.isRepeatSpeakerOn()) {
                Log.d(TAG, "onStartCommand: REPEAT_SPEAK - repeat is ON");
                if (isTtsReady && queuedText != null) {
                    setAudioAttributes();
                    speakText(queuedText);
                }
            } else {
                Log.d(TAG, "onStartCommand: REPEAT_SPEAK - repeat is OFF. Skipping.");
                // With repeat off, the text waiting for onInit becomes a closing notice, so a
                // still-initialising engine speaks that instead of the repeated message.
                queuedText = "Repeat Speaker Off, Thank you.";
            }

        } else {
            // First call with a new message
            queuedText = text;
            Log.d(TAG, "onStartCommand: Initial message received");

            // 2. Define audio stream for speech
            if (isTtsReady) {
                setAudioAttributes();
                // The raw text is spoken here, without the instruction that repeatSpeakEnable
                // appends next. The appended form is what onInit and later repeats speak.
                speakText(text);
            }

            // Must run before the repeat check below, because it decides from this new text
            // whether repeat is on.
            repeatSpeakEnable(queuedText);
        }

        // Repeat scheduler instance

        if (localData.isRepeatSpeakerOn()) {
            Log.d(TAG, "onStartCommand: Repeat Speak ON,Scheduling Alarm");
            // Reached for both new and repeat starts, so every start while repeat is on arms the
            // next alarm a minute later.
            scheduleNextAlarm();
        } else {
            Log.d(TAG, "onStartCommand: Repeat Speak OFF \u2014 no alarm scheduled");
        }

        // The system won't restart a killed service on its own, so repeats depend on the alarm.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Any result other than missing data or not supported counts as ready, including the
            // codes that say only the language or country is available.
            int res = tts.setLanguage(new Locale("en", "IN"));
            if (res != TextToSpeech.LANG_MISSING_DATA &&
                    res != TextToSpeech.LANG_NOT_SUPPORTED) {
                isTtsReady = true;
                Log.d(TAG, "onInit: ****222222222222");
                // Speaks text that arrived while the engine was still initialising.
                if (queuedText != null) {
                    speakText(queuedText);
                } else {
                    Log.d(TAG, "onInit: queuedText is NULL");
                }
            }
        }
    }

    /**
     * Example: "  Important message: gate open" is trimmed and upper-cased, so it starts with the
     * prefix. queuedText becomes the trimmed text plus the stop instruction, and repeat is saved
     * as on. "Hello" or null saves repeat off and leaves queuedText unchanged.
     */
    void repeatSpeakEnable(String text) {
        if (text != null && text.trim().toUpperCase().startsWith(RepeatMsgFilter)) {
            // Add last line text to repeat message
            queuedText = text.trim() + ". To stop the repeat message speak, go to menu and switch off repeat speaker button.";

            // Enable Repeat Speak instance
            localData.saveRepeatSpeakState(true);
            Log.d(TAG, "repeatSpeakEnable: repeat speaker enabled, repeat button ON");
        } else {
            // Cancel Repeat Speak instance
            localData.saveRepeatSpeakState(false);
            Log.d(TAG, "repeatSpeakEnable: repeat speaker disabled, repeat button OFF");
        }
    }

    /**
     * Runs on every build. Creating a channel with an id that already exists doesn't reset that
     * channel's settings.
     */
    private Notification buildNotification() {
        // Create notification channel for Android 8+
        NotificationChannel channel = new NotificationChannel(
                "tts_channel", "TTS Service", NotificationManager.IMPORTANCE_LOW
        );
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        return new NotificationCompat.Builder(this, "tts_channel")
                .setContentTitle("Speaking message")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setOngoing(true)
                .build();
    }

    /**
     * Called before each speak. Media usage with speech content routes TTS like media, and a
     * transient focus request asks other audio to pause. The request is kept in a field so
     * onDestroy can abandon it.
     */
    private void setAudioAttributes() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        tts.setAudioAttributes(attributes);

        focusRequest = new AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .build();

        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusRequest);
    }


    private void speakText(String text) {

        // Null or empty text stops the whole service, not just this speak call.
        if (text == null || text.isEmpty()) {
            Log.d(TAG, "speakText: is empty");
            stopSelf(); // stop service if empty
            return;
        }

        if (isTtsReady) {
            Log.d(TAG, "speakText: TTS starting...");

            // A sentence longer than the engine's limit keeps only its first part; with a limit of
            // 4000, a 5000-character sentence loses its last 1000 characters.
            int maxLength = TextToSpeech.getMaxSpeechInputLength();

            // Split by sentence ("." followed by space)
            String[] sentences = text.split("\\. ");

            // Splitting on ". " removes that separator. Each piece is queued with QUEUE_ADD and
            // its own random id, so pieces play in order after anything already queued.
            for (String sentence : sentences) {
                if (sentence.length() > maxLength) {
                    sentence = sentence.substring(0, maxLength);
                }

                tts.speak(sentence, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString());
                Log.d(TAG, "speakText: TTS speaking...");
            }
        } else {
            Log.d(TAG, "speakText: TTS Failed to start");
        }

        // onDone runs for each finished utterance; the first one to finish releases the wake lock
        // and calls stopSelf.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) { }

            @Override
            public void onDone(String utteranceId) {
                Log.d(TAG, "onDone: Stop service -- speech done.");
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    Log.d(TAG, "onDone: WakeLock released");
                }

                stopSelf(); // stop service after speech done
            }
            @Override
            public void onError(String utteranceId) {}
        });
    }

    @Override
    public void onDestroy() {
        // Shutting down the engine stops any speech still queued.
        tts.shutdown();
        // Gives back the focus taken for the speech, so other audio resumes.
        if (focusRequest != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocusRequest(focusRequest);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.d(TAG, "onDestroy: WakeLock released");
        }
        super.onDestroy();
    }
}
