/*
 * doInBackground builds a two-line share text of app name and store page, and onPostExecute opens
 * the chooser on the main thread. The task keeps its activity until it finishes.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Shares the app: builds a text with the app's name and its page in the store chosen by
 * R.string.market, then opens the system share chooser.
 */
public class ShareAppTask extends AsyncTask<Void, Void, String> {
    private final Activity activity;

    public ShareAppTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String page;
        // Any market value other than "bazaar" falls back to the second store's page; both links
        // end in the package name.
        if (activity.getString(R.string.market).equals("bazaar"))
            page = "https://cafebazaar.ir/app/" + activity.getPackageName();
        else
            page = "https://myket.ir/app/" + activity.getPackageName();
        return activity.getString(R.string.app_name) + "\n" + page;
    }

    @Override
    protected void onPostExecute(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_chooser)));
    }
}
