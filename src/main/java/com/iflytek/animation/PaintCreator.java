package com.iflytek.animation;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/**
 * Hands out the Paints used to draw keys, candidates and menus: one shared Paint for short fills,
 * new anti-aliased Paints, and Paints and Typefaces for a font file. The font name is the path
 * saved under key_fonts_name (a system font, a font on the sdcard or the theme's font.ttf); fonts
 * are cached by that path until the skin changes and clearCache is called.
 */
public final class PaintCreator {
    private static Context context;
    private static Paint sharedPaint;
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private static final HashMap<String, Paint> fontPaints = new HashMap<String, Paint>();

    private PaintCreator() {
    }

    public static synchronized void init(Context appContext) {
        // Holds the application context when there is one, so this static field does not keep an
        // Activity alive.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /**
     * A new anti-aliased Paint that the caller owns.
     */
    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * A new anti-aliased Paint drawing with the given font.
     */
    public static Paint createFontPaint(String fontName) {
        Paint paint = createPaint();
        paint.setTypeface(getTypeface(fontName));
        return paint;
    }

    /**
     * The shared Paint, reset to its defaults; only for drawing done at once on the UI thread.
     */
    public static synchronized Paint getPaint() {
        if (sharedPaint == null) {
            sharedPaint = new Paint();
        } else {
            sharedPaint.reset();
        }
        // reset also clears anti-aliasing, so it is set again after every reset.
        sharedPaint.setAntiAlias(true);
        return sharedPaint;
    }

    /**
     * The cached Paint of a font; callers set its colour and size before each use.
     */
    public static synchronized Paint getFontPaint(String fontName) {
        // A null name and an empty name share one cached Paint, which uses Typeface.DEFAULT.
        String key = fontName != null ? fontName : "";
        Paint paint = fontPaints.get(key);
        if (paint == null) {
            // The cached Paint is shared by all callers, so a colour or size left by one caller
            // stays for the next.
            paint = createFontPaint(fontName);
            fontPaints.put(key, paint);
        }
        return paint;
    }

    /**
     * The Typeface of a font file, or the default one when there is no name or it cannot be read.
     */
    public static synchronized Typeface getTypeface(String fontName) {
        if (fontName == null || fontName.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                File file = new File(fontName);
                // A name that is an existing file is read from storage. Anything else is tried as
                // an asset path, which needs init to have run.
                if (file.isFile()) {
                    typeface = Typeface.createFromFile(file);
                } else if (context != null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                }
            } catch (RuntimeException e) {
                typeface = null;
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            // A font that failed to load is cached as DEFAULT, so it is not retried until
            // clearCache.
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * Drops the cached fonts and Paints, as they belong to the skin that was loaded.
     */
    public static synchronized void clearCache() {
        typefaces.clear();
        fontPaints.clear();
        // The next getPaint creates a new Paint.
        sharedPaint = null;
    }
}
