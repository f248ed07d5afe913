/*
 * Stand-in for com.iflytek.msc.MSC, the entry class of the maker's cloud speech SDK (not served, and
 * its cloud is not reachable here). It offers the static calls MscEngine and CloudRecognizer make and
 * answers them on this machine, from what it is given:
 * - login (a) and logout;
 * - speech sessions (QISR*): the audio written is kept; at its end the voiced bursts are counted as
 *   syllables and the answer is the word of the uploaded data (contacts, user words), else of the
 *   built-in lexicon, whose length comes nearest, as the JSON result the project parses
 *   ({"sn","ls","ws":[{"bg","cw":[{"w","sc"}]}]}), or for plain-result sessions as the line
 *   "confidence=N url=WORD" ("nomatch" when nothing fits);
 * - handwriting sessions (QHCR*): the points written (5 bytes each: x, y little-endian, pen flag;
 *   -1,-1 ends a stroke) are classed stroke by stroke (standin.StrokeClassifier) into candidates.
 */
package com.iflytek.msc;

import standin.BuiltinLexicon;
import standin.GrammarRecognizer;
import standin.StrokeClassifier;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSC {

    /** The session handle is not known. */
    public static final int ERROR_INVALID_HANDLE = 10108;
    /** A parameter is missing or wrong. */
    public static final int ERROR_INVALID_PARA = 10106;
    /** Not logged in. */
    public static final int ERROR_NOT_LOGIN = 10110;

    private static final class Session {
        final boolean speech;
        final Map<String, String> params;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean ended;
        boolean resultGiven;
        int upflow;
        int downflow;

        Session(boolean speech, Map<String, String> params) {
            this.speech = speech;
            this.params = params;
        }
    }

    private static final Map<String, Session> sessions = new HashMap<String, Session>();
    private static final Map<String, List<String>> uploads = new HashMap<String, List<String>>();
    private static Map<String, String> login;
    private static int serial;

    /** Login with "key=value,..." parameters; 0 when done. */
    public static synchronized int a(byte[] params) {
        if (params == null) {
            return ERROR_INVALID_PARA;
        }
        login = parse(params);
        return 0;
    }

    public static synchronized int QMSPLogout() {
        if (login == null) {
            return ERROR_NOT_LOGIN;
        }
        login = null;
        sessions.clear();
        return 0;
    }

    // ---------------- speech ----------------

    public static synchronized char[] QISRSessionBegin(byte[] grammarId, byte[] params, MSCSessionInfo info) {
        return begin(true, params, grammarId, info);
    }

    /** audioStatus 4 marks the last audio. */
    public static synchronized int QISRAudioWrite(char[] sid, byte[] data, int len, int audioStatus,
            MSCSessionInfo info) {
        Session session = session(sid);
        if (session == null || !session.speech) {
            return fail(info, ERROR_INVALID_HANDLE);
        }
        if (data != null && len > 0) {
            session.data.write(data, 0, Math.min(len, data.length));
            session.upflow += len;
        }
        if (audioStatus == 4) {
            session.ended = true;
        }
        if (info != null) {
            info.errorcode = 0;
            int bursts = GrammarRecognizer.voicedBursts(session.data.toByteArray(), rate(session))[0];
            info.epstatus = session.ended ? 3 : (bursts > 0 ? 1 : 0);
            info.rsltstatus = session.ended ? 0 : 2;
        }
        return 0;
    }

    /** The result once the last audio is written: rsltstatus 5 with it, 2 before. */
    public static synchronized byte[] QISRGetResult(char[] sid, MSCSessionInfo info) {
        Session session = session(sid);
        if (session == null || !session.speech) {
            fail(info, ERROR_INVALID_HANDLE);
            return null;
        }
        if (info != null) {
            info.errorcode = 0;
            info.rsltstatus = session.ended ? 5 : 2;
        }
        if (!session.ended || session.resultGiven) {
            return null;
        }
        session.resultGiven = true;
        byte[] result = speechResult(session);
        session.downflow += result.length;
        return result;
    }

    public static synchronized int QISRSessionEnd(char[] sid, byte[] hints) {
        return sessions.remove(key(sid)) == null ? ERROR_INVALID_HANDLE : 0;
    }

    public static synchronized int QISRSetParam(char[] sid, byte[] name, byte[] value) {
        Session session = session(sid);
        if (session == null || name == null) {
            return ERROR_INVALID_HANDLE;
        }
        session.params.put(text(name), value == null ? "" : text(value));
        return 0;
    }

    /** "upflow", "downflow" (bytes sent and received), "sid", or a parameter the session was given. */
    public static synchronized int QISRGetParam(char[] sid, byte[] name, MSCSessionInfo info) {
        Session session = session(sid);
        if (session == null || name == null) {
            return fail(info, ERROR_INVALID_HANDLE);
        }
        String key = text(name);
        String value;
        if ("upflow".equals(key)) {
            value = String.valueOf(session.upflow);
        } else if ("downflow".equals(key)) {
            value = String.valueOf(session.downflow);
        } else if ("sid".equals(key)) {
            value = key(sid);
        } else {
            value = session.params.get(key);
        }
        if (value == null) {
            return fail(info, ERROR_INVALID_PARA);
        }
        if (info != null) {
            info.errorcode = 0;
            info.buffer = value.getBytes(StandardCharsets.UTF_8);
            info.buflen = info.buffer.length;
        }
        return 0;
    }

    /**
     * Uploads words (contacts or user words, separated by commas or new lines) under a name; the
     * answer is the grammar id that names them in QISRSessionBegin.
     */
    public static synchronized byte[] QISRUploadData(byte[] data, byte[] name, byte[] params, MSCSessionInfo info) {
        if (data == null || name == null) {
            fail(info, ERROR_INVALID_PARA);
            return null;
        }
        List<String> words = new ArrayList<String>();
        for (String word : text(data).split("[,\n\r]+")) {
            if (word.trim().length() > 0) {
                words.add(word.trim());
            }
        }
        String grammarId = text(name) + "_" + Integer.toHexString(words.hashCode());
        uploads.put(grammarId, words);
        if (info != null) {
            info.errorcode = 0;
        }
        return grammarId.getBytes(StandardCharsets.UTF_8);
    }

    // The word whose length comes nearest to the voiced bursts: JSON, or for plain-result
    // sessions (rst=plain) gb2312 lines "confidence=N url=WORD", "nomatch" when nothing fits.
    private static byte[] speechResult(Session session) {
        int[] measure = GrammarRecognizer.voicedBursts(session.data.toByteArray(), rate(session));
        int bursts = measure[0];
        List<String> uploaded = uploads.get(session.params.get("grammar"));
        List<String> words = new ArrayList<String>();
        if (uploaded != null) {
            words.addAll(uploaded);
        }
        boolean plain = "plain".equals(session.params.get("rst"));
        if (!plain) {
            for (String[] entry : BuiltinLexicon.pinyin()) {
                for (int i = 1; i < entry.length; i++) {
                    words.add(entry[i]);
                }
            }
        }
        String best = null;
        if (bursts > 0) {
            for (String word : words) {
                if (best == null || Math.abs(GrammarRecognizer.syllables(word) - bursts)
                        < Math.abs(GrammarRecognizer.syllables(best) - bursts)) {
                    best = word;
                }
            }
        }
        if (plain) {
            String text = best == null ? "nomatch" : "confidence=" + measure[1] + " url=" + best;
            return text.getBytes(java.nio.charset.Charset.forName("GB2312"));
        }
        StringBuilder json = new StringBuilder("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[");
        if (best != null) {
            json.append("{\"bg\":0,\"cw\":[{\"w\":\"").append(best.replace("\"", ""))
                    .append("\",\"sc\":").append(measure[1]).append("}]}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static int rate(Session session) {
        String rate = session.params.get("rate");
        if (rate == null) {
            rate = session.params.get("sample_rate");
        }
        try {
            return rate == null ? 16000 : Integer.parseInt(rate.trim());
        } catch (NumberFormatException e) {
            return 16000;
        }
    }

    // ---------------- handwriting ----------------

    public static synchronized char[] QHCRSessionBegin(byte[] params, MSCSessionInfo info) {
        return begin(false, params, null, info);
    }

    /** Parameters "opt=sta,...,hal=,hat=,har=,hab=" (writing area) start, "opt=apd" go on. */
    public static synchronized int QHCRDataWrite(char[] sid, byte[] params, byte[] points, int len, int status) {
        Session session = session(sid);
        if (session == null || session.speech) {
            return ERROR_INVALID_HANDLE;
        }
        if (params != null) {
            session.params.putAll(parse(params));
        }
        if (points == null || len % 5 != 0) {
            return ERROR_INVALID_PARA;
        }
        session.data.write(points, 0, Math.min(len, points.length));
        session.upflow += len;
        return 0;
    }

    /** The candidates, one "ws" block each; rsltstatus 5 once given. */
    public static synchronized byte[] QHCRGetResult(char[] sid, byte[] params, MSCSessionInfo info) {
        Session session = session(sid);
        if (session == null || session.speech) {
            fail(info, ERROR_INVALID_HANDLE);
            return null;
        }
        byte[] data = session.data.toByteArray();
        List<int[]> points = new ArrayList<int[]>();
        for (int i = 0; i + 4 < data.length; i += 5) {
            int x = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            int y = (short) ((data[i + 2] & 0xff) | (data[i + 3] << 8));
            points.add(data[i + 4] == 0 ? new int[] {-1, -1} : new int[] {x, y});
        }
        String chars = StrokeClassifier.classify(points, number(session, "hal", 0), number(session, "hat", 0),
                number(session, "har", 480), number(session, "hab", 480), number(session, "cmcn", 5));
        StringBuilder result = new StringBuilder("{\"rst\":[\n");
        for (int i = 0; i < chars.length(); i++) {
            result.append("{\"ws\":[\n{\"w\":\"").append(chars.charAt(i)).append("\",\n\"sc\":")
                    .append(chars.length() - i).append("}]}").append(i + 1 < chars.length() ? ",\n" : "\n");
        }
        result.append("]}\n");
        if (info != null) {
            info.errorcode = 0;
            info.rsltstatus = 5;
        }
        byte[] bytes = result.toString().getBytes(StandardCharsets.UTF_8);
        session.downflow += bytes.length;
        return bytes;
    }

    public static synchronized int QHCRSessionEnd(char[] sid, byte[] hints) {
        return sessions.remove(key(sid)) == null ? ERROR_INVALID_HANDLE : 0;
    }

    // ---------------- common ----------------

    private static char[] begin(boolean speech, byte[] params, byte[] grammarId, MSCSessionInfo info) {
        if (login == null) {
            fail(info, ERROR_NOT_LOGIN);
            return null;
        }
        Map<String, String> map = params == null ? new HashMap<String, String>() : parse(params);
        if (grammarId != null && text(grammarId).length() > 0) {
            map.put("grammar", text(grammarId));
        }
        String sid = (speech ? "isr" : "hcr") + (++serial) + "@" + Long.toHexString(System.currentTimeMillis());
        sessions.put(sid, new Session(speech, map));
        if (info != null) {
            info.errorcode = 0;
            info.sesstatus = 0;
        }
        return sid.toCharArray();
    }

    private static Session session(char[] sid) {
        return sid == null ? null : sessions.get(key(sid));
    }

    private static String key(char[] sid) {
        String s = String.valueOf(sid);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    private static int fail(MSCSessionInfo info, int error) {
        if (info != null) {
            info.errorcode = error;
        }
        return error;
    }

    private static String text(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.UTF_8);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    // "key=value,key=value" (a trailing \0 allowed)
    private static Map<String, String> parse(byte[] params) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text(params).split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    private static int number(Session session, String name, int defaultValue) {
        try {
            return Integer.parseInt(session.params.get(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
