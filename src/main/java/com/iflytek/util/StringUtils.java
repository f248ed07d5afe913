/*
 * Static helpers for null-safe comparison, link extraction from Spanned text, edit distance,
 * tokenizing, and a binary encoding of nullable int arrays, strings and string lists. Each write
 * method has a matching read. The format is a boolean presence flag, then for collections an int
 * count and the elements. Every string element carries its own flag, so both null values and null
 * elements survive the round trip.
 */
package com.iflytek.util;

import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {
    /**
     * Two nulls are equal and a single null is not; otherwise String.equals decides.
     */
    public static boolean equals(String str, String str2) {
        boolean ret = true;
        if (str != null) {
            ret = str.equals(str2);
        } else if (str2 != null) {
            ret = false;
        }
        return ret;
    }

    public static String getLinkString(URLSpan[] spans) {
        String link = null;
        if (spans != null) {
            for (URLSpan linkSpan : spans) {
                String urlStr = Uri.parse(linkSpan.getURL()).toString();
                if (urlStr.startsWith("http://") || urlStr.startsWith("www.")) {
                    link = urlStr;
                } else if (urlStr.startsWith("tel:")) {
                    link = urlStr.substring(4, urlStr.length());
                } else if (urlStr.startsWith("mailto:")) {
                    link = urlStr.substring(7, urlStr.length());
                }
            }
        }
        return link;
    }

    /**
     * Returns null for null text and an empty array for plain non-Spanned text, so callers must
     * handle both cases.
     */
    public static URLSpan[] getUrls(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (text instanceof Spanned) {
            return (URLSpan[]) ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        }
        return new URLSpan[0];
    }

    /**
     * Returns the smallest of the three values; for example, minimum(3, 1, 2) yields 1.
     */
    public static int minimum(int a, int b, int c) {
        int i = Integer.MAX_VALUE;
        if (a < Integer.MAX_VALUE) {
            i = a;
        }
        if (b < i) {
            i = b;
        }
        return c < i ? c : i;
    }

    /**
     * Reads the writeArrayInt format, where a false flag gives null. A negative count throws
     * NegativeArraySizeException.
     */
    public static int[] readArrayInt(DataInputStream dis) throws IOException {
        if (!dis.readBoolean()) {
            return null;
        }
        int length = dis.readInt();
        int[] retval = new int[length];
        for (int i = 0; i < length; i++) {
            retval[i] = dis.readInt();
        }
        return retval;
    }

    public static String readUTF(DataInputStream dis) throws IOException {
        if (dis.readBoolean()) {
            return dis.readUTF();
        }
        return null;
    }

    /**
     * Reads a count and then that many flagged strings, the format both writeUTFArray overloads
     * produce.
     */
    public static String[] readUTFArray(DataInputStream dis) throws IOException {
        if (!dis.readBoolean()) {
            return null;
        }
        int length = dis.readInt();
        String[] retval = new String[length];
        for (int i = 0; i < length; i++) {
            retval[i] = readUTF(dis);
        }
        return retval;
    }

    public static ArrayList readUTFList(DataInputStream dis) throws IOException {
        if (!dis.readBoolean()) {
            return null;
        }
        int length = dis.readInt();
        ArrayList retval = new ArrayList();
        for (int i = 0; i < length; i++) {
            retval.add(readUTF(dis));
        }
        return retval;
    }

    /**
     * Computes the Levenshtein edit distance. d[i][j] is the cheapest way to turn the first i
     * characters of str into the first j of str2, with insert, delete and substitute each costing
     * 1. For cat versus cut, only the middle substitution costs anything, so the result is 1. An
     * empty string returns the other string's length, and null input throws.
     */
    public static int similar(String str, String str2) {
        int i;
        int j;
        char ch;
        int value;
        char ch2;
        int n = str.length();
        int m = str2.length();
        if (n == 0) {
            return m;
        }
        if (m == 0) {
            return n;
        }
        // The extra row and column hold the distances from the empty prefix, running 0 to n and 0
        // to m.
        int[][] d = (int[][]) Array.newInstance(Integer.TYPE, new int[]{n + 1, m + 1});
        i = 0;
        while (true) {
            if (i > n) {
                break;
            }
            d[i][0] = i;
            i++;
        }
        for (j = 0; j <= m; j++) {
            d[0][j] = j;
        }
        i = 1;
        while (true) {
            if (i > n) {
                break;
            }
            ch = str.charAt(i - 1);
            j = 1;
            while (true) {
                if (j > m) {
                    break;
                }
                ch2 = str2.charAt(j - 1);
                if (ch == ch2) {
                    value = 0;
                } else {
                    value = 1;
                }
                d[i][j] = minimum(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + value);
                j++;
            }
            i++;
        }
        return d[n][m];
    }

    /**
     * Every character of dip acts as a delimiter and empty tokens are dropped, so splitting a,,b
     * on a comma gives [a, b].
     */
    public static String[] splitNoBackSlashString(String cmdline, String dip) {
        int i;
        StringTokenizer st = new StringTokenizer(cmdline, dip, false);
        int t = st.countTokens();
        String[] cmd;
        if (t <= 0) {
            cmd = new String[0];
        } else {
            cmd = new String[t];
            for (i = 0; i < t; i++) {
                cmd[i] = st.nextToken();
            }
        }
        return cmd;
    }

    public static void writeArrayInt(DataOutputStream dos, int[] retval) throws IOException {
        int i = 0;
        if (retval == null) {
            dos.writeBoolean(false);
            return;
        }
        dos.writeBoolean(true);
        int length = retval.length;
        dos.writeInt(length);
        while (i < length) {
            dos.writeInt(retval[i]);
            i++;
        }
    }

    /**
     * DataOutputStream.writeUTF throws UTFDataFormatException when the encoded string exceeds
     * 65535 bytes.
     */
    public static void writeUTF(DataOutputStream dos, String retval) throws IOException {
        if (retval == null) {
            dos.writeBoolean(false);
            return;
        }
        dos.writeBoolean(true);
        dos.writeUTF(retval);
    }

    /**
     * Elements are cast to String, so a non-String element throws ClassCastException when reached.
     */
    public static void writeUTFArray(DataOutputStream dos, List retval) throws IOException {
        if (retval == null) {
            dos.writeBoolean(false);
            return;
        }
        dos.writeBoolean(true);
        int length = retval.size();
        dos.writeInt(length);
        for (int i = 0; i < length; i++) {
            writeUTF(dos, (String) retval.get(i));
        }
    }

    public static void writeUTFArray(DataOutputStream dos, String[] args) throws IOException {
        int i = 0;
        if (args == null) {
            dos.writeBoolean(false);
            return;
        }
        dos.writeBoolean(true);
        int length = args.length;
        dos.writeInt(length);
        while (i < length) {
            writeUTF(dos, args[i]);
            i++;
        }
    }
}
