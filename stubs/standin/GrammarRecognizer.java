/*
 * Stand-in for the offline grammar speech recognizer inside the native Aitalk libraries (used by
 * com.iflytek.aitalk.Aitalk5, Aitalk5_2 and Aitalk5_3, through ShadowAitalk5, ShadowAitalk5_2 and
 * ShadowAitalk5_3). The libraries cannot be had here. Robolectric takes a shadow's natives from that
 * shadow class itself, not from a superclass, so each of the three forwards its own natives here.
 *
 * It keeps the lexicons, grammars and networks it is given and the 16-bit PCM of a session; a session
 * starts only on a scene it knows, and tells that it takes audio (MSG_START_RECORD). At the end of the
 * audio it counts the voiced bursts (10 ms frames well above the quietest ones, bursts parted by
 * 60 ms of quiet), takes them as syllables, and answers with the entry of the scene's words whose
 * length (a character a syllable; an English word by its vowel groups) comes nearest: one result of
 * one slot of one item. No voiced audio: no result. The scene's words are its grammars', the
 * lexicons', then, for the dictation network sms.irf once loaded, the built-in lexicon's
 * (standin.BuiltinLexicon), as the cloud stand-in answers.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

public final class GrammarRecognizer {

    static final int MSG_START_RECORD = 784;
    static final int MSG_SPEECH_START = 1025;
    static final int MSG_SPEECH_END = 1026;
    static final int MSG_SPEECH_NO_DETECT = 1039;
    static final int MSG_END_BY_USER = 1042;
    static final int MSG_RESULT_END = 1282;

    /** One entry of a lexicon or grammar. */
    static final class Item {
        final String text;
        final int id;

        Item(String text, int id) {
            this.text = text;
            this.id = id;
        }
    }

    private final Map<String, List<Item>> lexicons = new LinkedHashMap<String, List<Item>>();
    private final Map<String, List<Item>> grammars = new LinkedHashMap<String, List<Item>>();
    private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
    private final Set<String> networks = new HashSet<String>();
    private String openLexicon;
    private List<Item> openItems;
    private String grammarPath;
    private int resourceBytes;

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private String scene;
    private boolean sessionOpen;
    private boolean recordStartDue;
    private boolean audioEnded;
    private boolean stopped;
    private boolean serviceRunning;

    private String resultSlot;
    private Item resultItem;
    private int resultConfidence;

    synchronized int create(String path, int languageCode) {
        grammarPath = path;
        params.put(0, languageCode);
        return 0;
    }

    synchronized int destroy() {
        lexicons.clear();
        grammars.clear();
        networks.clear();
        audio.reset();
        sessionOpen = false;
        stopped = true;
        notifyAll();
        return 0;
    }

    synchronized int setParam(int param, int value) {
        params.put(param, value);
        return 0;
    }

    /** Bytes of the resource the engine was fed through its read callbacks. */
    synchronized int readResource(byte[] data, int offset, int length) {
        if (data == null) {
            return 0;
        }
        int n = Math.min(length, data.length);
        resourceBytes += n;
        return n;
    }

    synchronized int beginLexicon(String name) {
        if (name == null) {
            return 1;
        }
        openLexicon = name;
        openItems = new ArrayList<Item>();
        return 0;
    }

    synchronized int addLexiconItem(String item, int id) {
        if (openItems == null || item == null || item.trim().length() == 0) {
            return 1;
        }
        openItems.add(new Item(item.trim(), id));
        return 0;
    }

    synchronized int endLexicon(String name) {
        if (openItems == null || name == null || !name.equals(openLexicon)) {
            return 1;
        }
        lexicons.put(name, openItems);
        openItems = null;
        openLexicon = null;
        return 0;
    }

    synchronized int setHotWords(String name, String[] items, int base) {
        if (name == null || items == null) {
            return 1;
        }
        List<Item> list = new ArrayList<Item>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].length() > 0) {
                list.add(new Item(items[i], base + i));
            }
        }
        lexicons.put(name, list);
        return 0;
    }

    /**
     * A grammar text (BNF): its rule names come from "!grammar name;" or the first rule, its words
     * are the quoted or plain alternatives of the rules (rule references &lt;x&gt; and "!" lines
     * left out).
     */
    synchronized int buildGrammar(byte[] buffer, int length) {
        if (buffer == null || length <= 0) {
            return 1;
        }
        String text = new String(buffer, 0, Math.min(length, buffer.length), StandardCharsets.UTF_8);
        String name = null;
        List<Item> words = new ArrayList<Item>();
        for (String statement : text.split(";")) {
            String s = statement.trim();
            if (s.startsWith("!grammar")) {
                name = s.substring("!grammar".length()).trim();
                continue;
            }
            if (s.startsWith("!") || s.startsWith("#")) {
                continue;
            }
            int colon = s.indexOf(':');
            String body = colon >= 0 ? s.substring(colon + 1) : s;
            for (String alternative : body.split("[|\\[\\]()\\s]+")) {
                String word = alternative.replace("\"", "").trim();
                if (word.length() > 0 && !word.startsWith("<") && !word.startsWith("!")) {
                    words.add(new Item(word, words.size()));
                }
            }
        }
        if (words.isEmpty()) {
            return 1;
        }
        grammars.put(name == null ? "sms.irf" : name.endsWith(".irf") ? name : name + ".irf", words);
        return 0;
    }

    synchronized int updateGrammar(String name) {
        return name == null ? 1 : 0;
    }

    synchronized int loadNetwork(String name) {
        if (name == null) {
            return 1;
        }
        networks.add(name);
        return 0;
    }

    synchronized int unloadNetwork(String name) {
        return name == null || !networks.remove(name) ? 1 : 0;
    }

    /** A scene is one or more names (","): networks loaded, grammars built or lexicons. 1: none known. */
    synchronized int start(String sceneName) {
        boolean known = false;
        for (String name : String.valueOf(sceneName).split(",")) {
            String n = name.trim();
            known |= networks.contains(n) || grammars.containsKey(n) || lexicons.containsKey(n);
        }
        if (!known) {
            return 1;
        }
        scene = sceneName;
        audio.reset();
        sessionOpen = true;
        recordStartDue = true;
        audioEnded = false;
        stopped = false;
        resultItem = null;
        notifyAll();
        return 0;
    }

    synchronized int appendData(byte[] buffer, int length) {
        if (!sessionOpen || audioEnded || buffer == null) {
            return 0;
        }
        audio.write(buffer, 0, Math.min(length, buffer.length));
        return 0;
    }

    synchronized int endData() {
        audioEnded = true;
        notifyAll();
        return 0;
    }

    synchronized int stop() {
        stopped = true;
        notifyAll();
        return 0;
    }

    /**
     * Aitalk5 and Aitalk5_2: blocks until the audio ends or the session is stopped, then tells the
     * result. Returns 0.
     */
    int runTask(IntConsumer messages, Runnable result) {
        if (takeRecordStart()) {
            messages.accept(MSG_START_RECORD);
        }
        synchronized (this) {
            long limit = System.currentTimeMillis() + 60000;
            while (!audioEnded && !stopped && System.currentTimeMillis() < limit) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    break;
                }
            }
            sessionOpen = false;
        }
        finish(messages, result, false);
        return 0;
    }

    /** Aitalk5_3: serves sessions one after another until the service is left. Returns 0. */
    int runService(IntConsumer messages, Runnable result) {
        synchronized (this) {
            serviceRunning = true;
        }
        while (true) {
            if (takeRecordStart()) {
                messages.accept(MSG_START_RECORD);
            }
            synchronized (this) {
                while (serviceRunning && !recordStartDue && !(sessionOpen && (audioEnded || stopped))) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        serviceRunning = false;
                    }
                }
                if (!serviceRunning) {
                    return 0;
                }
                if (recordStartDue) {
                    continue;
                }
                sessionOpen = false;
            }
            finish(messages, result, true);
        }
    }

    // Whether a session has started that has not yet told it takes audio; cleared once asked.
    private synchronized boolean takeRecordStart() {
        boolean due = recordStartDue;
        recordStartDue = false;
        return due;
    }

    synchronized int exitService() {
        serviceRunning = false;
        notifyAll();
        return 0;
    }

    private void finish(IntConsumer messages, Runnable result, boolean endMessage) {
        boolean byUser;
        synchronized (this) {
            byUser = stopped && !audioEnded;
            if (!byUser) {
                recognize();
            }
        }
        if (byUser) {
            messages.accept(MSG_END_BY_USER);
            return;
        }
        if (resultItem == null) {
            messages.accept(MSG_SPEECH_NO_DETECT);
        } else {
            messages.accept(MSG_SPEECH_START);
            messages.accept(MSG_SPEECH_END);
        }
        result.run();
        if (endMessage) {
            messages.accept(MSG_RESULT_END);
        }
    }

    // Chooses the entry of the scene's words from the voiced bursts of the audio.
    private void recognize() {
        resultItem = null;
        resultSlot = null;
        byte[] pcm = audio.toByteArray();
        int[] measure = voicedBursts(pcm, 16000);
        int bursts = measure[0];
        List<Item> words = wordsOfScene();
        if (bursts == 0 || words.isEmpty()) {
            return;
        }
        Item best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Item item : words) {
            int distance = Math.abs(syllables(item.text) - bursts);
            if (distance < bestDistance) {
                best = item;
                bestDistance = distance;
            }
        }
        resultItem = best;
        resultConfidence = measure[1];
        for (Map.Entry<String, List<Item>> entry : lexicons.entrySet()) {
            if (entry.getValue().contains(best)) {
                resultSlot = entry.getKey();
            }
        }
        if (resultSlot == null) {
            resultSlot = scene;
        }
    }

    /**
     * Counts the voiced bursts of 16-bit PCM: 10 ms frames well above the quietest ones, three in a
     * row, parted by 60 ms of quiet. Returns {bursts, peak over floor in dB}.
     */
    public static int[] voicedBursts(byte[] pcm, int sampleRate) {
        int frameBytes = Math.max(2, sampleRate / 100 * 2);
        int frames = pcm.length / frameBytes;
        double[] energy = new double[frames];
        double floor = Double.MAX_VALUE;
        double peak = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = f * frameBytes; i + 1 < (f + 1) * frameBytes; i += 2) {
                double s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += s * s;
            }
            energy[f] = Math.sqrt(sum / (frameBytes / 2));
            floor = Math.min(floor, energy[f]);
            peak = Math.max(peak, energy[f]);
        }
        double threshold = Math.max(300, Math.max(floor, 1) * 4);
        int bursts = 0;
        int quiet = 6;
        int run = 0;
        for (int f = 0; f < frames; f++) {
            if (energy[f] > threshold) {
                run++;
                if (run == 3 && quiet >= 6) {
                    bursts++;
                }
                if (run >= 3) {
                    quiet = 0;
                }
            } else {
                run = 0;
                quiet++;
            }
        }
        int db = frames == 0 ? 0 : (int) Math.min(100, 20 * Math.log10(Math.max(1, peak) / Math.max(1, floor)));
        return new int[] {bursts, db};
    }

    // The words the current scene may answer with: its grammar, else all lexicons.
    private List<Item> wordsOfScene() {
        List<Item> words = new ArrayList<Item>();
        if (scene != null) {
            for (String name : scene.split(",")) {
                List<Item> grammar = grammars.get(name.trim());
                if (grammar != null) {
                    words.addAll(grammar);
                }
            }
        }
        for (List<Item> lexicon : lexicons.values()) {
            words.addAll(lexicon);
        }
        // the resource's dictation network, once loaded: the words of the built-in lexicon
        if (scene != null && scene.contains("sms.irf") && networks.contains("sms.irf")) {
            for (String[] entry : BuiltinLexicon.pinyin()) {
                for (int i = 1; i < entry.length; i++) {
                    words.add(new Item(entry[i], words.size()));
                }
            }
        }
        return words;
    }

    public static int syllables(String text) {
        int count = 0;
        boolean inVowels = false;
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            if (c >= 0x4e00 && c <= 0x9fff) {
                count++;
                inVowels = false;
            } else if ("aeiouy".indexOf(c) >= 0) {
                if (!inVowels) {
                    count++;
                }
                inVowels = true;
            } else {
                inVowels = false;
            }
        }
        return Math.max(1, count);
    }

    synchronized int getResCount() {
        return resultItem == null ? 0 : 1;
    }

    synchronized int getConfidence(int result) {
        return result == 0 && resultItem != null ? resultConfidence : 0;
    }

    synchronized int getSlotNumber(int result) {
        return result == 0 && resultItem != null ? 1 : 0;
    }

    synchronized int getSlotConfidence(int result, int slot) {
        return getConfidence(result);
    }

    synchronized String getSlotName(int result, int slot) {
        return result == 0 && slot == 0 && resultItem != null ? resultSlot : null;
    }

    synchronized int getItemNumber(int result, int slot) {
        return getSlotNumber(result) > slot ? 1 : 0;
    }

    synchronized int getItemId(int result, int slot, int item) {
        return getItemNumber(result, slot) > item ? resultItem.id : -1;
    }

    synchronized String getItemText(int result, int slot, int item) {
        return getItemNumber(result, slot) > item ? resultItem.text : null;
    }

    /** 0: ready. */
    synchronized int getEngineState() {
        return grammarPath == null ? 9 : 0;
    }
}
