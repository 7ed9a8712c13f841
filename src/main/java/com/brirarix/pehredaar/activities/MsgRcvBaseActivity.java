/*
 * Ties one local broadcast receiver to the activity's lifetime. It is registered in onCreate and
 * unregistered in onDestroy, so subclasses get reply broadcasts through onInternalMessage only
 * between those two calls.
 */
package com.brirarix.pehredaar.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.broadcasts.MyInternalBroadCast;

/**
 * Base of the screens that show replies: while the screen lives, every local
 * MyInternalBroadCast.ACTION_MSG_RECEIVED broadcast is handed to onInternalMessage.
 */
public abstract class MsgRcvBaseActivity extends AppCompatActivity {

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values come from extras. A missing timestamp arrives as 0 and a missing chart
            // message as null, and onInternalMessage receives them unchanged.
            MessageChart chartMsg = (MessageChart) intent.getSerializableExtra(MyInternalBroadCast.EXTRA_CHART_MESSAGE);
            onInternalMessage(chartMsg, intent.getLongExtra(MyInternalBroadCast.EXTRA_TIMESTAMP, 0L));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter(MyInternalBroadCast.ACTION_MSG_RECEIVED));
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy, with the same LocalBroadcastManager instance used to
        // register in onCreate, so no broadcast reaches this screen once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    protected abstract void onInternalMessage(MessageChart chartMsg, long timestamp);
}
