/*
 * A broadcast receiver whose onReceive body is empty, so any broadcast it receives is dropped.
 */
package com.priveria.clock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class timerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
