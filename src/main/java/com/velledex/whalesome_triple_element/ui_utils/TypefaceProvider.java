/*
 * Loads typefaces from the assets "fonts" folder and caches each by file name in a static
 * Hashtable, so later requests for the same name return the already created Typeface.
 */
package com.velledex.whalesome_triple_element.ui_utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 *  Provide Custom Typefaces
 */
public class TypefaceProvider {

    public static final String TYPEFACE_FOLDER = "fonts";
    public static final String GOOD_DOG = "GOODDOG_0.OTF";
    /**
     * Keyed by file name relative to the fonts folder; initial capacity 4.
     */
    private static Hashtable<String, Typeface> typefaceMap = new Hashtable<String, Typeface>(4);

    public static Typeface getTypeFace(Context context, String fileName){
        String fontPath;
        Typeface tempTypeface = typefaceMap.get(fileName);
        if(tempTypeface == null) {
            fontPath = TYPEFACE_FOLDER + "/" + fileName;
            tempTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaceMap.put(fileName, tempTypeface);
        }
        return tempTypeface;
    }

}
