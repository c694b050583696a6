/*
 * Acts as the setup screen for a newly placed horizontal widget. Users without premium see a
 * dialog whose OK button only finishes the activity, so no result is set and the host receives
 * RESULT_CANCELED. Premium users have the bare horizontal layout pushed to the widget id from the
 * launching intent, and RESULT_OK is returned carrying that same id.
 */
package com.caltevo.alarm.saharkhiz.widget;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RemoteViews;

import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.PremiumManager;

public class HorizontalWidgetSetupActivity extends AppCompatActivity {

    /**
     * Stays 0 when the intent has no extras at all; it becomes INVALID_APPWIDGET_ID only when
     * extras exist but lack the id key.
     */
    int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!PremiumManager.isPremium(this)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.widget_only_on_premium))
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.owghat_date_widget_horizontal);
            // No text bitmaps are drawn here; UpdateHorizontalWidgetReceiver.updateWidgets fills
            // them on its next pass.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }
}
