/*
 * Stand-in for the stroke classifier of the handwriting recognizers that cannot be had here (the
 * native one in libsmartaiwrite-jni-v9, used through ShadowLocalEngine, and the cloud one behind
 * com.iflytek.msc.MSC). Each stroke (points up to the pen-up mark -1,-1) is classed by its direction
 * into one of the five stroke kinds (1 horizontal, 2 vertical, 3 left-falling, 4 dot or
 * right-falling, 5 turning); the kinds in writing order are looked up in the stroke table.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class StrokeClassifier {

    private StrokeClassifier() {
    }

    // The characters the strokes may be, best first: those written with exactly these strokes,
    // then those that begin with them.
    public static String classify(List<int[]> points, int left, int top, int right, int bottom, int max) {
        StringBuilder strokes = new StringBuilder();
        List<int[]> stroke = new ArrayList<int[]>();
        for (int[] p : points) {
            if (p[0] == -1 && p[1] == -1) {
                if (!stroke.isEmpty()) {
                    strokes.append(kind(stroke, left, top, right, bottom));
                }
                stroke = new ArrayList<int[]>();
            } else {
                stroke.add(p);
            }
        }
        if (!stroke.isEmpty()) {
            strokes.append(kind(stroke, left, top, right, bottom));
        }
        if (strokes.length() == 0) {
            return "";
        }
        String code = strokes.toString();
        StringBuilder exact = new StringBuilder();
        List<String[]> begins = new ArrayList<String[]>();
        for (String[] entry : BuiltinLexicon.strokes()) {
            if (entry[0].equals(code)) {
                append(exact, entry);
            } else if (entry[0].startsWith(code)) {
                begins.add(entry);
            }
        }
        begins.sort((a, b) -> a[0].length() - b[0].length());
        for (String[] entry : begins) {
            append(exact, entry);
        }
        if (exact.length() == 0) {
            // unknown sequence: the stroke kinds themselves
            for (String[] entry : BuiltinLexicon.strokes()) {
                if (entry[0].length() == 1 && code.indexOf(entry[0]) >= 0) {
                    append(exact, entry);
                }
            }
        }
        return exact.length() > max ? exact.substring(0, max) : exact.toString();
    }

    private static void append(StringBuilder chars, String[] entry) {
        for (int i = 1; i < entry.length; i++) {
            chars.append(entry[i]);
        }
    }

    // 1 horizontal, 2 vertical, 3 left-falling, 4 dot or right-falling, 5 turning.
    private static char kind(List<int[]> stroke, int left, int top, int right, int bottom) {
        int[] first = stroke.get(0);
        int[] last = stroke.get(stroke.size() - 1);
        double dx = last[0] - first[0];
        double dy = last[1] - first[1];
        double chord = Math.hypot(dx, dy);
        double size = Math.max(1, Math.max(right - left, bottom - top));
        if (chord < size / 12) {
            return '4';
        }
        // a point far off the straight line between the ends makes a turn
        double far = 0;
        for (int[] p : stroke) {
            far = Math.max(far, Math.abs(dy * (p[0] - first[0]) - dx * (p[1] - first[1])) / chord);
        }
        if (far > chord / 4) {
            return '5';
        }
        if (Math.abs(dx) >= 2 * Math.abs(dy) || dy < 0) {
            return '1';
        }
        if (Math.abs(dy) >= 2 * Math.abs(dx)) {
            return '2';
        }
        return dx < 0 ? '3' : '4';
    }

}
