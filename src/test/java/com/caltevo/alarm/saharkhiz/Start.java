/*
 * Runs as one Robolectric test at a fixed 360x640 dp xhdpi configuration with native graphics, so
 * drawing the decor view into a bitmap gives real pixels. The activity comes from the package's
 * launch intent, so the manifest decides what starts. Output goes to standard output as lines
 * prefixed START, TEXT and SCREEN, followed by the PNG file.
 */
package com.caltevo.alarm.saharkhiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Robolectric has created the manifest's
 * Application; this puts the unpaid store stand-in where the app binds its store, launches the
 * manifest's MAIN/LAUNCHER activity with the launcher intent, prints the visible texts of the
 * screen and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInStore.install(app);
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; if it returned
        // null, the next line would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the frames a device draws in its first second
        View screen = activity.getWindow().getDecorView();
        System.out.println("START " + app.getClass().getName() + " -> " + main.getName() + " (zone " + TimeZone.getDefault().getID() + ")");
        printTexts(screen);
        // Sized from the laid-out decor view: at xhdpi, twice mdpi, 360x640 dp gives about
        // 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getAbsolutePath() + " " + shot.getWidth() + "x" + shot.getHeight());
    }

    /** Texts that are shown and lie on the screen (not on the pager's other page). */
    static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        // getGlobalVisibleRect is false for a view clipped entirely off screen, which leaves out
        // the pager's other page.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            System.out.println("TEXT " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
