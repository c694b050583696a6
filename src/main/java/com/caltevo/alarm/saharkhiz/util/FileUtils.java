/*
 * Static file helpers that create an app folder on external storage marked with .nomedia, copy a
 * content Uri to a file, and delete a file. Caught exceptions are printed rather than returned, so
 * callers cannot tell whether the work succeeded.
 */
package com.caltevo.alarm.saharkhiz.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    public static void createAppFolder()
    {
        try
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saharkhiz";

            File folder = new File(path);
            if(!folder.exists())
                folder.mkdirs();

            // An empty .nomedia file makes media scanners skip the folder; createNewFile leaves an
            // existing one untouched.
            File noMediaFile = new File(path+"/.nomedia");
            noMediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyUriToFile(Context context, Uri sourceUri, String destinationPath)
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {

            in = context.getContentResolver().openInputStream(sourceUri);
            // FileOutputStream truncates any existing file at the destination before the copy.
            out = new FileOutputStream(new File(destinationPath));

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and only the count actually read is written, so a
            // final 300-byte chunk writes 300 bytes, not 1024.
            while((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } finally {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String filePath)
    {
        try
        {
            File file = new File(filePath);
            // A missing file is a no-op, and delete's boolean result is ignored.
            if (file.exists())
                file.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



}
