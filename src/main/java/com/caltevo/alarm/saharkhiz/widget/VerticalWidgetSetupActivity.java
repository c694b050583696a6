/*
 * Configuration screen for a newly placed vertical widget: non-premium users see a dialog whose
 * button closes the activity without a result, while premium users get an empty widget layout
 * pushed and the widget id returned with RESULT_OK.
 */
package com.caltevo.alarm.saharkhiz.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RemoteViews;

import com.caltevo.alarm.saharkhiz.PremiumManager;
import com.caltevo.alarm.saharkhiz.R;

public class VerticalWidgetSetupActivity extends AppCompatActivity {
    /**
     * Stays 0, the value of INVALID_APPWIDGET_ID, when the launching intent has no extras.
     */
    int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PremiumManager.isPremium((Context) this)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.widget_only_on_premium))
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No result was set on this path, so the activity finishes with the
                            // default RESULT_CANCELED.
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
            RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.owghat_date_widget_vertical);
            // Pushes only the bare layout; no bitmaps, colours or click intent are set here.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            Intent resultValue = new Intent();
            // The result must carry the same widget id the host passed in.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }
}
