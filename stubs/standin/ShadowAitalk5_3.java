/*
 * Stand-in for the native offline speech recognizer behind com.iflytek.aitalk.Aitalk5_3, which cannot be
 * had here. A Robolectric shadow supplying the bodies of Aitalk5_3's native methods; the recognizing
 * itself is GrammarRecognizer's (it answers with an entry of the lexicons and grammars it was given,
 * chosen from the voiced length of the audio).
 */
package standin;

import com.iflytek.aitalk.Aitalk5_3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = Aitalk5_3.class, isInAndroidSdk = false)
public class ShadowAitalk5_3 {

    private static GrammarRecognizer engine = new GrammarRecognizer();

    @Resetter
    public static void reset() {
        engine = new GrammarRecognizer();
    }

    @Implementation
    protected static int JniCreate(String path, int language) {
        return engine.create(path, language);
    }

    @Implementation
    protected static int JniDestroy() {
        return engine.destroy();
    }

    @Implementation
    protected static int JniSetParam(int param, int value) {
        return engine.setParam(param, value);
    }

    @Implementation
    protected static int JniStart(String sceneName) {
        return engine.start(sceneName);
    }

    @Implementation
    protected static int JniStop() {
        return engine.stop();
    }

    /** Serves the sessions until JniExitService, telling their messages and results. */
    @Implementation
    protected static int JniRunService() {
        return engine.runService(Aitalk5_3::onCallMessage, Aitalk5_3::onCallResult);
    }

    @Implementation
    protected static int JniExitService() {
        return engine.exitService();
    }

    @Implementation
    protected static int JniBeginLexicon(String name) {
        return engine.beginLexicon(name);
    }

    @Implementation
    protected static int JniAddLexiconItem(String item, int id) {
        return engine.addLexiconItem(item, id);
    }

    @Implementation
    protected static int JniAddLexiconItemPhoneme(String item, String phoneme, int id) {
        return engine.addLexiconItem(item, id);
    }

    @Implementation
    protected static int JniEndLexicon(String name) {
        return engine.endLexicon(name);
    }

    @Implementation
    protected static int JniUpdateGrammar(String name) {
        return engine.updateGrammar(name);
    }

    @Implementation
    protected static int JniLoadNetwork(String name) {
        return engine.loadNetwork(name);
    }

    @Implementation
    protected static int JniUnLoadNetwork(String name) {
        return engine.unloadNetwork(name);
    }

    @Implementation
    protected static int JniBuildGrammar(byte[] buffer, int length) {
        return engine.buildGrammar(buffer, length);
    }

    @Implementation
    protected static int JniSetHotWords(String name, String[] items, int base) {
        return engine.setHotWords(name, items, base);
    }

    @Implementation
    protected static int JniOnReadResource(byte[] data, int offset, int length) {
        return engine.readResource(data, offset, length);
    }

    @Implementation
    protected static int JniAppendData(byte[] buffer, int length) {
        return engine.appendData(buffer, length);
    }

    @Implementation
    protected static int JniEndData() {
        return engine.endData();
    }

    @Implementation
    protected static int JniGetEngineState() {
        return engine.getEngineState();
    }

    @Implementation
    protected static int JniGetResCount() {
        return engine.getResCount();
    }

    @Implementation
    protected static int JniGetConfidence(int result) {
        return engine.getConfidence(result);
    }

    @Implementation
    protected static int JniGetSlotNumber(int result) {
        return engine.getSlotNumber(result);
    }

    @Implementation
    protected static int JniGetSlotConfidence(int result, int slot) {
        return engine.getSlotConfidence(result, slot);
    }

    @Implementation
    protected static String JniGetSlotName(int result, int slot) {
        return engine.getSlotName(result, slot);
    }

    @Implementation
    protected static int JniGetItemNumber(int result, int slot) {
        return engine.getItemNumber(result, slot);
    }

    @Implementation
    protected static int JniGetItemId(int result, int slot, int item) {
        return engine.getItemId(result, slot, item);
    }

    @Implementation
    protected static String JniGetItemText(int result, int slot, int item) {
        return engine.getItemText(result, slot, item);
    }
}
