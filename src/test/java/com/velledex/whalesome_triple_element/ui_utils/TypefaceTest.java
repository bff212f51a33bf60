/*
 * Draws text in the bundled GOOD_DOG font into bitmaps and inspects their pixels, under
 * Robolectric's native graphics so that real glyphs are rasterized. The xhdpi qualifier doubles
 * every size given to the generator, and the expected pixel sizes rely on that. Each check counts
 * drawn pixels inside a rectangle through ink.
 */
package com.velledex.whalesome_triple_element.ui_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class TypefaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Typeface typeface = TypefaceProvider.getTypeFace(app, TypefaceProvider.GOOD_DOG);
    private final TypefaceBitmapGenerator generator = new TypefaceBitmapGenerator(app);

    @Test
    public void loadsFontFromAssetsOnceAndFailsOnMissingFile() {
        // A second request for the same font returns the very same instance, so the provider
        // caches it.
        assertSame(typeface, TypefaceProvider.getTypeFace(app, TypefaceProvider.GOOD_DOG));
        // A name with no matching asset file fails with a RuntimeException.
        assertThrows(RuntimeException.class, () -> TypefaceProvider.getTypeFace(app, "gooddog_0.otf"));
    }

    @Test
    public void drawsTextIntoBitmapsSizedByDensity() {
        Bitmap[] bitmaps = {
                generator.getTextBitmapLeft("Rain", typeface, 100, 30, Color.WHITE),
                generator.getTextBitmapLeft("Rain", typeface, 100, 30, Color.WHITE, 12),
                generator.getTextBitmapCenter("Rain", typeface, 100, 30, Color.WHITE),
                generator.getTextBitmapCenter("Rain", typeface, 100, 30, Color.WHITE, 12),
                generator.getTextBitmapCenter("Rain", typeface, 100, 30, Color.WHITE, true, 12)};
        for (Bitmap bitmap : bitmaps) {
            // At xhdpi, 100 by 30 becomes 200 by 60 pixels for every overload.
            assertEquals(200, bitmap.getWidth());
            assertEquals(60, bitmap.getHeight());
            assertTrue(ink(bitmap, 0, 0, 200, 60, false) > 0);
        }
        // Left-aligned text runs from the left edge to about a quarter of the width
        assertTrue(ink(bitmaps[1], 0, 0, 10, 60, false) > 0 && ink(bitmaps[1], 30, 0, 45, 60, false) > 0);
        // Rain at size 12 ends before x = 100, so the right half stays empty.
        assertEquals(0, ink(bitmaps[1], 100, 0, 200, 60, false));
        // Centred, the same text leaves 60 blank pixel columns at each side.
        assertTrue(ink(bitmaps[3], 0, 0, 60, 60, false) + ink(bitmaps[3], 140, 0, 200, 60, false) == 0);
        // Only the shadow is dark
        assertEquals(0, ink(bitmaps[3], 0, 0, 200, 60, true));
        // This call differs from bitmaps[3] only by the true argument, so its dark pixels come
        // from the shadow.
        assertTrue(ink(bitmaps[4], 0, 0, 200, 60, true) > 0);
    }

    @Test
    public void ellipsizesLongTextOnlyWhenAsked() {
        String longText = "I".repeat(60);
        // Sixty I's at size 14 overflow the 200 pixel width, and the last argument picks clipping
        // (false) or ellipsizing (true).
        Bitmap clipped = generator.getTextBitmapCenter(longText, typeface, 100, 30, Color.BLACK, 14, false);
        Bitmap cut = generator.getTextBitmapCenter(longText, typeface, 100, 30, Color.BLACK, 14, true);
        // At the right end, clipped text has tall I stems, cut text the low dots of an ellipsis
        assertTrue(ink(clipped, 175, 0, 200, 30, false) > 0);
        assertEquals(0, ink(cut, 175, 0, 200, 30, false));
        assertTrue(ink(cut, 150, 30, 200, 45, false) > 0);
        int plain = ink(generator.getTextBitmapCenter("Rain", typeface, 100, 30, Color.BLACK, 14), 0, 0, 200, 60, false);
        int whole = ink(generator.getTextBitmapCenter("Rain", typeface, 100, 30, Color.BLACK, 14, true), 0, 0, 200, 60, false);
        // Text that fits is drawn alike with ellipsizing on, and its ink may differ by at most a
        // tenth.
        assertEquals(plain, whole, plain / 10);
    }

    @Test
    public void scaleDownKeepsAspectRatio() {
        Bitmap scaled = TypefaceBitmapGenerator.scaleDownBitmap(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888), 25);
        assertEquals(50, scaled.getHeight());
        // The width keeps the source's 3:1 ratio: 50 × 3 = 150.
        assertEquals(150, scaled.getWidth());
    }

    /** Drawn pixels in the rectangle, or only the dark ones */
    private static int ink(Bitmap bitmap, int left, int top, int right, int bottom, boolean dark) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = bitmap.getPixel(x, y);
                // Alpha above 0 marks a drawn pixel, and red below 128 marks a dark one, so white
                // text (red 255) never counts as dark while a dark shadow does. The ranges are
                // half-open, with right and bottom excluded.
                if (Color.alpha(pixel) > 0 && (!dark || Color.red(pixel) < 128)) count++;
            }
        }
        return count;
    }
}
