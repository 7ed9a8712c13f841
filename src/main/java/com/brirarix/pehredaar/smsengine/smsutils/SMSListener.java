package com.brirarix.pehredaar.smsengine.smsutils;

/**
 * Listener for SMS events.
 */
public interface SMSListener {
    /**
     * Called once per sent broadcast; success is true only for RESULT_OK.
     */
    void onSMSSent(boolean success);
    void onSMSDelivered(boolean success);
}
