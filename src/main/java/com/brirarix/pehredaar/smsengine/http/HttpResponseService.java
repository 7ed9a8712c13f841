/*
 * A short-lived started service that reads a request description from intent extras and hands it
 * to a new HttpHelper. A post URL with post data plus both poll extras selects post-then-poll;
 * post data alone selects post with retries; any other combination sends nothing. The service
 * stops itself right after handing the work over, while HttpHelper's callbacks, Handler and
 * polling thread go on running.
 */
package com.brirarix.pehredaar.smsengine.http;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class HttpResponseService extends Service {

    private static final String TAG = "HttpResponseService";

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_POST_DATA = "extra_post_data";
    public static final String EXTRA_SEND_MOBNO = "send_mobile_number";

    public static final String EXTRA_GET_URL = "extra_get_url";
    public static final String EXTRA_GET_JSON = "extra_get_json";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes straight to stopSelf.
        if (intent != null) {
            String postUrl = intent.getStringExtra(EXTRA_URL);
            String postData = intent.getStringExtra(EXTRA_POST_DATA);
            String mobileNumber = intent.getStringExtra(EXTRA_SEND_MOBNO);

            String getUrl = intent.getStringExtra(EXTRA_GET_URL);
            String getJson = intent.getStringExtra(EXTRA_GET_JSON);

            HttpHelper httpHelper = new HttpHelper(getApplicationContext());

            if (postUrl != null && !postUrl.isEmpty()) {
                // Case 1: POST + GET polling
                if (postData != null && !postData.isEmpty() && getUrl != null && getJson != null) {
                    Log.d(TAG, "Sending POST then polling /getRESP...");
                    httpHelper.sendDataAndPollForResponse(
                            postUrl, postData,
                            getUrl, getJson, mobileNumber
                    );
                }
                // Case 2: POST only with retry on failure
                else if (postData != null && !postData.isEmpty()) {
                    Log.d(TAG, "Sending POST (no polling)...");
                    httpHelper.sendDataWithRetry(postUrl, postData, mobileNumber);
                }
                // Case 3: no POST data, nothing is sent
                else {
                    Log.d(TAG, "Sending GET request...");
                }
            }
        }

        // stopSelf runs for every intent, even while requests are still in flight.
        // START_NOT_STICKY means the system does not recreate the service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started with startService.
        return null;
    }
}
