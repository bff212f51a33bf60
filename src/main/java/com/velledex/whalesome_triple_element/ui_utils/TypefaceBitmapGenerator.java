/*
 * Renders one line of text in a given typeface into a new ARGB_4444 bitmap whose size is given in
 * dp, left or centered, with an optional shadow or end ellipsis. The constructor writes the
 * display density into a static field that both toPx and the static scaleDownBitmap read, so scale
 * stays 0 until some instance has been created. The drawing methods other than the ellipsizing one
 * share a single Paint and Rect and reset the Paint first, so calls on one instance share that
 * state.
 */
package com.velledex.whalesome_triple_element.ui_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

/**
 * Generate a Bitmap with text in custom typeface
 */
public class TypefaceBitmapGenerator {
    /**
     * Shared by every non-ellipsizing draw; reset() at the start of each call keeps settings such
     * as a shadow layer from leaking into the next bitmap.
     */
    private Paint paint;
    /**
     * Static, so each new instance overwrites it and the last constructed density applies to all
     * instances and to scaleDownBitmap.
     */
    private static float scale;
    /**
     * Reused bounds holder; only its top, the negative distance from the baseline to the highest
     * glyph pixel, is read.
     */
    private Rect textBounds;

    public TypefaceBitmapGenerator(Context context) {
        // Density converts dp to px, e.g. 2.0 turns a 100 dp width into 200 px.
        scale = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        textBounds = new Rect();
    }

    /**
     * Converts a text to a Bitmap align left
     */
    public Bitmap getTextBitmapLeft(String text, Typeface typeface, int width, int height, int color){
        // ARGB_4444 stores 2 bytes per pixel, so a 200x80 px bitmap takes 32000 bytes.
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Fixed default text size of 20 dp.
        paint.setTextSize(toPx(20));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Baseline y = (height - top) / 2 centers the glyphs vertically: height 80, top -30 gives
        // (80 + 30) / 2 = 55, so ink spans 25 to 55 around the middle at 40.
        canvas.drawText(text, 0,(canvas.getHeight() - textBounds.top) / 2,paint);
        return myBitmap;
    }

    /**
     * Converts a text to a Bitmap align left
     */
    public Bitmap getTextBitmapLeft(String text, Typeface typeface, int width, int height, int color, int textSize){
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(toPx(textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, 0, (canvas.getHeight() - textBounds.top) / 2, paint);
        return myBitmap;
    }

    /**
     * Converts a text to a Bitmap align center
     */
    public Bitmap getTextBitmapCenter(String text, Typeface typeface, int width, int height, int color, boolean applyShadow, int fontSize){
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(toPx(fontSize));
        // With CENTER alignment the x passed to drawText is the text's horizontal midpoint, so
        // half the canvas width centers it.
        paint.setTextAlign(Paint.Align.CENTER);
        if (applyShadow){
            // Blur radius 3 and offset (3, 3) px; the vertical centering below ignores this
            // offset.
            paint.setShadowLayer(3, 3, 3, Color.BLACK);
        }
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, (canvas.getWidth() / 2),(canvas.getHeight() - textBounds.top) / 2,paint);
        return myBitmap;
    }

    /**
     * Converts a text to a Bitmap align center
     */
    public Bitmap getTextBitmapCenter(String text, Typeface typeface, int width, int height, int color){
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(toPx(20));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, (canvas.getWidth() / 2),(canvas.getHeight() - textBounds.top) / 2,paint);
        return myBitmap;
    }

    /**
     * Converts a text to a Bitmap align center
     */
    public Bitmap getTextBitmapCenter(String text, Typeface typeface, int width, int height, int color, int textSize){
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(toPx(textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, (canvas.getWidth() / 2),(canvas.getHeight() - textBounds.top) / 2,paint);
        return myBitmap;
    }

    /**
     * Converts a text to a Bitmap aligns center and ellipsize if text width is
     * out of canvas
     */
    public Bitmap getTextBitmapCenter(String text, Typeface typeface, int width, int height, int color, int textSize, boolean ellipsize){
        if (!ellipsize){
            // Without ellipsizing, the shared-paint centered variant does the work.
            return getTextBitmapCenter(text, typeface, width, height, color, textSize);
        }
        Bitmap myBitmap = Bitmap.createBitmap(toPx(width), toPx(height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(myBitmap);
        // A fresh TextPaint, so the shared paint is untouched; unlike the other methods it sets
        // linear text and does not set subpixel text.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(toPx(textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setTypeface(typeface);
        Rect canvasBounds = canvas.getClipBounds();
        // On a new canvas the clip bounds equal the bitmap size, so a 200 px bitmap leaves 190 px
        // for the text.
        int cWidth = canvasBounds.width() - 10;
        // Text wider than cWidth is cut at the end and gets an ellipsis; text that fits is
        // returned whole.
        String txt = (String) TextUtils.ellipsize(text, textPaint, cWidth, TextUtils.TruncateAt.END);
        // Bounds are measured on the shortened text so the vertical centering matches what is
        // drawn.
        textPaint.getTextBounds(txt, 0, txt.length(), textBounds);
        canvas.drawText(txt, 0, txt.length(), canvas.getWidth() / 2, (canvas.getHeight() - textBounds.top) / 2, textPaint);
        return myBitmap;
    }

    /**
     * Scale down an image to a new fixed height and calculated width to maintain aspect ratio
     * @return new scaled Bitmap
     */
    public static Bitmap scaleDownBitmap(Bitmap source, int newHeight) {
        // Target height uses the static density and truncates instead of rounding: 50 at density
        // 1.5 gives 75 px.
        int h = (int)(newHeight*scale);
        // Width keeps the aspect ratio: a 300x150 source scaled to h 100 gives 300 * 100 / 150 =
        // 200.
        int w = (int)(((double)(source.getWidth() * h)) / source.getHeight());
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        // Logs the scaled bitmap's size in whole kilobytes.
        Log.d("BitmapCheck", "Scaled Size: "+ (bitmap.getByteCount()/1024) );
        return bitmap;
    }

    /**
     * Convert DP to PX
     */
    private int toPx(int value){
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at 1.5 is 22.5, plus 0.5
        // is 23.
        return (int) (value * scale + 0.5f);
    }
}
