/*
 * Makes the OkHttp calls that HttpResponseService asks for. sendData fires one POST and logs the
 * reply. sendDataWithRetry posts again after 10-second delays until the body contains
 * "success":true or four retries are used up. sendDataAndPollForResponse posts once, and on a
 * "STATUS":"SUCCESS" reply starts a worker thread that polls the reply endpoint every 10 seconds
 * for up to 90 seconds. A non-empty RESP found by polling is handed to MyInternalBroadCast as a
 * data reply.
 */
package com.brirarix.pehredaar.smsengine.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpHelper {

    private final Context context;
    private final OkHttpClient client;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * MAX_RETRIES counts retries after the first attempt, so one send makes at most five POSTs,
     * each spaced by RETRY_DELAY_MS plus the time the request takes.
     */
    private static final int MAX_RETRIES = 4;
    private static final int RETRY_DELAY_MS = 10_000;
    private static final String TAG = "HttpHelper";
    /**
     * Holds only the most recently scheduled retry; a success removes that one from retryHandler.
     */
    private Runnable retryRunnable;
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    public HttpHelper(Context context) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpClient();
    }
    /**
     * Posts once, with no retry and no online check; failures and replies are only logged.
     */
    public void sendData(String url, String jsonData, String mobileNumber) {
        RequestBody body = RequestBody.create(jsonData, JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "SendData failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response, which releases the connection once the
                // body has been read.
                try (Response resp = response) {
                    String responseData = resp.body() != null ? resp.body().string() : "";
                    Log.d(TAG, "SendData response: " + responseData);
                }
            }
        });
    }

    public void sendDataWithRetry(String postUrl, String postJson, String mobileNumber) {
        attemptPostOnly(postUrl, postJson, mobileNumber, 0);
    }

    /**
     * retryCount is 0 on the first attempt, so the log numbers attempts from 1.
     */
    private void attemptPostOnly(String postUrl, String postJson, String mobileNumber, int retryCount) {
        Log.d(TAG, "Attempt POST only #" + (retryCount + 1) + " to " + postUrl);

        RequestBody postBody = RequestBody.create(postJson, JSON);
        Request postRequest = new Request.Builder()
                .url(postUrl)
                .post(postBody)
                .build();

        client.newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "POST only failed: " + e.getMessage());
                // A network failure takes the same retry path as an unsuccessful reply.
                scheduleRetry(postUrl, postJson, mobileNumber, retryCount);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String postResp;
                try (Response resp = response) {
                    postResp = resp.body() != null ? resp.body().string() : "";
                }

                Log.d(TAG, "POST only response: " + postResp);

                // Success needs an HTTP 2xx status and the exact substring "success":true with no
                // spaces, so "success": true is treated as a failure and retried. isSuccessful
                // still works after the response is closed because it only reads the stored status
                // code.
                if (response.isSuccessful() && postResp.contains("\"success\":true")) {
                    Log.d(TAG, "POST only success for mobileNumber=" + mobileNumber);
                    if (retryRunnable != null) {
                        retryHandler.removeCallbacks(retryRunnable);
                    }
                } else {
                    Log.e(TAG, "POST only not successful, retrying...");
                    scheduleRetry(postUrl, postJson, mobileNumber, retryCount);
                }
            }
        });
    }

    private void scheduleRetry(String postUrl, String postJson, String mobileNumber, int retryCount) {
        // Example: a failure at retryCount 3 schedules attempt #5 with count 4; if that attempt
        // also fails, 4 is not below MAX_RETRIES, so the retries stop.
        if (retryCount < MAX_RETRIES) {
            retryRunnable = () -> attemptPostOnly(postUrl, postJson, mobileNumber, retryCount + 1);
            // The delay runs on the main looper, so each retry is enqueued from the main thread
            // while OkHttp does the network work on its own threads.
            retryHandler.postDelayed(retryRunnable, RETRY_DELAY_MS);
        } else {
            Log.e(TAG, "Max retries reached for POST only. Giving up.");
        }
    }


    public void sendDataAndPollForResponse(String postUrl, String postJson,
                                            String getUrl, String getJson,
                                            String mobileNumber) {

        Log.d(TAG, "sendDataAndPollForResponse: postUrl=" + postUrl + ", postJson=" + postJson);
        Log.d(TAG, "sendDataAndPollForResponse: getUrl=" + getUrl + ", getJson=" + getJson);
        Log.d(TAG, "sendDataAndPollForResponse: mobileNumber=" + mobileNumber);

        // First request - POST
        RequestBody postBody = RequestBody.create(postJson, JSON);
        Request postRequest = new Request.Builder()
                .url(postUrl)
                .post(postBody)
                .build();

        // The online check runs after the request is built but before it is sent. The toast is
        // shown on the caller's thread, which is the main thread when called from
        // HttpResponseService.onStartCommand.
        if (!isOnline()) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }

        client.newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "POST failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String postResp;
                try (Response resp = response) {
                    postResp = resp.body() != null ? resp.body().string() : "";
                }

                Log.d(TAG, "POST response: " + postResp);

                // Polling starts only after an HTTP 2xx reply whose body contains
                // "STATUS":"SUCCESS" exactly; this route has no retry for a failed POST.
                if (response.isSuccessful() && postResp.contains("\"STATUS\":\"SUCCESS\"")) {
                    Log.d(TAG, "POST success, start polling for /getRESP...");
                    // With a 90 s window and a 10 s interval, polls run at about 0, 10, …, 80 s,
                    // which makes nine, or fewer if requests are slow.
                    pollForResponse(getUrl, getJson, mobileNumber, 90000, 10000); // 90s max
                } else {
                    Log.e(TAG, "POST not successful, skipping polling.");
                }
            }
        });
    }

    /** Poll /getRESP until timeout or final response */
    private void pollForResponse(String getUrl, String getJson, String mobileNumber,
                                 long timeoutMs, long intervalMs) {
        // startTime is taken before the thread starts, so the window includes the thread's
        // start-up and the time each request takes.
        long startTime = System.currentTimeMillis();

        // A separate thread is used because execute() blocks and the loop sleeps between polls.
        new Thread(() -> {
            boolean gotFinalResponse = false;

            while ((System.currentTimeMillis() - startTime) < timeoutMs && !gotFinalResponse) {
                // Each poll is a POST carrying getJson.
                RequestBody getBody = RequestBody.create(getJson, JSON);
                Request getRequest = new Request.Builder()
                        .url(getUrl)
                        .post(getBody)
                        .build();

                try (Response getResp = client.newCall(getRequest).execute()) {
                    String respData = getResp.body() != null ? getResp.body().string() : "";
                    Log.d(TAG, "Polling response: " + respData);

                    // Any JSON with a non-blank RESP ends polling; a body that cannot be parsed,
                    // or that has no RESP, leads to another poll.
                    if (isFinalResponse(respData)) {
                        gotFinalResponse = true;

                        MyInternalBroadCast myInternalBroadCast = new MyInternalBroadCast(context);

                        final long time = System.currentTimeMillis();
                        JSONObject resp = new JSONObject(respData);
                        String RESP = resp.optString("RESP", "");

                        // Passing false makes MyInternalBroadCast match mobileNumber against
                        // device IMEIs; time is when the reply arrived, not when the request was
                        // sent.
                        myInternalBroadCast.sendInternalBroadcast(mobileNumber, RESP, time, false);
                    }
                } catch (Exception e) {
                    // Network and JSON errors are logged, and the loop continues after the usual
                    // sleep.
                    Log.e(TAG, "Polling error: " + e.getMessage());
                }

                if (!gotFinalResponse) {
                    try {
                        // An interrupt only cuts the current sleep short; the loop keeps running
                        // until the timeout or a final reply.
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            if (!gotFinalResponse) {
                Log.w(TAG, "Polling timed out with no final response.");
            }
        }).start();
    }

    /**
     * Returns true when STATUS is ERROR, ignoring case. The JSON is cut from the first { to the
     * last }, so surrounding text is ignored: reply {"STATUS":"error"} gives true. If parsing
     * fails, a regex looks for "STATUS":"ERROR" with any spacing around the colon. Null gives
     * false.
     */
    public static boolean getAllPendingResponse(String rawMessage){
        if (rawMessage == null) return false;

        String jsonPart = rawMessage;
        int s = rawMessage.indexOf('{');
        int e = rawMessage.lastIndexOf('}');
        if (s >= 0 && e > s) {
            jsonPart = rawMessage.substring(s, e + 1);
        }

        try {
            JSONObject obj = new JSONObject(jsonPart);
            String status = obj.optString("STATUS", "");
            return "ERROR".equalsIgnoreCase(status);
        } catch (Exception ex) {
            return Pattern.compile("\"STATUS\"\\s*:\\s*\"ERROR\"",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(rawMessage).find();
        }

    }

    /** Helper to check if response contains RESP key with value */
    private boolean isFinalResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A RESP that is blank, only whitespace, or JSON null does not count as final.
            return obj.has("RESP") && !obj.isNull("RESP") && !obj.getString("RESP").trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Check if device has active internet connection */
    public boolean isOnline() {
        // Online means the active network reports Wi-Fi, cellular, Ethernet or VPN transport;
        // reading it needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network nw = cm.getActiveNetwork();
        if (nw == null) return false;

        NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
        return actNw != null && (
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        );
    }

}
