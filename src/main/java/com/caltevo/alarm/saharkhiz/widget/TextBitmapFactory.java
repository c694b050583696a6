package com.caltevo.alarm.saharkhiz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.caltevo.alarm.saharkhiz.font.FontCache;

/**
 * Renders text into a Bitmap for use in widgets.
 */
public class TextBitmapFactory {

    /**
     * Converts a dp value to pixels based on the device's display density.
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero. For example, 16 dp at density 1.33 gives 21.28, which
        // becomes 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Renders a text string as a Bitmap image.
     *
     * The bitmap is sized to fit the text with a small horizontal margin.
     * The text is drawn using the specified font from the assets folder, in the given
     * color and size (specified in dp).
     *
     * @param context  Android context (needed for font loading)
     * @param text     the text string to render
     * @param color    text color as an ARGB integer
     * @param fontPath asset path to the TTF font (e.g., "fonts/IRANSansMobile.ttf")
     * @param textSizeDp text size in dp
     * @return a Bitmap containing the rendered text
     */
    public static Bitmap renderText(Context context, String text, int color,
                                     String fontPath, float textSizeDp) {
        int textSizePx = dpToPx(context, textSizeDp);
        // Integer division, so text sizes under 9 px get no margin at all.
        int horizontalMargin = textSizePx / 9;

        Paint paint = new Paint();
        Typeface typeface = FontCache.loadTypeface(fontPath, context);

        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSizePx);

        // Worked example at density 2: 18 dp gives textSizePx 36, a margin of 4 and a bitmap 48 px
        // tall. With the baseline at 36, 12 px remain below it for descenders. Width must stay
        // positive for createBitmap: empty text with a zero margin gives width 0, which
        // createBitmap rejects.
        float textWidth = paint.measureText(text);

        // Width: text plus a margin on the left and right.
        // Height: textSizePx / 0.75, leaving room above and below the text.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (textWidth + horizontalMargin * 2),
                (int) (textSizePx / 0.75),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        // Draw text starting at the left margin, with the baseline at textSizePx.
        canvas.drawText(text, horizontalMargin, textSizePx, paint);

        return bitmap;
    }
}
