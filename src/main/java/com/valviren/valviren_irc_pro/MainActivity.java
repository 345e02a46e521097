/*
 * Launcher activity. It hands each service event on to the log, where the chat screen would
 * consume it, and starts KeepAliveService with ACTION_START.
 */
package com.valviren.valviren_irc_pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import kotlin.Unit;

public final class MainActivity extends Activity {
    public static final String TAG = "KeepAliveEvent";

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeepAliveService.Companion.setOnNativeEvent(event -> {
            Log.i(TAG, event);
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(this, KeepAliveService.class).setAction(KeepAliveService.ACTION_START);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
}
