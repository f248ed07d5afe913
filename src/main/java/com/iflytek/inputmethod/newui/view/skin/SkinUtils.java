/*
 * Static helpers for reading and writing skin and theme packages. The parse methods turn ini text
 * into colors, booleans, numbers, slot codes and escaped lists. The dimension parsers strip a unit
 * and scale the number with ratios from SkinManager2.instance, creating that instance when it is
 * null and calling ResDirInfo.resolveDirs before reading any ratio that is zero or less. The zip
 * readers scan packages from files or assets in entry order, stop at the first match, and swallow
 * zip and I/O errors, so callers get null or whatever was read. splitEscaped pairs with
 * joinEscapedCommas and parseMapString with mapToString, while createUserTheme builds a staging
 * folder through writeIniFile and writeTextFile, zips it into a ".it" package and deletes the
 * staging copy.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;
import com.iflytek.util.StringUtils;
import com.iflytek.util.ZipUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import unnamed.ImeEnvironment;
import unnamed.IniFile2;
import unnamed.ResDirInfo;
import unnamed.SkinManager2;
import unnamed.SkinPaths2;
import unnamed.SuffixFilter;
import unnamed.SymbolDataApi;
import unnamed.ThemeData;
import unnamed.ThemeInfo2;

public final class SkinUtils {

    /**
     * Root of the skin folder on external storage, computed once at class load from SDCardHelper's
     * directory plus "/iFlyIME/skin".
     */
    public static final String skinDir = SDCardHelper.getExternalStorageDirectory()
            + "/iFlyIME/skin";

    /**
     * Ends with a separator, so callers can append a file name directly.
     */
    public static final String themeDir = skinDir + "/theme/";

    /**
     * True when the lower-cased name ends with any entry of SkinPaths2.PREVIEW_FILE_NAMES,
     * compared as those entries are stored; null gives false. Every zip scan below uses this test,
     * so a file counts as an image only by matching one of those names, not by its format.
     */
    private static boolean isImageFile(String fileName) {
        boolean rst = false;
        if (fileName != null) {
            fileName = fileName.toLowerCase();
            for (String suffix : SkinPaths2.PREVIEW_FILE_NAMES) {
                if (fileName.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return rst;
    }

    /**
     * Expects an x-prefixed hex value: tokenizing on 'x' must give exactly two tokens, and the
     * second is read as hex. "0xFF336699" has 8 digits read as AARRGGBB, and "0x336699" has 6 and
     * gets alpha 255. Any other digit count leaves every channel at 0, and text that doesn't give
     * exactly two tokens returns 0, which is transparent black. Non-hex digits make
     * Integer.parseInt throw NumberFormatException, which propagates to the caller.
     */
    public static int parseColor(String s) {
        int color = 0;
        if (s != null) {
            StringTokenizer tokenizer = new StringTokenizer(s, "x", false);
            int count = tokenizer.countTokens();
            if (count == 2) {
                tokenizer.nextToken();
                String colorStr = tokenizer.nextToken();
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int length = colorStr.length();
                // More than eight digits are accepted, but only the first eight are read.
                if (length >= 8) {
                    a = Integer.parseInt(colorStr.substring(0, 2), 16);
                    r = Integer.parseInt(colorStr.substring(2, 4), 16);
                    g = Integer.parseInt(colorStr.substring(4, 6), 16);
                    b = Integer.parseInt(colorStr.substring(6, 8), 16);
                } else {
                    if (length == 6) {
                        a = 255;
                        r = Integer.parseInt(colorStr.substring(0, 2), 16);
                        g = Integer.parseInt(colorStr.substring(2, 4), 16);
                        b = Integer.parseInt(colorStr.substring(4, 6), 16);
                    }
                }
                color = Color.argb(a, r, g, b);
            }
        }
        return color;
    }

    /**
     * Only "1", or "true" in any letter case, counts as true; null, "0", "yes" and every other
     * value give false.
     */
    public static boolean parseBoolean(String s) {
        return ((s != null) && ((s.equals(("1"))) || s.equalsIgnoreCase("true")));
    }

    /**
     * Integer.decode accepts signed decimal, "0x" or "#" hex, and leading-zero octal, so "0x10",
     * "#10" and "020" all give 16. Null or unparsable text yields 0, which a caller can't tell
     * apart from a real zero.
     */
    public static int parseInt(String s) {
        int r = 0;
        if (s != null) {
            try {
                r = Integer.decode(s).intValue();
            } catch (NumberFormatException nfe) {
                r = 0;
            }
        }
        return r;
    }

    /**
     * Uses the same decoding rules as parseInt but is limited to the byte range -128..127. Values
     * such as "200" or "0x80" make Byte.decode throw, and the result falls back to 0.
     */
    public static byte parseByte(String s) {
        byte r = 0;
        if (s != null) {
            try {
                r = Byte.decode(s).byteValue();
            } catch (NumberFormatException nfe) {
                r = 0;
            }
        }
        return r;
    }

    /**
     * Null or malformed text gives 0f; Float.parseFloat also accepts forms such as "1e3" or
     * "2.5f".
     */
    public static float parseFloat(String s) {
        float r = 0;
        if (s != null) {
            try {
                r = Float.parseFloat(s);
            } catch (NumberFormatException nfe) {
                r = 0;
            }
        }
        return r;
    }

    /**
     * Splits with splitEscaped and decodes each piece through parseInt, so a piece that fails to
     * parse becomes 0 while keeping its slot. Null or empty input gives a zero-length array, and
     * the else branch ensures the result is never null.
     */
    public static int[] splitToIntArray(String s, char splitChar) {
        String[] ss = splitEscaped(s, splitChar);
        int[] i = null;
        if ((ss != null) && (ss.length > 0)) {
            i = new int[ss.length];
            for (int j = 0; j < i.length; j++) {
                i[j] = parseInt(ss[j]);
            }
        } else {
            i = new int[0];
        }
        return i;
    }

    /**
     * Works like splitToIntArray but always splits on ',' and parses floats; unparsable pieces
     * become 0f.
     */
    public static float[] splitToFloatArray(String s) {
        String[] ss = splitEscaped(s, ',');
        float[] f = null;
        if ((ss != null) && (ss.length > 0)) {
            f = new float[ss.length];
            for (int j = 0; j < f.length; j++) {
                f[j] = parseFloat(ss[j]);
            }
        } else {
            f = new float[0];
        }
        return f;
    }

    /**
     * Splits on commas and applies the same rule as parseBoolean inline: only "1" or a
     * case-insensitive "true" gives true.
     */
    public static boolean[] splitToBooleanArray(String s) {
        String[] ss = splitEscaped(s, ',');
        boolean[] b = null;
        if ((ss != null) && (ss.length > 0)) {
            b = new boolean[ss.length];
            for (int j = 0; j < b.length; j++) {
                String ssj = ss[j];
                b[j] = (ssj != null && (ssj.equals("1") || ssj.equalsIgnoreCase("true")));
            }
        } else {
            b = new boolean[0];
        }
        return b;
    }

    /**
     * Splits on commas and decodes each piece via parseByte; parseMapString relies on this to turn
     * one "k,v" piece into two bytes.
     */
    public static byte[] splitToByteArray(String s) {
        String[] ss = splitEscaped(s, ',');
        byte[] b = null;
        if ((ss != null) && (ss.length > 0)) {
            b = new byte[ss.length];
            for (int j = 0; j < b.length; j++) {
                b[j] = parseByte(ss[j]);
            }
        } else {
            b = new byte[0];
        }
        return b;
    }

    /**
     * Splits on splitChar and honors backslash escapes. With ',' as separator, "a\,b,,c" yields
     * {"a,b", "c"}: the escaped comma stays literal and the empty piece between the two separators
     * is dropped. A doubled backslash gives one literal backslash, and a backslash before any
     * other character is kept along with that character, so "x\ty" stays "x\ty". Empty or null
     * input gives an empty array.
     */
    public static String[] splitEscaped(String s, char splitChar) {
        String[] ss = null;
        if (TextUtils.isEmpty(s)) {
            ss = new String[0];
        } else {
            if (!s.contains(("\\"))) {
                // When the text has no backslash, splitting is passed to
                // StringUtils.splitNoBackSlashString with the separator as a one-character string.
                ss = StringUtils.splitNoBackSlashString(s, String.valueOf(splitChar));
            } else {
                List<String> list = new ArrayList<String>();
                StringBuilder currentChars = new StringBuilder();

                SegStatus status = SegStatus.Normal;
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (status == SegStatus.Normal) {
                        // In Normal state a backslash only switches to Escape, and a separator
                        // closes the current segment. Separators at the start or in a row have
                        // nothing to close, so no empty strings are emitted.
                        if ((c == '\\') || (c == splitChar)) {
                            if (c == '\\') {
                                status = SegStatus.Escape;
                            } else {
                                if (currentChars.length() != 0) {
                                    list.add(currentChars.toString());
                                    currentChars.delete(0, currentChars.length());
                                }
                            }
                        } else {
                            currentChars.append(c);
                        }
                    } else {
                        // Handles the character after a backslash: an escaped backslash or
                        // separator is kept literally. When the separator is itself the backslash,
                        // a single backslash has already acted as the split, so the next character
                        // starts a new segment, and only a doubled backslash yields a literal one.
                        if (status == SegStatus.Escape) {
                            if ((c == '\\') || (c == splitChar)) {
                                if (c == '\\') {
                                    currentChars.append('\\');
                                } else {
                                    currentChars.append(splitChar);
                                }
                            } else {
                                if (splitChar == '\\') {
                                    if (currentChars.length() != 0) {
                                        list.add(currentChars.toString());
                                        currentChars.delete(0, currentChars.length());
                                    }
                                    currentChars.append(c);
                                } else {
                                    currentChars.append('\\').append(c);
                                }
                            }
                            // Escape lasts for one character only. A lone backslash at the very
                            // end leaves the state at Escape with nothing appended, so that
                            // backslash is dropped.
                            status = SegStatus.Normal;
                        }
                    }
                }
                // Flushes the last segment, since it has no trailing separator to close it.
                if (currentChars.length() != 0) {
                    list.add(currentChars.toString());
                }
                ss = list.toArray(new String[list.size()]);
            }
        }
        return ss;
    }

    /**
     * States of the splitEscaped scan: Normal reads plain characters, and Escape means the
     * previous character was a backslash.
     */
    private enum SegStatus {
        Normal, Escape,
    }

    /**
     * Splits the text on '|' and each piece on ','. A piece that yields exactly two bytes becomes
     * a Byte key mapped to a Byte value, and other pieces are skipped. The TreeMap keeps entries
     * sorted by key whatever the input order, a repeated key keeps its last value, and null gives
     * an empty map.
     */
    public static Map parseMapString(String s) {
        Map rst = new TreeMap();
        if (s != null) {
            String[] maps = s.split(("\\|"));
            for (String mapStr : maps) {
                byte[] ss = splitToByteArray(mapStr);
                if (ss.length == 2) {
                    rst.put(ss[0], ss[1]);
                }
            }
        }
        return rst;
    }

    /**
     * Writes each entry as "key,value" and joins them with '|', in the map's iteration order. For
     * the TreeMap from parseMapString that is ascending key order, so {1=2, 3=4} gives "1,2|3,4".
     * A null or empty map gives "".
     */
    public static String mapToString(Map map) {
        StringBuffer rst = new StringBuffer();
        if (map != null) {
            Set set = map.entrySet();
            for (Iterator it = set.iterator(); it.hasNext();) {
                java.util.Map.Entry en = (java.util.Map.Entry) it.next();
                rst.append(en.getKey()).append(",").append(en.getValue()).append("|");
            }

            // Drops the final '|' left by the loop; the length check keeps an empty map from
            // deleting anything.
            int len = rst.length();
            if (len > 0) {
                rst.delete(len - 1, len);
            }
        }
        return rst.toString();
    }

    /**
     * Maps a slot name to a signed code: "F" names map to -1000 and below, "M" names to negatives,
     * and plain numbers pass through. "F3" gives -1003, "m5" gives -5 after upper-casing, and "12"
     * gives 12. A bare "F" or a bad number after the prefix parses as 0, so both "F" and "Fx" give
     * -1000; null gives 0.
     */
    public static int parseSlotCode(String s) {
        int slotCode = 0;
        if (s != null) {
            String upperCaseStr = s.toUpperCase(Locale.getDefault());
            if (upperCaseStr.startsWith("F")) {
                slotCode = -(1000 + SkinUtils.parseInt(upperCaseStr.substring(1)));
            } else {
                if (upperCaseStr.startsWith("M")) {
                    slotCode = -(SkinUtils.parseInt(upperCaseStr.substring(1)));
                } else {
                    slotCode = SkinUtils.parseInt(upperCaseStr);
                }
            }
        }
        return slotCode;
    }

    /**
     * Converts "N%U" text: tokenizing on '%' must give exactly two tokens, a number and a unit
     * letter. "50%p" gives half of refPixels, "50%w" half the absolute screen width, and "50%h"
     * half the screen height. A refPixels of zero or less falls back to the screen width. A
     * missing unit, as in "50%", or an unknown unit returns 0.
     */
    private static float percentToPixels(String value, float refPixels) {
        float pixelDimension = 0;
        StringTokenizer stringTokenizer = new StringTokenizer(value, "%", false);
        int tokensNumber = stringTokenizer.countTokens();
        if (tokensNumber == 2) {

            String pixelsString = stringTokenizer.nextToken();
            String unitSymbol = stringTokenizer.nextToken();

            // Both screen sizes are read from ImeEnvironment.clearProxySettings() on every call
            // rather than cached.
            int screenWidth = ImeEnvironment.clearProxySettings().getAbsScreenWidth();
            int screenHeight = ImeEnvironment.clearProxySettings().getAbsScreenHeight();
            if (refPixels <= 0) {
                refPixels = screenWidth;
            }
            float percentValue = parseFloat(pixelsString) / 100;
            if (unitSymbol.equalsIgnoreCase("p")) {
                pixelDimension = refPixels * percentValue;

            } else {
                if (unitSymbol.equalsIgnoreCase("w")) {
                    pixelDimension = screenWidth * percentValue;

                } else {
                    if (unitSymbol.equalsIgnoreCase("h")) {
                        pixelDimension = screenHeight * percentValue;
                    }
                }
            }
        }
        return pixelDimension;
    }

    /**
     * Parses the raw value without any ratio scaling, then rounds by adding 0.5 and truncating:
     * "12.6px" gives 13 and "12.4" gives 12. Negative values truncate toward zero after the shift,
     * so "-2.7" gives -2.
     */
    public static int roundDimension(String value, float referPixels) {
        float dimension = parseDimensionRaw(value, referPixels);
        return (int) (dimension + 0.5);
    }

    /**
     * Strips one unit suffix and returns the bare number without scaling; percentages go to
     * percentToPixels instead. The do/while(false) lets the percent branch skip the final parse
     * with break. "dip" loses only its last two letters, leaving text such as "12d", which
     * Float.parseFloat still accepts because Java float syntax allows a trailing d type suffix.
     * Unparsable text leaves 0.
     */
    private static float parseDimensionRaw(String value, float referPixels) {
        float pixelDimension = 0;
        if (!TextUtils.isEmpty(value)) {
            do {
                int index = value.length();
                if (value.endsWith("sp")) {
                    index -= 2;
                    value = value.substring(0, index);
                } else {
                    if (value.endsWith("dp")) {
                        index -= 2;
                        value = value.substring(0, index);
                    } else {
                        if (value.endsWith("dip")) {
                            index -= 2;
                            value = value.substring(0, index);
                        } else {
                            if (value.endsWith("px")) {
                                index -= 2;
                                value = value.substring(0, index);
                            } else {
                                if (value.contains("%")) {
                                    pixelDimension = percentToPixels(value, referPixels);
                                    break;
                                }
                            }
                        }
                    }
                }
                try {
                    pixelDimension = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                }
            } while (false);
        }
        return pixelDimension;
    }

    /**
     * Parses a skin dimension and scales it to the device. Orientation picks the ratio source:
     * landscape reads SkinManager2.instance.getCurrentSkinInfo() and portrait reads
     * getThemeInfo(), and the singleton is created here if absent. With widthRatio 1.5 and
     * matchedRatio 2, "10dp" gives 15, "10px" or "10" gives 20, and "50%w" comes back unscaled
     * from percentToPixels. If no ResDirInfo is available, both ratios stay 0, so every
     * non-percent value becomes 0.
     */
    public static float parseDimension(String value, float referPixels, boolean isLand) {
        float pixelDimension = 0;
        if (!TextUtils.isEmpty(value)) {
            float ratio = 0;
            float density = 0;
            if (isLand) {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ResDirInfo dirInfo = SkinManager2.instance.getCurrentSkinInfo();
                if (dirInfo != null) {
                    // A ratio of zero or less is treated as unresolved, so resolveDirs() runs
                    // before the value is read. The matchedRatio check below repeats this, and
                    // resolveDirs is called at most once when the first call already filled both
                    // ratios.
                    if (dirInfo.widthRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    ratio = dirInfo.widthRatio;
                    if (dirInfo.matchedRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    density = dirInfo.matchedRatio;
                }
            } else {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ResDirInfo dirInfo = SkinManager2.instance.getThemeInfo();
                if (dirInfo != null) {
                    if (dirInfo.widthRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    ratio = dirInfo.widthRatio;
                    if (dirInfo.matchedRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    density = dirInfo.matchedRatio;
                }
            }
            // sp, dp and dip values scale by the width ratio, px and plain values by the matched ratio
            do {
                int index = value.length();
                if (value.endsWith("sp")) {
                    index -= 2;
                    value = value.substring(0, index);
                } else {
                    if (value.endsWith("dp")) {
                        index -= 2;
                        value = value.substring(0, index);
                    } else {
                        if (value.endsWith("dip")) {
                            index -= 2;
                            value = value.substring(0, index);
                        } else {
                            if (value.endsWith("px")) {
                                index -= 2;
                                value = value.substring(0, index);
                                ratio = density;
                            } else {
                                if (value.contains("%")) {
                                    pixelDimension = percentToPixels(value, referPixels);
                                    break;
                                }
                                ratio = density;
                            }
                        }
                    }
                }
                try {
                    // Uses the same suffix stripping as parseDimensionRaw, so "12dip" also parses
                    // as 12 before scaling; an unparsable number leaves the result at 0.
                    pixelDimension = Float.parseFloat(value) * ratio;
                } catch (NumberFormatException e) {
                }
            } while (false);
        }
        return pixelDimension;
    }

    /**
     * Works like parseDimension but multiplies scaleValue into every non-percent result: "10dp"
     * with widthRatio 1.5 and scaleValue 0.8 gives 12. Percent values ignore both the ratio and
     * scaleValue. A scaleValue of 0 turns every non-percent value into 0.
     */
    public static float parseScaledDimension(String value, float referPixels, float scaleValue,
            boolean isLand) {
        float pixelDimension = 0;
        if (!TextUtils.isEmpty(value)) {
            float ratio = 0;
            float density = 0;
            // The ratio lookup matches parseDimension, including lazy creation of the SkinManager2
            // singleton and the resolveDirs call for ratios of zero or less.
            if (isLand) {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ResDirInfo dirInfo = SkinManager2.instance.getCurrentSkinInfo();
                if (dirInfo != null) {
                    if (dirInfo.widthRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    ratio = dirInfo.widthRatio;
                    if (dirInfo.matchedRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    density = dirInfo.matchedRatio;
                }
            } else {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ResDirInfo dirInfo = SkinManager2.instance.getThemeInfo();
                if (dirInfo != null) {
                    if (dirInfo.widthRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    ratio = dirInfo.widthRatio;
                    if (dirInfo.matchedRatio <= 0) {
                        dirInfo.resolveDirs();
                    }
                    density = dirInfo.matchedRatio;
                }
            }

            // sp, dp and dip values scale by the width ratio, px and plain values by the matched ratio
            do {
                int index = value.length();
                if (value.endsWith("sp")) {
                    index -= 2;
                    value = value.substring(0, index);
                } else {
                    if (value.endsWith("dp")) {
                        index -= 2;
                        value = value.substring(0, index);
                    } else {
                        if (value.endsWith("dip")) {
                            index -= 2;
                            value = value.substring(0, index);
                        } else {
                            if (value.endsWith("px")) {
                                index -= 2;
                                value = value.substring(0, index);
                                ratio = density;
                            } else {
                                if (value.contains("%")) {
                                    pixelDimension = percentToPixels(value, referPixels);
                                    break;
                                }
                                ratio = density;
                            }
                        }
                    }
                }
                try {
                    pixelDimension = Float.parseFloat(value) * ratio * scaleValue;
                } catch (NumberFormatException e) {
                }
            } while (false);
        }
        return pixelDimension;
    }

    /**
     * Rounds parseScaledDimension by adding 0.5 before truncating, so 11.5 becomes 12 and 11.49
     * becomes 11.
     */
    public static int parseDimensionInt(String value, float referPixels, float scaleValue,
            boolean isLand) {
        float rst = SkinUtils.parseScaledDimension(value, referPixels, scaleValue, isLand);
        return (int) (rst + 0.5);
    }

    /**
     * Rounds parseDimension the same way, with no extra scale factor.
     */
    public static int parseDimensionIntUnscaled(String value, float referPixels, boolean isLand) {
        float rst = SkinUtils.parseDimension(value, referPixels, isLand);
        return (int) (rst + 0.5);
    }

    /**
     * Reads the column count from the themeColor field of the panel source's symbol data for the
     * current screen orientation. It returns 0 when there is no panel source or no data for that
     * orientation. getSymbolData is called twice, once for the null check and once for the read.
     */
    public static int getDefaultColumns() {
        int columns = 0;
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SymbolDataApi symbolData = SkinManager2.instance.getPanelSource();
        boolean isLand = ImeEnvironment.clearProxySettings().isScreenLandscape();
        if ((symbolData != null) && symbolData.getSymbolData(isLand) != null) {
            columns = symbolData.getSymbolData(isLand).themeColor;
        }
        return columns;
    }

    /**
     * Reads rows from the themeForeColor field of the same symbol data. When that is 0 or
     * unavailable, the column count is used, so a panel that sets only columns gets as many rows
     * as columns.
     */
    public static int getDefaultRows() {
        int rows = 0;
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SymbolDataApi symbolData = SkinManager2.instance.getPanelSource();
        boolean isLand = ImeEnvironment.clearProxySettings().isScreenLandscape();
        if ((symbolData != null) && symbolData.getSymbolData(isLand) != null) {
            rows = symbolData.getSymbolData(isLand).themeForeColor;
        }
        if (rows == 0) {
            rows = getDefaultColumns();
        }
        return rows;
    }

    /**
     * Multiplies an integer by the matched ratio of the orientation's ResDirInfo and truncates
     * without rounding: 10 with ratio 1.55 gives 15. Unlike parseDimension it never uses
     * widthRatio. With no ResDirInfo the ratio stays 0 and the result is 0.
     */
    public static int scaleByMatchedRatio(int value, boolean isLand) {
        float density = 0;
        if (isLand) {
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            ResDirInfo dirInfo = SkinManager2.instance.getCurrentSkinInfo();
            if (dirInfo != null) {
                if (dirInfo.matchedRatio <= 0) {
                    dirInfo.resolveDirs();
                }
                density = dirInfo.matchedRatio;
            }
        } else {
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            ResDirInfo dirInfo = SkinManager2.instance.getThemeInfo();
            if (dirInfo != null) {
                if (dirInfo.matchedRatio <= 0) {
                    dirInfo.resolveDirs();
                }
                density = dirInfo.matchedRatio;
            }
        }
        return (int) (density * value);
    }

    /**
     * Creates the directory with any missing parents and returns nothing, so callers can't learn
     * whether creation succeeded.
     */
    public static void ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean fileExists(String pathName) {
        File file = new File(pathName);
        boolean exist = file.exists();
        return exist;
    }

    /**
     * Uses the app's internal files directory; if getFilesDir() returns null, it falls back to a
     * path built from the package name under "data/data/".
     */
    public static File getSkinFilesDir(Context context) {
        File dir = context.getFilesDir();
        if (dir == null) {
            dir = new File("data/data/" + context.getPackageName() + "/files");
        }
        return dir;
    }

    /**
     * Concatenates in the order dir, suffix, baseName, so the suffix lands between the directory
     * and the name: ("skin/", "x", "pre_") gives "skin/pre_x". No separator is inserted.
     */
    public static String buildPathWithSuffix(String dir, String baseName, String suffix) {
        return dir + suffix + baseName;
    }

    /**
     * Joins with File.separator in the order root, dir, subDir, fileName, so dir comes before
     * subDir even though subDir is the earlier parameter: ("/r", "s", "d", "f") gives "/r/d/s/f".
     * A null dir or subDir is left out together with its separator.
     */
    public static String buildPath(String root, String subDir, String dir, String fileName) {
        StringBuilder builder = new StringBuilder();
        builder.append(root);
        if (dir != null) {
            builder.append(File.separator);
            builder.append(dir);
        }
        if (subDir != null) {
            builder.append(File.separator);
            builder.append(subDir);
        }
        return builder.append(File.separator).append(fileName).toString();
    }

    /**
     * Opens the zip for random access and decodes the first non-directory entry that isImageFile
     * accepts, in the zip's entry order. The scan stops at that entry even if decoding yields
     * null. Zip and I/O errors, and an OutOfMemoryError during decoding, all return null. Null
     * arguments return null without opening anything.
     */
    public static Bitmap loadBitmapFromZip(Context context, String zipPathName) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        if (context != null && zipPathName != null) {
            try {
                zipFile = new ZipFile(new File(zipPathName));
                Enumeration<? extends ZipEntry> fileItems = zipFile.entries();
                while (fileItems.hasMoreElements()) {
                    ZipEntry currentFile = fileItems.nextElement();
                    if (!currentFile.isDirectory()) {
                        String currentFileName = currentFile.getName();
                        if (SkinUtils.isImageFile(currentFileName)) {
                            if (context != null) {
                                inputStream = zipFile.getInputStream(currentFile);
                                if (inputStream != null) {
                                    try {
                                        bitmap = BitmapFactory.decodeStream(inputStream);
                                    } catch (OutOfMemoryError e) {
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                // Releases both the zip file and the entry stream whatever the scan's outcome.
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Finds the first image entry whose path contains entryName as a substring, not as an exact
     * name. In landscape mode, matching entries whose path contains "layout" are skipped and the
     * scan continues, so the result is the first matching image outside any such path. Errors, an
     * OutOfMemoryError while decoding, and a missing match all give null.
     */
    public static Bitmap loadBitmapFromZipEntry(Context context, String zipPathName,
            String entryName, boolean isLandLayout) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        if ((context != null) && (zipPathName != null) && (entryName != null)) {
            try {
                zipFile = new ZipFile(new File(zipPathName));
                Enumeration<? extends ZipEntry> fileItems = zipFile.entries();
                while (fileItems.hasMoreElements()) {
                    ZipEntry currentFile = fileItems.nextElement();
                    if (!currentFile.isDirectory()) {
                        String currentFileName = currentFile.getName();
                        if (!isLandLayout) {
                            if ((currentFileName != null) && currentFileName.contains(entryName)
                                    && SkinUtils.isImageFile(currentFileName) && (context != null)) {
                                inputStream = zipFile.getInputStream(currentFile);
                                if (inputStream != null) {
                                    try {
                                        bitmap = BitmapFactory.decodeStream(inputStream);
                                    } catch (OutOfMemoryError e) {
                                    }
                                }
                                break;
                            }
                        } else {
                            if ((currentFileName != null) && currentFileName.contains(entryName)
                                    && SkinUtils.isImageFile(currentFileName) && (context != null)) {
                                if (!currentFileName.contains("layout")) {
                                    inputStream = zipFile.getInputStream(currentFile);
                                    if (inputStream != null) {
                                        try {
                                            bitmap = BitmapFactory.decodeStream(inputStream);
                                        } catch (OutOfMemoryError e) {
                                        }
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Asset variant of loadBitmapFromZip that reads the archive sequentially with ZipInputStream
     * instead of random access; the first image entry in stream order wins.
     */
    public static Bitmap loadFirstBitmapFromAssetsZip(Context context, String zipAssetsName) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        if (context != null && zipAssetsName != null) {
            try {
                inputStream = context.getAssets().open(zipAssetsName);
                zipInputStream = new ZipInputStream(inputStream);
                ZipEntry currentFile = null;
                while (true) {
                    currentFile = zipInputStream.getNextEntry();
                    if (currentFile == null) {
                        break;
                    }
                    if (!currentFile.isDirectory()) {
                        String currentFileName = currentFile.getName();
                        if (SkinUtils.isImageFile(currentFileName) && (context != null)) {
                            // At this point zipInputStream yields only the current entry's bytes,
                            // so BitmapFactory sees exactly that image and stops at its end.
                            bitmap = BitmapFactory.decodeStream(zipInputStream);
                            break;
                        }
                    }
                }
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Asset and streaming form of loadBitmapFromZipEntry, with the same substring match and the
     * same landscape skipping of paths that contain "layout".
     */
    public static Bitmap loadBitmapFromAssetsZip(Context context, String zipAssetsName,
            String entryName, boolean isLandLayout) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        if (context != null && zipAssetsName != null && entryName != null) {
            try {
                inputStream = context.getAssets().open(zipAssetsName);
                zipInputStream = new ZipInputStream(inputStream);
                ZipEntry currentFile = null;
                while (true) {
                    currentFile = zipInputStream.getNextEntry();
                    if (currentFile == null) {
                        break;
                    }
                    if (!currentFile.isDirectory()) {
                        String currentFileName = currentFile.getName();
                        if (!isLandLayout) {
                            if ((currentFileName != null) && currentFileName.contains(entryName)
                                    && SkinUtils.isImageFile(currentFileName) && (context != null)) {
                                bitmap = BitmapFactory.decodeStream(zipInputStream);
                                break;
                            }
                        } else {
                            if ((currentFileName != null) && currentFileName.contains(entryName)
                                    && SkinUtils.isImageFile(currentFileName) && (context != null)) {
                                if (!currentFileName.contains("layout")) {
                                    bitmap = BitmapFactory.decodeStream(zipInputStream);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Tries directory plus each name from SkinPaths2.PREVIEW_FILE_NAMES in array order and returns
     * the first one that decodes to a bitmap. Missing files throw FileNotFoundException, which is
     * an IOException, and are skipped. isAssets selects the asset manager instead of the file
     * system. A trailing separator is added when absent, so "themes/a" and "themes/a/" read the
     * same files.
     */
    public static Bitmap loadFirstImageFromDirectory(Context context, String directory,
            boolean isAssets) {
        Bitmap bitmap = null;
        if (context != null && directory != null) {
            if (!directory.endsWith(File.separator)) {
                directory += File.separator;
            }
            for (String suffix : SkinPaths2.PREVIEW_FILE_NAMES) {
                InputStream inputStream = null;
                try {
                    String imagePath = directory + suffix;
                    if (isAssets) {
                        inputStream = context.getAssets().open(imagePath);
                    } else {
                        inputStream = new FileInputStream(imagePath);
                    }
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null) {
                        break;
                    }
                } catch (IOException e) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Scans a zip, from assets or a file path, for the first entry ending with foldName plus
     * separator plus "layout_info.ini". It loads that entry as layout info through IniFile2, read
     * as UTF-8, then sets the folder name from the entry's parent directory. An entry that loads
     * as null doesn't stop the scan. An archive with no match returns null, and a zip or I/O error
     * also returns null.
     */
    public static ThemeInfo2 readLayoutInfoFromZip(Context context, String zipPathName,
            String foldName, boolean isAssets) {
        ThemeInfo2 layoutInfo = null;
        String layoutDir = foldName;
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            if (isAssets) {
                inputStream = context.getAssets().open(zipPathName);
            } else {
                inputStream = new FileInputStream(zipPathName);
            }
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry ze = null;

            while ((ze = zipInputStream.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    String entryName = ze.getName();
                    // The separator is part of the pattern, so foldName must be the folder that
                    // directly holds the file: "a/b/layout_info.ini" matches foldName "b" but not
                    // "a".
                    if (entryName.endsWith(layoutDir + File.separator + "layout_info.ini")) {
                        // The reader wraps zipInputStream, which returns only this entry's bytes,
                        // so the ini parser stops at the end of the entry.
                        inputStreamReader = new InputStreamReader(zipInputStream, "utf-8");
                        bufferedReader = new BufferedReader(inputStreamReader, 8192);
                        layoutInfo = ThemeInfo2.load(new IniFile2(bufferedReader));
                        if (layoutInfo != null) {
                            layoutInfo.setFolderName(FileUtils.getParentDirNameFromPath(entryName));
                            break;
                        }
                    }
                }
            }
        } catch (ZipException e) {
            layoutInfo = null;
        } catch (IOException e) {
            layoutInfo = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }

            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return layoutInfo;
    }

    /**
     * Collects every entry ending in "layout_info.ini", at any folder depth, in archive order,
     * each tagged with its parent folder name. Entries that load as null are left out. On a zip or
     * I/O error the list still holds whatever was read before the failure, because only the local
     * layoutInfo is cleared. The returned list is never null.
     */
    public static List readLayoutInfoList(Context context, String zipPathName, boolean isAssets) {
        ThemeInfo2 layoutInfo = null;
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        List layoutInfoList = new ArrayList();
        try {
            if (isAssets) {
                inputStream = context.getAssets().open(zipPathName);
            } else {
                inputStream = new FileInputStream(zipPathName);
            }
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry ze = null;

            while ((ze = zipInputStream.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    String entryName = ze.getName();
                    if (entryName.endsWith("layout_info.ini")) {
                        inputStreamReader = new InputStreamReader(zipInputStream, "utf-8");
                        bufferedReader = new BufferedReader(inputStreamReader, 8192);
                        layoutInfo = ThemeInfo2.load(new IniFile2(bufferedReader));
                        if (layoutInfo != null) {
                            layoutInfo.setFolderName(FileUtils.getParentDirNameFromPath(entryName));
                            layoutInfoList.add(layoutInfo);
                        }
                    } else {
                        if (isImageFile(entryName) && (context != null)) {
                            if (layoutInfoList.isEmpty()) {

                            }
                        }
                    }
                }
            }
        } catch (ZipException e) {
            layoutInfo = null;
        } catch (IOException e) {
            layoutInfo = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }

            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return layoutInfoList;
    }

    /**
     * Opens the file and passes it to parseSkinFromStream with dirLayout true, so a ".is" file
     * loads as ThemeInfo; isLandLayout is passed through unchanged. A file that can't be opened
     * gives null.
     */
    public static ThemeData loadSkinInfoFromFile(Context context, String filePath,
            boolean isLandLayout) {
        ThemeData skinInfo = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(filePath);
            skinInfo = parseSkinFromStream(inputStream, filePath, context, isLandLayout, true);
        } catch (IOException e) {
            skinInfo = null;
        }
        return skinInfo;
    }

    /**
     * Works like loadSkinInfoFromFile but with isLandLayout and dirLayout both false, so a ".is"
     * file is read through ThemeInfo2 as layout info.
     */
    public static ThemeData loadThemeInfoFromFile(Context context, String filePath) {
        ThemeData skinInfo = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(filePath);
            skinInfo = parseSkinFromStream(inputStream, filePath, context, false, false);
        } catch (IOException e) {
            skinInfo = null;
        }
        return skinInfo;
    }

    /**
     * Asset form with dirLayout true; the extension of the asset name chooses the parser.
     */
    public static ThemeData loadSkinInfoFromAssets(Context context, String zipAssetsName) {
        ThemeData skinInfo = null;
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(zipAssetsName);
            skinInfo = parseSkinFromStream(inputStream, zipAssetsName, context, false, true);
        } catch (IOException e) {
            skinInfo = null;
        }
        return skinInfo;
    }

    /**
     * The extension after the last '.' of skinPathName picks the info entry and the parser. ".il"
     * reads "layout_info.ini" with ThemeInfo2, and ".it" reads "theme_info.ini" with ThemeInfo.
     * ".is" reads "theme.ini" with ThemeInfo when dirLayout is set and with ThemeInfo2 otherwise.
     * The comparison is case-sensitive, so "x.IT" or a name without a dot returns null. Once a
     * parser is chosen, skinStream is closed in the finally block.
     */
    private static ThemeData parseSkinFromStream(InputStream skinStream, String skinPathName,
            Context context, boolean isLandLayout, boolean dirLayout) {
        ThemeData skinInfo = null;
        if ((skinStream != null) && (skinPathName != null)) {
            int index = skinPathName.lastIndexOf(".");
            if (index >= 0) {
                int resourceType = -1;
                String skinInfoName = null;
                // "/a/b.it" gives ".it"; the dot is part of the compared text.
                String skinType = skinPathName.substring(index);
                if (".il".equals(skinType)) {
                    resourceType = 0;

                    skinInfoName = "layout_info.ini";
                } else if (".it".equals(skinType)) {
                    resourceType = 1;
                    skinInfoName = "theme_info.ini";
                } else if (".is".equals(skinType)) {

                    if (dirLayout) {
                        resourceType = 2;
                        skinInfoName = "theme.ini";
                    } else {
                        resourceType = 0;
                        skinInfoName = "theme.ini";
                    }
                }
                if ((resourceType != -1) && (skinInfoName != null)) {
                    InputStream inputStream = skinStream;
                    ZipInputStream zipInputStream = null;
                    try {
                        zipInputStream = new ZipInputStream(inputStream);
                        ZipEntry ze = null;
                        Object preview = null;

                        while ((ze = zipInputStream.getNextEntry()) != null) {
                            if (!ze.isDirectory()) {
                                String name = ze.getName();
                                // Matching on the end of the entry name finds the info file in
                                // whatever folder the package stores it.
                                if (name.endsWith(skinInfoName)) {
                                    switch (resourceType) {
                                        // Type 0 wraps the entry stream in IniFile2 and loads
                                        // ThemeInfo2, while types 1 and 2 pass the raw entry
                                        // stream to ThemeInfo.load. In every case the folder name
                                        // comes from the entry's parent directory.
                                        case 0: {
                                            InputStream iniStream = zipInputStream;
                                            IniFile2 ini = null;
                                            ini = new IniFile2(iniStream);
                                            skinInfo = ThemeInfo2.load(ini);
                                            if (skinInfo != null) {
                                                skinInfo.setFolderName(FileUtils
                                                        .getParentDirNameFromPath(name));
                                            }
                                            break;
                                        }
                                        case 1: {
                                            InputStream iniStream = zipInputStream;
                                            skinInfo = ThemeInfo.load(iniStream);
                                            if (skinInfo != null) {
                                                skinInfo.setFolderName(FileUtils
                                                        .getParentDirNameFromPath(name));
                                            }
                                            break;
                                        }
                                        case 2: {
                                            InputStream iniStream = zipInputStream;
                                            skinInfo = ThemeInfo.load(iniStream);
                                            if (skinInfo != null) {
                                                skinInfo.setFolderName(FileUtils
                                                        .getParentDirNameFromPath(name));
                                            }
                                            break;
                                        }
                                    }
                                    // keep reading only while a preview image is still wanted
                                    if (!isLandLayout || preview != null) {
                                        break;
                                    }
                                    continue;
                                }
                                if (isImageFile(name) && (context != null) && isLandLayout
                                        && (preview == null)) {
                                    preview = BitmapUtils.getBitmapDrawable(context, zipInputStream);
                                    if (skinInfo != null) {
                                        break;
                                    }
                                }
                            }
                        }

                    } catch (ZipException e) {
                    } catch (IOException e) {
                    } finally {

                        // Closing zipInputStream also closes the stream it wraps, so the later
                        // close of inputStream repeats a close on the same stream.
                        try {
                            if (zipInputStream != null) {
                                zipInputStream.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return skinInfo;
    }

    /**
     * Copies layoutFilePath into destLayoutPath under newName with the ".il" extension,
     * overwriting any existing target. It returns 0 when FileUtils.copyFile reports success and 6
     * otherwise. Before the copy, updateLayoutName moves a file stored under newName with
     * fileSuffix to the name recorded inside it, when that recorded name differs.
     */
    public static int importLayoutFile(String layoutFilePath, String destLayoutPath,
            String newName, String fileSuffix) {
        String newFilePath = FileUtils.createFilePath(destLayoutPath, newName, ".il");
        updateLayoutName(destLayoutPath, newName, fileSuffix);
        return FileUtils.copyFile(layoutFilePath, newFilePath, true) ? 0 : 6;
    }

    /**
     * If the path built from correctName and fileSuffix exists, its info is loaded and its
     * recorded name is compared with correctName, ignoring case. When they differ, the recursive
     * call first clears the path for the recorded name in the same way, and then this file is
     * renamed to that path. A chain of misnamed files is therefore shifted from the far end back.
     * The cast requires the loaded data to be a ThemeInfo2.
     */
    private static void updateLayoutName(String layoutPath, String correctName, String fileSuffix) {
        if (!TextUtils.isEmpty(correctName)) {
            String skinPathName = FileUtils.createFilePath(layoutPath, correctName, fileSuffix);
            File file = new File(skinPathName);
            if (file.exists()) {
                ThemeData data = SkinUtils.loadSkinInfoFromFile(null, skinPathName, false);
                ThemeInfo2 info = (ThemeInfo2) data;
                // The comparison ignores case, so a file whose recorded name differs only in
                // letter case is left in place.
                if (!correctName.equalsIgnoreCase(info.getName())) {
                    updateLayoutName(layoutPath, info.getName(), fileSuffix);
                    String newName = FileUtils.createFilePath(layoutPath, info.getName(),
                            fileSuffix);
                    File newFile = new File(newName);
                    file.renameTo(newFile);
                }
            }
        }
    }

    /**
     * Creates the folder if needed, then an empty file inside it. It returns true when the file
     * already existed or was created, and false when creation failed.
     */
    public static boolean ensureFileExists(String foldPath, String fileName) {
        File dir = new File(foldPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return createFile(foldPath + File.separator + fileName);
    }

    /**
     * An existing file counts as success and is left unchanged; an IOException is printed and
     * reported as false.
     */
    private static boolean createFile(String filePath) {
        boolean ok = true;
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            try {
                ok = configFile.createNewFile();
            } catch (IOException e) {
                ok = false;
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Writes the text as UTF-8 and replaces any previous content, since append is false. Failures
     * are printed and not reported to the caller. Closing the BufferedWriter flushes the text, and
     * the later closes of osw and out act on streams that are already closed.
     */
    public static void writeTextFile(String fileName, String fileContent) {
        OutputStream out = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        try {
            out = new FileOutputStream(fileName, false);
            osw = new OutputStreamWriter(out, "utf-8");
            writer = new BufferedWriter(osw);
            writer.write(fileContent);
            writer.close();
            osw.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the resource folder name for the requested orientation.
     */
    public static String getResDirName(boolean isLandLayout) {
        return isLandLayout ? "res-land" : "res";
    }

    /**
     * location 1 lists an assets folder, 0 lists a folder under the app's internal files
     * directory, and any other value lists the folder under iFlyIME on external storage. Only the
     * external case filters by suffix through SuffixFilter. Returns null when the folder doesn't
     * exist or the asset listing throws.
     */
    public static String[] listSkinFiles(Context context, String dir, String suffix, int location) {
        String[] files = null;
        if (location == 1) {
            try {
                files = context.getAssets().list(dir);
            } catch (IOException e) {
            }
        } else if (location == 0) {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + dir);
            if (file.exists()) {
                files = file.list();
            }
        } else {
            File file = new File(SDCardHelper.getExternalStorageDirectory() + File.separator
                    + "iFlyIME" + File.separator + dir);
            if (file.exists()) {
                files = file.list(new SuffixFilter(suffix));
            }
        }
        return files;
    }

    /**
     * Shifts right by 24, 16, 8 and then 0 bits, so b[0] holds the most significant byte:
     * 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytesLittleEndian(int i) {
        byte[] b = new byte[4];
        for (int j = 0; j < 4; j++) {
            b[j] = (byte) ((i >> (24 - (j << 3))) & 0xFF);
        }
        return b;
    }

    /**
     * Byte j fills the bits from 8*j upward, so b[0] is the least significant: {1, 2, 3, 4} gives
     * 0x04030201. The array needs at least four bytes, and only the first four are read.
     */
    public static int readIntLittleEndian(byte[] b) {
        int r = 0;
        for (int j = 0; j < 4; j++) {
            r |= ((b[j] & 0xFF) << (j << 3));
        }
        return r;
    }

    /**
     * Joins with splitString and puts a backslash before any element that equals the separator
     * exactly: {"a", ",", "b"} with "," gives "a,\,,b". Elements that only contain the separator
     * are copied as they are. Returns null for a null or empty array or an empty separator.
     */
    public static String joinWithEscape(String[] ss, String splitString) {
        String s = null;
        if ((ss != null) && (ss.length != 0) && !TextUtils.isEmpty(splitString)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < (ss.length - 1); i++) {
                if (ss[i].equals(splitString)) {
                    stringBuffer.append(('\\'));
                }
                stringBuffer.append(ss[i]).append(splitString);
            }
            String lastString = ss[ss.length - 1];
            if (lastString.equals(splitString)) {
                stringBuffer.append(('\\'));
            }
            stringBuffer.append(lastString);
            s = stringBuffer.toString();
        }

        return s;
    }

    /**
     * Appends value to a separated list: "a,b" and "c" give "a,b,c"; an empty list gives the value
     * alone.
     */
    public static String appendString(String list, String value, String splitString) {
        if (TextUtils.isEmpty(list)) {
            return value;
        }
        return list + splitString + value;
    }

    /**
     * A null array gives null and an empty array gives ""; otherwise the values are joined, so {1,
     * 2, 3} with "," gives "1,2,3".
     */
    public static String joinInts(int[] ss, String splitString) {
        String s = null;
        if (ss == null) {
            s = null;
        } else {
            if (ss.length == 0) {
                s = "";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < (ss.length - 1); i++) {
                    stringBuffer.append(ss[i]).append(splitString);
                }
                stringBuffer.append(ss[(ss.length - 1)]);
                s = stringBuffer.toString();
            }
        }
        return s;
    }

    /**
     * Escapes each string for comma-separated storage that splitEscaped with ',' can split back.
     * Commas not already escaped get a backslash, and a string ending in an odd run of backslashes
     * gets one more so that the joining comma stays unescaped. {"a,b", "c\"} gives "a\,b,c\\",
     * which splitEscaped turns back into {"a,b", "c\"}. Null or empty input gives null.
     */
    public static String joinEscapedCommas(String[] ss) {
        String s = null;
        if ((ss == null) || (ss.length == 0)) {
            s = null;
        } else {
            StringBuilder builder = new StringBuilder();
            int num = 0;
            for (String str : ss) {
                int inner = 0;
                while (true) {
                    inner = str.indexOf(',', inner);
                    if (inner != -1) {
                        // Counts the backslashes just before the comma. An even count means they
                        // escape each other and the comma is still bare, so one backslash is
                        // inserted; inner += 2 then steps over the inserted backslash and the
                        // comma.
                        int count = 0;
                        int pos = inner - 1;
                        while ((pos >= 0) && (str.charAt(pos) == '\\')) {
                            count++;
                            pos--;
                        }
                        if ((count % 2) == 0) {
                            str = str.substring(0, inner) + "\\" + str.substring(inner);
                            inner += 2;
                            continue;
                        }
                        inner++;
                        continue;
                    }
                    break;
                }
                builder.append(str);
                // An odd run of trailing backslashes would escape the joining comma, so one more
                // backslash pairs it off; an even run is already self-escaped.
                int tailBackSash = 0;
                int tailPos = str.length() - 1;
                while ((tailPos >= 0) && (str.charAt(tailPos) == '\\')) {
                    tailBackSash++;
                    tailPos--;
                }
                if ((tailBackSash % 2) == 1) {
                    builder.append('\\');
                }
                if (num != (ss.length - 1)) {
                    builder.append(',');
                }
                num++;
            }
            s = builder.toString();
        }

        return s;
    }

    /**
     * Builds a user theme package from one image and returns the path of the zipped ".it" file.
     * The user_define folder under SkinPaths2.SKIN_DIR is removed with FileUtils.deleteFile, then
     * a staging tree user_define/name/name is filled. It holds theme_info.ini and a folder named
     * after screenSize[0], which contains res (the image copied as the first preview name and as
     * bg.png) and layout (the subject, style and image ini files). screenSize needs at least two
     * values.
     */
    public static String createUserTheme(String name, int[] screenSize, String imgPathName) {
        String outPath = null;

        String zipPath = SkinPaths2.SKIN_DIR + "user_define";
        if (new File(zipPath).exists()) {
            FileUtils.deleteFile(zipPath);
        }
        // The package path sits beside the staging folder: user_define/name.it next to
        // user_define/name.
        outPath = zipPath + File.separator + name + ".it";
        zipPath = zipPath + File.separator + name;
        File zipPathfold = new File(zipPath);
        if (!zipPathfold.exists()) {
            zipPathfold.mkdirs();
        }

        String themePath = zipPath + File.separator + name;
        File theme = new File(themePath);
        if (!theme.exists()) {
            theme.mkdirs();
        }
        ensureFileExists(themePath, "theme_info.ini");
        writeIniFile(themePath, "theme_info.ini", screenSize, name, imgPathName);
        // Example: screenSize {720, 1280} puts the resources under a folder "720", while
        // theme_info.ini records RESOLUTION "1280x720".
        String resolution = String.valueOf(screenSize[0]);
        themePath = themePath + File.separator + resolution;

        theme = new File(themePath);
        if (!theme.exists()) {
            theme.mkdirs();
        }

        String resPath = themePath + File.separator + "res";
        File resFold = new File(resPath);
        if (!resFold.exists()) {
            resFold.mkdirs();
        }
        // The same image serves as both preview and background, copied with overwriting to the
        // names that image.ini's sections point at.
        FileUtils.copyFile(imgPathName, resPath + File.separator + SkinPaths2.PREVIEW_FILE_NAMES[0], true);
        FileUtils.copyFile(imgPathName, resPath + File.separator + "bg.png", true);

        String layoutPath = themePath + File.separator + "layout";
        File layoutFold = new File(layoutPath);
        if (!layoutFold.exists()) {
            layoutFold.mkdirs();
        }
        ensureFileExists(layoutPath, "subject.ini");
        writeIniFile(layoutPath, "subject.ini", screenSize, name, imgPathName);

        ensureFileExists(layoutPath, "style.ini");
        writeIniFile(layoutPath, "style.ini", screenSize, name, imgPathName);

        ensureFileExists(layoutPath, "image.ini");
        writeIniFile(layoutPath, "image.ini", screenSize, name, imgPathName);

        // Zipping must come before the delete, which removes the staging tree the archive is built
        // from.
        ZipUtils.zip(zipPath, outPath);
        FileUtils.deleteFile(zipPath);
        return outPath;
    }

    /**
     * Writes one generated ini file, choosing the content by the file name's suffix. The sections
     * refer to each other by name: theme_info's PREVIEW points to the Image_Preview section, and
     * subject.ini's Layout section points to style Style_Py_9, whose IMAGE points to
     * Image_Layout_Bg. Both image sections live in image.ini and name the files copied into res. A
     * file name matching none of the four suffixes gets an empty file.
     */
    private static void writeIniFile(String foldPath, String fileName, int[] screenSize,
            String name, String img) {
        String filePath = foldPath + File.separator + fileName;
        StringBuffer buffer = new StringBuffer();

        if (fileName.endsWith("theme_info.ini")) {

            String sectionThemeInfo = "THEME_INFO";
            appendIniSection(buffer, sectionThemeInfo);
            appendIniKeyValue(buffer, "PLATFORM", "android");
            appendIniKeyValue(buffer, "NAME", "自定义皮肤");
            appendIniKeyValue(buffer, "AUTHOR", "自定义皮肤");
            appendIniKeyValue(buffer, "VERSION", "5.01");
            appendIniKeyValue(buffer, "PREVIEW", "Image_Preview");
            // Built as screenSize[1], then "x", then screenSize[0]; the same string is written as
            // both RESOLUTION and DEFAULT_RES.
            String res = String.valueOf(screenSize[1]) + "x" + String.valueOf(screenSize[0]);
            appendIniKeyValue(buffer, "RESOLUTION", res);
            appendIniKeyValue(buffer, "DEFAULT_RES", res);
            String layoutSupport = "2";
            appendIniKeyValue(buffer, "LAYOUT_SUPPORT", layoutSupport);
            appendIniKeyValue(buffer, "ID", name);
            String type = "5";
            appendIniKeyValue(buffer, "TYPE", type);
            appendIniKeyValue(buffer, "DESCRIPTION", "this is user define theme");
            appendIniKeyValue(buffer, "THEME_FROM", "1");

        } else {
            if (fileName.endsWith("subject.ini")) {

                String sectionThemeInfo = "SUBJECT";
                appendIniSection(buffer, sectionThemeInfo);
                appendIniKeyValue(buffer, "LAYOUT", "Layout");

                sectionThemeInfo = "Layout";
                appendIniSection(buffer, sectionThemeInfo);
                appendIniKeyValue(buffer, "STYLE", "Style_Py_9");
                appendIniKeyValue(buffer, "SHOW_MODE", "2");
                Bitmap bitmap = BitmapUtils.createBitmapFromFile(img);
                if (bitmap != null) {
                    DebugLog.i("SkinUtils", "bitmap: " + bitmap.getWidth() + bitmap.getHeight());

                    // ZOOM_RECT runs from 10% to 90% of the image width and down to 80% of its
                    // height, computed in double: a 1000x500 image gives "0,100.0,900.0,400.0". If
                    // the image can't be decoded, the key is left out.
                    String zoomRect = 0 + "," + 1 * (bitmap.getWidth() * 0.1) + ","
                            + bitmap.getWidth() * 0.9 + "," + bitmap.getHeight() * 0.8;
                    appendIniKeyValue(buffer, "ZOOM_RECT", zoomRect);
                }
            } else {
                if (fileName.endsWith("style.ini")) {

                    String sectionThemeInfo = "Style_Py_9";
                    appendIniSection(buffer, sectionThemeInfo);
                    appendIniKeyValue(buffer, "IMAGE", "Image_Layout_Bg");
                } else {
                    if (fileName.endsWith("image.ini")) {

                        String sectionThemeInfo = "Image_Preview";
                        appendIniSection(buffer, sectionThemeInfo);
                        String previewImg = SkinPaths2.PREVIEW_FILE_NAMES[0];
                        appendIniKeyValue(buffer, "SRC", previewImg);

                        sectionThemeInfo = "Image_Layout_Bg";
                        appendIniSection(buffer, sectionThemeInfo);
                        appendIniKeyValue(buffer, "SRC", "bg.png");
                    }

                }
            }
        }

        String iniFileValue = buffer.toString();
        writeTextFile(filePath, iniFileValue);
    }

    /**
     * Appends "[sectionName]" and a newline; the name is written as given, with no escaping.
     */
    public static void appendIniSection(StringBuffer buffer, String sectionName) {
        buffer.append(("[")).append(sectionName).append(("]")).append('\n');
    }

    /**
     * Each pair ends with '\n'; keys and values are written as given, so text holding '=' or a
     * newline is not escaped.
     */
    public static void appendIniKeyValue(StringBuffer buffer, String key, String value) {
        buffer.append(key).append(("=")).append(value).append('\n');
    }

}
