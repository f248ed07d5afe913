/*
 * Stand-in for the native library libsmartaiwrite-jni-v9 behind LocalEngine: the keystroke decoding
 * engine and the handwriting recognizer. The library cannot be had here, so this Robolectric shadow
 * supplies the bodies of LocalEngine's native methods (listed under shadows= in
 * src/test/resources/robolectric.properties).
 *
 * Keystrokes: the engine keeps the key sequence it is given; its candidates are the keys themselves
 * (keys of several letters, as on the 9-key layout, as the spelling they were parsed into), then the
 * words whose spelling starts with the keys, from the user words, the custom phrases, the hot and
 * class dictionaries and the built-in tables (BuiltinLexicon), in that order (in each, words
 * of a whole fit before longer ones), then words that cover the first keys only. User words,
 * custom phrases and class dictionaries are added, deleted, counted, saved and imported to and from
 * the files the calls name, as plain UTF-8 text ("code<TAB>word<TAB>type" lines).
 *
 * Handwriting: each stroke (points up to the pen-up mark -1,-1) is classed by its direction into one
 * of the five stroke kinds (1 horizontal, 2 vertical, 3 left-falling, 4 dot, 5 turning); the kinds in
 * writing order are looked up in the stroke table.
 */
package standin;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(value = LocalEngine.class, isInAndroidSdk = false)
public class ShadowLocalEngine {

    /** A word the engine knows: its spelling (pinyin with ', English, or stroke digits). */
    static final class Word {
        final String code;
        final String word;
        final int type;

        Word(String code, String word, int type) {
            this.code = code;
            this.word = word;
            this.type = type;
        }
    }

    private static final int MODE_PINYIN = 1;
    private static final int MODE_STROKE = 2;
    private static final int MODE_ENGLISH = 4;
    private static final int CLOUD_FLAG = 0x4000;

    private static int inputMethod = MODE_PINYIN;
    private static int fuzzyRules;
    private static int codeConvertType;
    private static final List<Word> mainWords = new ArrayList<Word>();
    private static final List<Word> strokeWords = new ArrayList<Word>();
    private static final Map<Character, List<String>> readings = new HashMap<Character, List<String>>();
    private static final Set<String> spellings = new HashSet<String>();
    private static final List<Word> symbols = new ArrayList<Word>();
    private static final List<Word> userWords = new ArrayList<Word>();
    private static final List<Word> hotWords = new ArrayList<Word>();
    private static final Map<String, List<Word>> classDicts = new LinkedHashMap<String, List<Word>>();
    private static final List<CustomPhrases> customPhrases = new ArrayList<CustomPhrases>();
    private static int customPhrasePos = -1;

    private static final List<String> keys = new ArrayList<String>();
    private static final List<Word> candidates = new ArrayList<Word>();
    private static final List<String> spans = new ArrayList<String>();
    private static final List<String> combinations = new ArrayList<String>();
    private static String parsedKeys = "";

    // handwriting state
    private static int hcrMaxCandidates = 10;
    private static int hcrLeft, hcrTop, hcrRight = 480, hcrBottom = 480;
    private static final List<int[]> hcrPoints = new ArrayList<int[]>();
    private static String hcrResult = "";

    @Resetter
    public static void reset() {
        inputMethod = MODE_PINYIN;
        fuzzyRules = 0;
        codeConvertType = 0;
        mainWords.clear();
        strokeWords.clear();
        readings.clear();
        spellings.clear();
        symbols.clear();
        userWords.clear();
        hotWords.clear();
        classDicts.clear();
        customPhrases.clear();
        customPhrasePos = -1;
        clearKeys();
        hcrMaxCandidates = 10;
        hcrPoints.clear();
        hcrResult = "";
    }

    // ---------------- engine set-up ----------------

    @Implementation
    protected static boolean nativeSmartSetLogFile(String logFileName) {
        return logFileName != null;
    }

    @Implementation
    protected static boolean nativeSmartInitEngine() {
        clearKeys();
        return true;
    }

    @Implementation
    protected static void nativeSmartReleaseEngine() {
        userWords.clear();
        hotWords.clear();
        classDicts.clear();
        customPhrases.clear();
        clearKeys();
    }

    /** The main dictionary is built into the library: the fd is null. */
    @Implementation
    protected static boolean nativeSmartLoadMainDict(FileDescriptor fd, long dictOffset, long dictLen) {
        mainWords.clear();
        readings.clear();
        for (String[] entry : BuiltinLexicon.pinyin()) {
            // single syllables are the spellings the keys may be parsed into
            if (entry[0].indexOf('\'') < 0) {
                spellings.add(entry[0]);
            }
            for (int i = 1; i < entry.length; i++) {
                mainWords.add(new Word(entry[0], entry[i], 0));
                if (entry[i].length() == 1) {
                    List<String> list = readings.get(entry[i].charAt(0));
                    if (list == null) {
                        list = new ArrayList<String>();
                        readings.put(entry[i].charAt(0), list);
                    }
                    if (!list.contains(entry[0])) {
                        list.add(entry[0]);
                    }
                }
            }
        }
        for (String english : BuiltinLexicon.english()) {
            mainWords.add(new Word(english, english, 0));
        }
        return true;
    }

    /** The auxiliary dictionary (stroke table) is built into the library as well. */
    @Implementation
    protected static boolean nativeSmartLoadAuxiDict(FileDescriptor fd, long dictOffset, long dictLen) {
        strokeWords.clear();
        for (String[] entry : BuiltinLexicon.strokes()) {
            for (int i = 1; i < entry.length; i++) {
                strokeWords.add(new Word(entry[0], entry[i], 0));
            }
        }
        return true;
    }

    /** Symbols file: lines "key<TAB>symbol symbol ...". */
    @Implementation
    protected static boolean nativeSmartLoadSymbols(FileDescriptor fd, long dictOffset, long dictLen) {
        String text = readFd(fd, dictOffset, dictLen);
        if (text == null) {
            return false;
        }
        symbols.clear();
        for (String[] entry : parseLines(text)) {
            for (String symbol : entry[1].split(" ")) {
                if (symbol.length() > 0) {
                    symbols.add(new Word(entry[0], symbol, 0));
                }
            }
        }
        return true;
    }

    /** Key map of the current input method: one spelling (syllable, stroke key) per line. */
    @Implementation
    protected static boolean nativeSmartLoadMapping(FileDescriptor fd, long dictOffset, long dictLen) {
        String text = readFd(fd, dictOffset, dictLen);
        if (text == null) {
            return false;
        }
        for (String line : text.split("\n")) {
            String spelling = line.trim().split("[\t ]")[0];
            if (spelling.length() > 0 && !spelling.startsWith("#")) {
                spellings.add(spelling.toLowerCase());
            }
        }
        return true;
    }

    @Implementation
    protected static void nativeSmartSetInputMethod(int methodId, int smsType) {
        inputMethod = methodId;
        clearKeys();
    }

    @Implementation
    protected static void nativeSmartSetFuzzyPinyinRules(int rules) {
        fuzzyRules = rules;
    }

    @Implementation
    protected static void nativeSmartSetCodeConvertType(int type) {
        codeConvertType = type;
    }

    // ---------------- keys and candidates ----------------

    @Implementation
    protected static void nativeSmartBeginKeyProcessingSession(int methodId) {
        clearKeys();
    }

    @Implementation
    protected static int nativeSmartProcessInputKeys(String path, int[] length, char lastKey) {
        if ("\b".equals(path)) {
            if (!keys.isEmpty()) {
                keys.remove(keys.size() - 1);
            }
        } else if (path != null && path.length() > 0) {
            keys.add(path);
        }
        decode();
        return parsedKeys.length();
    }

    @Implementation
    protected static char[] nativeSmartGetParsedKeys() {
        return parsedKeys.toCharArray();
    }

    @Implementation
    protected static int nativeSmartGetOutputStringCount(boolean isMatch) {
        return candidates.size();
    }

    @Implementation
    protected static int nativeSmartGetMoreOutputStringCount() {
        return candidates.size();
    }

    @Implementation
    protected static SmartResult nativeSmartGetEmitStrings(int itemNo) {
        if (itemNo < 0 || itemNo >= candidates.size()) {
            return null;
        }
        Word word = candidates.get(itemNo);
        SmartResult result = new SmartResult();
        result.setWord(codeConvertType == 1 ? convert(word.word, 1) : word.word);
        result.setCode(word.code);
        result.setInfo((inputMethod & 0xf) == MODE_PINYIN || (inputMethod & 0xf) == 5 ? CLOUD_FLAG : 0);
        return result;
    }

    @Implementation
    protected static char[] nativeSmartGetEmitKeys(int itemNo) {
        if (itemNo < 0 || itemNo >= spans.size()) {
            return null;
        }
        return spans.get(itemNo).toCharArray();
    }

    @Implementation
    protected static int nativeSmartGetCombinationKeysCount() {
        return combinations.size();
    }

    @Implementation
    protected static char[] nativeSmartGetCombinationKeys(int itemNo) {
        if (itemNo < 0 || itemNo >= combinations.size()) {
            return null;
        }
        return combinations.get(itemNo).toCharArray();
    }

    /** Predictions: the rest of each known word that starts with the text. */
    @Implementation
    protected static int nativeSmartGetWordAssociation(char[] code, boolean isEnglish) {
        clearKeys();
        if (code == null || code.length == 0) {
            return 0;
        }
        String text = String.valueOf(code);
        Set<String> seen = new HashSet<String>();
        for (List<Word> source : sources()) {
            for (Word word : source) {
                if (word.word.length() > text.length() && word.word.startsWith(text)
                        && seen.add(word.word.substring(text.length()))) {
                    candidates.add(new Word(word.code, word.word.substring(text.length()), word.type));
                    spans.add("");
                }
            }
        }
        return candidates.size();
    }

    private static void clearKeys() {
        keys.clear();
        candidates.clear();
        spans.clear();
        combinations.clear();
        parsedKeys = "";
    }

    // Works the candidates out of the keys.
    private static void decode() {
        candidates.clear();
        spans.clear();
        combinations.clear();
        List<String> letters = new ArrayList<String>();
        StringBuilder typed = new StringBuilder();
        boolean ambiguous = false;
        for (String key : keys) {
            typed.append(key.length() == 1 ? key : key.substring(0, 1));
            if (!"'".equals(key)) {
                letters.add(key.toLowerCase());
                ambiguous |= key.length() > 1;
            }
        }
        if (letters.isEmpty()) {
            parsedKeys = typed.toString();
            return;
        }
        int mode = inputMethod & 0xf;
        List<Word> full = new ArrayList<Word>();
        List<Word> longer = new ArrayList<Word>();
        List<Word> partial = new ArrayList<Word>();
        List<Word> fitting = new ArrayList<Word>();
        for (List<Word> source : sources()) {
            List<Word> longerOfSource = new ArrayList<Word>();
            for (Word word : source) {
                // English offers English words only, the others no English words
                if ((mode == MODE_ENGLISH) != isAscii(word.word)) {
                    continue;
                }
                String code = word.code.replace("'", "").toLowerCase();
                int fit = fit(code, letters, ambiguous);
                if (fit == 0) {
                    full.add(word);
                    fitting.add(word);
                } else if (fit > 0) {
                    longer.add(word);
                    longerOfSource.add(word);
                } else if (fit < -1 && mode != MODE_ENGLISH) {
                    partial.add(word);
                }
            }
            // a source's words of a whole fit, then its longer ones
            fitting.addAll(longerOfSource);
        }
        // words that cover more of the keys first
        partial.sort((a, b) -> b.code.replace("'", "").length() - a.code.replace("'", "").length());
        parsedKeys = parse(typed.toString(), letters, full.isEmpty() ? (longer.isEmpty() ? null : longer.get(0)) : full.get(0));
        Set<String> seen = new HashSet<String>();
        // keys of several letters show the spelling they were parsed as
        String raw = (ambiguous ? parsedKeys : typed.toString()).replace("'", "");
        seen.add(raw);
        candidates.add(new Word(parsedKeys, raw, 0));
        spans.add(parsedKeys);
        for (Word word : fitting) {
            add(word, cover(word, letters.size()), seen);
        }
        for (Word word : partial) {
            add(word, word.code, seen);
        }
        if (ambiguous) {
            // the spellings the first keys can stand for, from the fitting words
            for (int i = 1; i < spans.size(); i++) {
                String first = spans.get(i).split("'")[0];
                if (first.length() > 0 && !combinations.contains(first)) {
                    combinations.add(first);
                }
            }
        }
    }

    private static void add(Word word, String span, Set<String> seen) {
        if (seen.add(word.word)) {
            candidates.add(word);
            spans.add(span);
        }
    }

    /**
     * 0: the code spells all the keys; 1: it spells them and goes on; -(n+1): it spells the first n
     * keys only (n > 0); -1: no fit.
     */
    private static int fit(String code, List<String> letters, boolean ambiguous) {
        if (code.length() == 0) {
            return -1;
        }
        if (!ambiguous && fuzzyRules != 0) {
            StringBuilder typed = new StringBuilder();
            for (String letter : letters) {
                typed.append(letter);
            }
            String fuzzyTyped = fuzzy(typed.toString());
            String fuzzyCode = fuzzy(code);
            if (fuzzyCode.equals(fuzzyTyped)) {
                return 0;
            }
            if (fuzzyCode.startsWith(fuzzyTyped)) {
                return 1;
            }
        }
        int n = Math.min(code.length(), letters.size());
        for (int i = 0; i < n; i++) {
            if (letters.get(i).indexOf(code.charAt(i)) < 0) {
                return -1;
            }
        }
        if (code.length() == letters.size()) {
            return 0;
        }
        return code.length() > letters.size() ? 1 : -(code.length() + 1);
    }

    // Folds the spellings the fuzzy rules make alike into one.
    private static String fuzzy(String spelling) {
        String s = spelling;
        if ((fuzzyRules & 0x3) != 0) {
            s = s.replace("zh", "z");
        }
        if ((fuzzyRules & 0xc) != 0) {
            s = s.replace("ch", "c");
        }
        if ((fuzzyRules & 0x30) != 0) {
            s = s.replace("sh", "s");
        }
        if ((fuzzyRules & 0xc0) != 0) {
            s = s.replace('h', 'f');
        }
        if ((fuzzyRules & 0x300) != 0) {
            s = s.replace('l', 'n');
        }
        if ((fuzzyRules & 0xc00) != 0) {
            s = s.replace("ang", "an");
        }
        if ((fuzzyRules & 0x3000) != 0) {
            s = s.replace("eng", "en");
        }
        if ((fuzzyRules & 0xc000) != 0) {
            s = s.replace("ing", "in");
        }
        if ((fuzzyRules & 0x300000) != 0) {
            s = s.replace('r', 'l');
        }
        if ((fuzzyRules & 0xc00000) != 0) {
            s = s.replace('k', 'g');
        }
        return s;
    }

    // The keys as spellings with ' between syllables: those of the best fitting word, else the
    // longest known syllables from the left.
    private static String parse(String typed, List<String> letters, Word best) {
        int mode = inputMethod & 0xf;
        if (mode == MODE_ENGLISH || mode == MODE_STROKE) {
            return typed;
        }
        if (best != null) {
            return cover(best, letters.size());
        }
        StringBuilder plain = new StringBuilder();
        for (String letter : letters) {
            plain.append(letter.charAt(0));
        }
        String s = plain.toString();
        StringBuilder parsed = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int end = Math.min(s.length(), i + 6);
            while (end > i + 1 && !spellings.contains(s.substring(i, end))) {
                end--;
            }
            if (parsed.length() > 0) {
                parsed.append('\'');
            }
            parsed.append(s, i, end);
            i = end;
        }
        return parsed.toString();
    }

    // The first keys of a word's spelling, with its ' between syllables.
    private static String cover(Word word, int keyCount) {
        StringBuilder covered = new StringBuilder();
        int count = 0;
        for (int i = 0; i < word.code.length() && count < keyCount; i++) {
            char c = word.code.charAt(i);
            covered.append(c);
            if (c != '\'') {
                count++;
            }
        }
        return covered.toString();
    }

    // Word sources in the order their words are offered.
    private static List<List<Word>> sources() {
        List<List<Word>> sources = new ArrayList<List<Word>>();
        sources.add(userWords);
        List<Word> phrases = new ArrayList<Word>();
        for (CustomPhrases phrase : customPhrases) {
            phrases.add(new Word(phrase.code, phrase.phrase, phrase.methodIndex));
        }
        sources.add(phrases);
        sources.add(hotWords);
        sources.addAll(classDicts.values());
        if ((inputMethod & 0xf) == MODE_STROKE) {
            sources.add(strokeWords);
        } else {
            sources.add(mainWords);
        }
        sources.add(symbols);
        return sources;
    }

    // ---------------- user words ----------------

    @Implementation
    protected static boolean nativeSmartLoadUserDict(String filepath) {
        List<Word> words = readWordFile(filepath, 0);
        if (words == null) {
            return false;
        }
        userWords.clear();
        userWords.addAll(words);
        return true;
    }

    @Implementation
    protected static boolean nativeSmartLoadHotDict(String filepath) {
        List<Word> words = readWordFile(filepath, 0);
        if (words == null) {
            return false;
        }
        hotWords.clear();
        hotWords.addAll(words);
        return true;
    }

    @Implementation
    protected static boolean nativeSmartAddUserWord(char[] code, int type) {
        if (code == null || code.length == 0) {
            return false;
        }
        String word = String.valueOf(code);
        addUser(new Word(spell(word), word, type));
        return true;
    }

    /**
     * Raises the word of a reading by the frequency change: the first known word spelled so becomes a
     * user word with that frequency. A reading no known word has adds nothing.
     */
    @Implementation
    protected static boolean nativeSmartAddUserCode(char[] code, int methodIndex) {
        if (code == null || code.length == 0) {
            return false;
        }
        String spelling = String.valueOf(code);
        for (Word word : mainWords) {
            if (word.code.equals(spelling)) {
                addUser(new Word(word.code, word.word, methodIndex));
                return true;
            }
        }
        return false;
    }

    private static void addUser(Word word) {
        for (Word known : userWords) {
            if (known.word.equals(word.word)) {
                return;
            }
        }
        userWords.add(word);
    }

    @Implementation
    protected static boolean nativeSmartDeleteUserWord(char[] code, boolean toNumKey) {
        if (code == null) {
            return false;
        }
        String text = String.valueOf(code);
        boolean removed = false;
        for (int i = userWords.size() - 1; i >= 0; i--) {
            Word word = userWords.get(i);
            if (word.word.equals(text) || word.code.equals(text)) {
                userWords.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** A negative type deletes all user words, else those of that type. */
    @Implementation
    protected static boolean nativeSmartDeleteUserWords(int methodIndex) {
        for (int i = userWords.size() - 1; i >= 0; i--) {
            if (methodIndex < 0 || userWords.get(i).type == methodIndex) {
                userWords.remove(i);
            }
        }
        return true;
    }

    @Implementation
    protected static int nativeSmartGetUserWordsCount(int itemNo) {
        return userWordsOf(itemNo).size();
    }

    @Implementation
    protected static EngineWord nativeSmartGetUserWord(int itemNo) {
        if (itemNo < 0 || itemNo >= userWords.size()) {
            return null;
        }
        Word word = userWords.get(itemNo);
        return new EngineWord(word.word, word.type);
    }

    @Implementation
    protected static char[] nativeSmartGetUserWord(int indexFilter, int methodIndex) {
        List<Word> words = userWordsOf(indexFilter);
        if (methodIndex < 0 || methodIndex >= words.size()) {
            return null;
        }
        return words.get(methodIndex).word.toCharArray();
    }

    private static List<Word> userWordsOf(int type) {
        List<Word> words = new ArrayList<Word>();
        for (Word word : userWords) {
            if (type < 0 || word.type == type) {
                words.add(word);
            }
        }
        return words;
    }

    @Implementation
    protected static boolean nativeSmartSaveUserWords(String filepath, int type) {
        return writeWordFile(filepath, userWords);
    }

    @Implementation
    protected static boolean nativeSmartImportUserDirs(String dirPath) {
        return nativeSmartImportUserDirs(dirPath, 0) > 0;
    }

    /** Imports the words of a file ("code<TAB>word" lines, or one word a line); returns how many were new. */
    @Implementation
    protected static int nativeSmartImportUserDirs(String dirPath, int type) {
        List<Word> words = readWordFile(dirPath, type);
        if (words == null) {
            return -1;
        }
        int count = 0;
        for (Word word : words) {
            boolean known = false;
            for (Word user : userWords) {
                known |= user.word.equals(word.word);
            }
            if (!known) {
                userWords.add(word);
                count++;
            }
        }
        return count;
    }

    /** Bits: 0x200 a user word (0x1 also when it came from contacts), 0x100 a known word to remember. */
    @Implementation
    protected static int nativeSmartQueryWordInfo(char[] code, boolean isEnglish, boolean toChinese) {
        if (code == null) {
            return 0;
        }
        String text = String.valueOf(code);
        for (Word word : userWords) {
            if (word.code.equals(text) || word.word.equals(text)) {
                return 0x200 | (word.type == 1 ? 0x1 : 0);
            }
        }
        for (List<Word> source : sources()) {
            for (Word word : source) {
                if (word.code.equals(text) || word.word.equals(text)) {
                    return 0x100;
                }
            }
        }
        return 0;
    }

    // ---------------- custom phrases ----------------

    @Implementation
    protected static int nativeSmartLoadInternalCustomDict(FileDescriptor fd, long dictOffset, long dictLen,
            int imeType, boolean asCommondictEnable) {
        String text = readFd(fd, dictOffset, dictLen);
        return text == null ? -1 : addPhrases(text, imeType);
    }

    @Implementation
    protected static int nativeSmartLoadCustomDict(String filepath, int methodIndex, boolean asFrequentDict) {
        String text = readFile(filepath);
        return text == null ? -1 : addPhrases(text, methodIndex);
    }

    private static int addPhrases(String text, int methodIndex) {
        int count = 0;
        for (String[] entry : parseLines(text)) {
            if (nativeSmartAddCustomPhrase(entry[0].toCharArray(), entry[1].toCharArray(), methodIndex)) {
                count++;
            }
        }
        return count;
    }

    @Implementation
    protected static boolean nativeSmartAddCustomPhrase(char[] code, char[] phrase, int methodIndex) {
        if (code == null || phrase == null || code.length == 0 || phrase.length == 0) {
            return false;
        }
        String c = String.valueOf(code);
        String p = String.valueOf(phrase);
        for (CustomPhrases known : customPhrases) {
            if (known.code.equals(c) && known.phrase.equals(p)) {
                return false;
            }
        }
        customPhrases.add(new CustomPhrases(c, p, methodIndex));
        return true;
    }

    @Implementation
    protected static boolean nativeSmartDelCustomPhrase(char[] code, char[] phrase) {
        String c = String.valueOf(code);
        String p = String.valueOf(phrase);
        for (int i = 0; i < customPhrases.size(); i++) {
            if (customPhrases.get(i).code.equals(c) && customPhrases.get(i).phrase.equals(p)) {
                customPhrases.remove(i);
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected static boolean nativeSmartSaveCustomPhrases(String filepath, int methodIndex) {
        List<Word> words = new ArrayList<Word>();
        for (CustomPhrases phrase : customPhrases) {
            words.add(new Word(phrase.code, phrase.phrase, phrase.methodIndex));
        }
        return writeWordFile(filepath, words);
    }

    /** Chooses the phrases counted and read next: those of one method index, or all for a negative one. */
    @Implementation
    protected static boolean nativeSmartSetCustomPhrasesPos(int itemIndex) {
        customPhrasePos = itemIndex;
        return true;
    }

    @Implementation
    protected static int nativeSmartGetCustomPhraseCnt() {
        return chosenPhrases().size();
    }

    @Implementation
    protected static CustomPhrases nativeSmartGetCustomPhrase(int itemIndex) {
        List<CustomPhrases> chosen = chosenPhrases();
        return itemIndex < 0 || itemIndex >= chosen.size() ? null : chosen.get(itemIndex);
    }

    private static List<CustomPhrases> chosenPhrases() {
        List<CustomPhrases> chosen = new ArrayList<CustomPhrases>();
        for (CustomPhrases phrase : customPhrases) {
            if (customPhrasePos < 0 || phrase.methodIndex == customPhrasePos) {
                chosen.add(phrase);
            }
        }
        return chosen;
    }

    // ---------------- class dictionaries ----------------

    @Implementation
    protected static ClassDictInfo nativeSmartLoadClassDict(String filepath, boolean isResetPosAfterLoad) {
        return loadClassDict(readFile(filepath), isResetPosAfterLoad);
    }

    @Implementation
    protected static ClassDictInfo nativeSmartLoadInternalClsDict(FileDescriptor fd, long dictOffset, long dictLen,
            boolean hasHeader) {
        return loadClassDict(readFd(fd, dictOffset, dictLen), hasHeader);
    }

    /**
     * A class dictionary: header lines "#id=", "#name=", "#version=", "#category=", "#description=",
     * "#examples=", then "code<TAB>word" lines. A test load reads it without keeping its words.
     * Size -1: unreadable; -2: no id.
     */
    private static ClassDictInfo loadClassDict(String text, boolean testOnly) {
        if (text == null) {
            return new ClassDictInfo(null, null, 0, null, null, null, -1);
        }
        Map<String, String> header = new HashMap<String, String>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") && eq > 0) {
                header.put(line.substring(1, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        String id = header.get("id");
        List<Word> words = new ArrayList<Word>();
        for (String[] entry : parseLines(text)) {
            for (String word : entry[1].split(" ")) {
                words.add(new Word(entry[0], word, 0));
            }
        }
        int version = 0;
        try {
            version = Integer.parseInt(header.containsKey("version") ? header.get("version") : "0");
        } catch (NumberFormatException e) {
            version = 0;
        }
        int size = id == null || id.length() == 0 ? -2 : words.size();
        if (!testOnly && size > 0) {
            classDicts.put(id, words);
        }
        return new ClassDictInfo(id, header.get("name"), version, header.get("category"),
                header.get("description"), header.get("examples"), size);
    }

    @Implementation
    protected static boolean nativeSmartDetachClassDict(String clsDictPath) {
        return classDicts.remove(clsDictPath) != null;
    }

    // ---------------- conversions ----------------

    @Implementation
    protected static String nativeSmartUtilChineseConvert(char[] code, int codeType) {
        return code == null ? null : convert(String.valueOf(code), codeType);
    }

    // 1: simplified to traditional; otherwise traditional to simplified.
    private static String convert(String text, int type) {
        String from = type == 1 ? BuiltinLexicon.SIMPLIFIED : BuiltinLexicon.TRADITIONAL;
        String to = type == 1 ? BuiltinLexicon.TRADITIONAL : BuiltinLexicon.SIMPLIFIED;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            int at = from.indexOf(text.charAt(i));
            out.append(at < 0 ? text.charAt(i) : to.charAt(at));
        }
        return out.toString();
    }

    /** The readings of one character joined by '|'; of several, their first readings joined by '. */
    @Implementation
    protected static String nativeSmartUnicodeToPinyin(char[] pinyin) {
        if (pinyin == null || pinyin.length == 0) {
            return null;
        }
        if (pinyin.length == 1) {
            List<String> list = readings.get(pinyin[0]);
            return list == null ? null : String.join("|", list);
        }
        return spell(String.valueOf(pinyin));
    }

    // The spelling of a word: pinyin of its characters, or the word itself when it is not Chinese.
    private static String spell(String word) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            List<String> list = readings.get(word.charAt(i));
            if (list == null) {
                return word.toLowerCase();
            }
            if (code.length() > 0) {
                code.append('\'');
            }
            code.append(list.get(0));
        }
        return code.toString();
    }

    // ---------------- handwriting ----------------

    @Implementation
    protected static int nativeHcrInit(FileDescriptor hcrModelFd, long hcrModelFdOffset, long hcrModelFdLen,
            short options) {
        hcrPoints.clear();
        hcrResult = "";
        return 0;
    }

    @Implementation
    protected static int nativeHcrExit() {
        hcrPoints.clear();
        hcrResult = "";
        return 0;
    }

    @Implementation
    protected static int nativeHcrSetParam(int hcrParam, int value) {
        if (hcrParam == 4) {
            hcrMaxCandidates = value;
        }
        return 0;
    }

    @Implementation
    protected static int nativeHcrSetWritingArea(int x, int y, int width, int height) {
        hcrLeft = x;
        hcrTop = y;
        hcrRight = width;
        hcrBottom = height;
        return 0;
    }

    @Implementation
    protected static int nativeHcrInitRealTimeRecog() {
        hcrPoints.clear();
        hcrResult = "";
        return 0;
    }

    @Implementation
    protected static int nativeHcrExitRealTimeRecog() {
        hcrPoints.clear();
        return 0;
    }

    @Implementation
    protected static int nativeHcrProcessPoints(int[] dataX, int[] dataY) {
        if (dataX == null || dataY == null || dataX.length != dataY.length) {
            return -1;
        }
        for (int i = 0; i < dataX.length; i++) {
            hcrPoints.add(new int[] {dataX[i], dataY[i]});
        }
        return 0;
    }

    /** Classes the strokes so far; bit 512 tells that a result is ready. */
    @Implementation
    protected static int nativeHcrUpdateRecogResult(int selected) {
        if (hcrPoints.isEmpty()) {
            return 0;
        }
        hcrResult = StrokeClassifier.classify(hcrPoints, hcrLeft, hcrTop, hcrRight, hcrBottom, hcrMaxCandidates);
        return hcrResult.length() > 0 ? 512 : 0;
    }

    @Implementation
    protected static int nativeHcrGetRecogResult(short[] results) {
        return writeResult(hcrResult, results);
    }

    @Implementation
    protected static int nativeHcrRecognize(int[] dataX, int[] dataY, short[] results) {
        List<int[]> points = new ArrayList<int[]>();
        for (int i = 0; dataX != null && dataY != null && i < Math.min(dataX.length, dataY.length); i++) {
            points.add(new int[] {dataX[i], dataY[i]});
        }
        return writeResult(StrokeClassifier.classify(points, hcrLeft, hcrTop, hcrRight, hcrBottom, hcrMaxCandidates), results);
    }

    // Candidates as UTF-16 units, each ended by 0; returns how many.
    private static int writeResult(String candidateChars, short[] results) {
        if (results == null) {
            return 0;
        }
        int at = 0;
        int count = 0;
        for (int i = 0; i < candidateChars.length() && at + 2 < results.length; i++) {
            results[at++] = (short) candidateChars.charAt(i);
            results[at++] = 0;
            count++;
        }
        for (; at < results.length; at++) {
            results[at] = 0;
        }
        return count;
    }

    // ---------------- files ----------------

    private static String readFd(FileDescriptor fd, long offset, long length) {
        if (fd == null || !fd.valid()) {
            return null;
        }
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            long size = length > 0 ? length : channel.size() - offset;
            ByteBuffer buffer = ByteBuffer.allocate((int) size);
            long position = offset;
            while (buffer.hasRemaining()) {
                int n = channel.read(buffer, position);
                if (n < 0) {
                    break;
                }
                position += n;
            }
            return new String(buffer.array(), 0, buffer.position(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    // "code<TAB>rest" lines, comments (#) and blank lines left out; a line without a tab gives {line, line}.
    private static List<String[]> parseLines(String text) {
        List<String[]> entries = new ArrayList<String[]>();
        for (String line : text.split("\r?\n")) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            int tab = line.indexOf('\t');
            if (tab < 0) {
                entries.add(new String[] {line.trim(), line.trim()});
            } else {
                entries.add(new String[] {line.substring(0, tab).trim(), line.substring(tab + 1).trim()});
            }
        }
        return entries;
    }

    // Lines "code<TAB>word<TAB>type", or a word alone (its spelling is worked out).
    private static List<Word> readWordFile(String path, int type) {
        String text = readFile(path);
        if (text == null) {
            return null;
        }
        List<Word> words = new ArrayList<Word>();
        for (String line : text.split("\r?\n")) {
            String[] fields = line.split("\t");
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (fields.length == 1) {
                words.add(new Word(spell(fields[0].trim()), fields[0].trim(), type));
            } else {
                int wordType = type;
                if (fields.length > 2) {
                    try {
                        wordType = Integer.parseInt(fields[2].trim());
                    } catch (NumberFormatException e) {
                        wordType = type;
                    }
                }
                words.add(new Word(fields[0].trim(), fields[1].trim(), wordType));
            }
        }
        return words;
    }

    private static boolean writeWordFile(String path, List<Word> words) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Word word : words) {
                writer.write(word.code + "\t" + word.word + "\t" + word.type + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }
}
