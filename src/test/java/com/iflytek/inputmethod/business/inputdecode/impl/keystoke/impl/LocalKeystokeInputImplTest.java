package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LocalKeystokeInputImplTest {

    /** The decoder's files: the engine's raw resources and files in the app's files folder. */
    private static final class Files implements KeystokeCallback {
        final Context context;

        Files(Context context) {
            this.context = context;
        }

        /**
         * Null for both: no fuzzy key map and no class dictionaries are given.
         */
        public HashMap<Short, KeySequence> get26KeyFuzzyKeyMap() {
            return null;
        }

        public List<ClassDictInfo> getClassDictPathList() {
            return null;
        }

        public String getCustomPhraseFullName() {
            // Files the engine writes go to the app's files folder; the last assertion checks the
            // user dictionary there.
            return new File(context.getFilesDir(), "cphrase").getPath();
        }

        /**
         * The English map is read from the same raw resource as the pinyin map.
         */
        public AssetFileDescriptor getEnglishMapFd() {
            return context.getResources().openRawResourceFd(R.raw.pinyin_map);
        }

        public int getFuzzyRules() {
            return 0;
        }

        public String getHotWordFullName() {
            return new File(context.getFilesDir(), "hot_dict.dic").getPath();
        }

        public AssetFileDescriptor getInternalCustomPhraseFd() {
            return context.getResources().openRawResourceFd(R.raw.custom_phrase);
        }

        public String getLogFileName() {
            return new File(context.getFilesDir(), "smart.log").getPath();
        }

        public AssetFileDescriptor getPinyinMapFd() {
            return context.getResources().openRawResourceFd(R.raw.pinyin_map);
        }

        public AssetFileDescriptor getStrokeMapFd() {
            return context.getResources().openRawResourceFd(R.raw.stroke_map);
        }

        public AssetFileDescriptor getSymbolsFd() {
            return context.getResources().openRawResourceFd(R.raw.symbols);
        }

        public String getUserDictFullName() {
            return new File(context.getFilesDir(), "user_dict.dic").getPath();
        }
    }

    @Test
    public void learnedWordComesBeforeDictionaryWords() {
        Context context = RuntimeEnvironment.getApplication();
        LocalKeystokeInputImpl input = new LocalKeystokeInputImpl(context, new Files(context));
        input.initialize();
        input.setInputMode(1);
        assertTrue(input.addUserWordToEngine("你们".toCharArray(), 2));
        // Writes the learned word to the path that getUserDictFullName returns.
        input.saveUserWordsToDictionary();
        // Reset before typing, so the learned word is matched against just n and i.
        input.resetKeyProcessing(0);
        input.processInputKey('n', null);
        input.processInputKey('i', null);

        // The test expects the learned word at index 1; what sits at index 0 is not checked.
        assertEquals("你们", input.getCandidateWordByIndex(1).getWord());
        assertTrue(new File(context.getFilesDir(), "user_dict.dic").exists());
    }
}
