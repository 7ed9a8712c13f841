/*
 * Builds intents for HttpResponseService, which does the network work itself. There are two
 * routes. The first posts JSON holding DEVICE_SIM, APP_SIM and the trimmed RQST, then polls for a
 * reply with a body holding only the two SIM fields. The second posts the given text unchanged and
 * relies on retries. The public wrappers tie these routes to the fixed request, reply and
 * FCM-registration endpoints.
 */
package com.brirarix.pehredaar.smsengine.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class HttpApiHelper  {

    private final Context context;
    private static final String TAG = "HttpApiHelper";

    /**
     * POSTURL receives requests, GETURL is the address HttpHelper polls for the reply, and
     * POSTFCMURL takes the FCM key.
     */
    String POSTURL = "https://device.devicehub.example/sendRQST";
    String GETURL = "https://device.devicehub.example/getRESP";
    String POSTFCMURL = "https://device.devicehub.example/registerFCM";

    public HttpApiHelper(Context context) {
        this.context = context.getApplicationContext();
    }
    /**
     * A null Message throws on trim() inside the try block, and like any other error here it is
     * only logged, so callers get no sign that nothing was sent.
     */
    protected void sendHttpRqstAndGetResp(String postUrl, String getUrl, String SelectedSimNumber, String MobileNo, String Message) {
        try {
            JSONObject json = new JSONObject();
            json.put("DEVICE_SIM", MobileNo);
            json.put("APP_SIM", SelectedSimNumber);
            json.put("RQST", Message.trim());
            String postJson = json.toString();

            // The poll body leaves out RQST; HttpHelper posts this same body to getUrl on every
            // poll.
            JSONObject json1 = new JSONObject();
            json1.put("DEVICE_SIM", MobileNo);
            json1.put("APP_SIM", SelectedSimNumber);
            String getJson = json1.toString();

            // Start service
            Intent serviceIntent = new Intent(context, HttpResponseService.class);
            serviceIntent.putExtra(HttpResponseService.EXTRA_URL, postUrl);
            serviceIntent.putExtra(HttpResponseService.EXTRA_POST_DATA, postJson);
            serviceIntent.putExtra(HttpResponseService.EXTRA_SEND_MOBNO, MobileNo);
            serviceIntent.putExtra(HttpResponseService.EXTRA_GET_URL, getUrl);
            serviceIntent.putExtra(HttpResponseService.EXTRA_GET_JSON, getJson);
            // Supplying both EXTRA_GET_URL and EXTRA_GET_JSON is what makes HttpResponseService
            // choose its post-then-poll case.
            context.startService(serviceIntent);

            Log.d(TAG, "Request sent via HttpResponseService: POST -> GET polling started.");

        } catch (Exception e) {
            Log.e(TAG, "Error starting request (POST + GET polling): " + e.getMessage(), e);
        }
    }
    /**
     * Message is posted as given, so it must already be the JSON body. With no GET extras, the
     * service takes its post-only path with retries. SelectedSimNumber is not placed in the
     * intent.
     */
    public void sendHttpRqstRetrySuccess(String postUrl, String SelectedSimNumber, String MobileNo, String Message) {
        try {

            // Start service
            Intent serviceIntent = new Intent(context, HttpResponseService.class);
            serviceIntent.putExtra(HttpResponseService.EXTRA_URL, postUrl);
            serviceIntent.putExtra(HttpResponseService.EXTRA_POST_DATA, Message);
            serviceIntent.putExtra(HttpResponseService.EXTRA_SEND_MOBNO, MobileNo);
            context.startService(serviceIntent);

            Log.d(TAG, "Request sent via HttpResponseService: POST only (with retry).");

        } catch (Exception e) {
            Log.e(TAG, "Error starting request (POST only): " + e.getMessage(), e);
        }
    }

    public void sendDirectDataMSGAndGetResp(String SelectedSimNumber, String MobileNo, String Message) {
        sendHttpRqstAndGetResp(POSTURL, GETURL, SelectedSimNumber, MobileNo, Message);
    }

    public void sendDirectDataMSG(String SelectedSimNumber, String MobileNo, String Message) {
        sendHttpRqstRetrySuccess(POSTURL, SelectedSimNumber, MobileNo, Message);
    }

    public void SendFcmKeyToServer(String MobSimNo, String Message) {
        // The same number fills both SIM arguments, but only MobileNo reaches the service, as
        // EXTRA_SEND_MOBNO.
        sendHttpRqstRetrySuccess(POSTFCMURL, MobSimNo, MobSimNo, Message);
        Log.d(TAG, "SendFcmKeyToServer: Message ->" + Message);
    }


}
