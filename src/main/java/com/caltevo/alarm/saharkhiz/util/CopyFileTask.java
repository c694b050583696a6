/*
 * Runs FileUtils.copyUriToFile off the main thread, copying the content behind a Uri to a path
 * fixed at construction; it yields no result.
 */
package com.caltevo.alarm.saharkhiz.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

public class CopyFileTask extends AsyncTask<Void, Void, Void>
{
    private Uri sourceUri;
    private Context context;
    private String destinationPath;
    public CopyFileTask(Context context, Uri source, String destinationPath)
    {
        this.sourceUri = source;
        this.context = context;
        this.destinationPath = destinationPath;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // copyUriToFile catches and prints its own IOExceptions, so the task completes normally
        // even when the copy fails.
        FileUtils.copyUriToFile(context, sourceUri, destinationPath);
        return null;
    }
}
