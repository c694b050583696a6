/*
 * Empty activity launched by AvoidSmartManagerReceiver; onCreate logs one line and finishes at
 * once, so nothing is shown.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AvoidSmartManagerActivity extends Activity {
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i( "======mz",   "AvoidSmartManagerActivity onCreate ");
         finish();
    }
}
