package com.iflytek.inputmethod.business.inputdecode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import standin.ShadowLocalEngine;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowLocalEngine.class)
public class InputDecodeImplTest {

    /** Keystroke input only: the engine's raw resources and files in the app's files folder. */
    private static final class KeystrokeOnly implements InputCallback, KeystokeCallback {
        final Context context;

        KeystrokeOnly(Context context) {
            this.context = context;
        }

        public KeystokeCallback getKeystokeCallback() {
            return this;
        }

        public HcrCallback getHcrCallback() {
            return null;
        }

        public AsrCallback getAsrCallback() {
            return null;
        }

        public HashMap<Short, KeySequence> get26KeyFuzzyKeyMap() {
            return null;
        }

        public List<ClassDictInfo> getClassDictPathList() {
            return null;
        }

        public String getCustomPhraseFullName() {
            return new File(context.getFilesDir(), "cphrase").getPath();
        }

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

    private InputDecode decode;

    private KeystokeInput startKeystrokeInput() {
        Context context = RuntimeEnvironment.getApplication();
        decode = InputDecodeImpl.getInstance(context, new KeystrokeOnly(context));
        decode.initialize();
        return decode.getKeystokeInput();
    }

    @After
    public void releaseEngines() {
        if (decode != null) {
            decode.release();
        }
    }

    @Test
    public void decodesPinyinKeysThroughTheKeystrokeInput() {
        KeystokeInput input = startKeystrokeInput();
        assertTrue(decode.isInitialized());
        // Only the keystroke callback was given, so no handwriting or speech input is built.
        assertNull(decode.getHcrInput());
        assertNull(decode.getAsrInput());

        assertTrue(input.setInputMode(1));
        input.resetKeyProcessing(0);
        for (char key : "nihao".toCharArray()) {
            input.processInputKey(key, null);
        }

        assertEquals("ni'hao", String.valueOf(input.getDecodedKeys()));
        boolean found = false;
        for (int i = 0; i < input.getCandidateWordsCount(false); i++) {
            found |= "你好".equals(input.getCandidateWordByIndex(i).getWord());
        }
        assertTrue(found);
    }

    @Test
    public void releaseDropsTheInstanceSoTheNextOneStartsUninitialized() {
        startKeystrokeInput();
        InputDecode released = decode;
        decode.release();

        Context context = RuntimeEnvironment.getApplication();
        decode = InputDecodeImpl.getInstance(context, new KeystrokeOnly(context));
        assertNotSame(released, decode);
        assertFalse(decode.isInitialized());
    }

    @Test
    public void classDictionaryStateFollowsWhatTheEngineRead() throws IOException {
        KeystokeInput input = startKeystrokeInput();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File good = write(new File(dir, "food.dic"), "#id=food\n#name=Food\n#version=2\nxiangjiao\t香蕉\n");
        File noId = write(new File(dir, "noid.dic"), "#name=No id\npingguo\t苹果\n");

        // A readable dictionary is only described by a test load, and loaded by loadClassDict.
        ClassDictInfo described = input.getClassDictInfo(good.getPath(), false);
        assertEquals(2, described.getState());
        ClassDictInfo loaded = input.loadClassDict(good.getPath(), false);
        assertEquals(1, loaded.getState());
        assertTrue(loaded.isLoaded());
        assertEquals("food", loaded.getDictId());
        assertEquals(good.getPath(), loaded.getDictPath());
        assertTrue(input.getLoadedClassDictList().contains(loaded));

        // Missing files and headers without an id are load errors and are not kept as loaded.
        ClassDictInfo missing = input.loadClassDict(new File(dir, "none.dic").getPath(), false);
        assertEquals(21, missing.getState());
        assertTrue(missing.isInvalidDict());
        ClassDictInfo unnamed = input.loadClassDict(noId.getPath(), false);
        assertEquals(19, unnamed.getState());
        assertFalse(unnamed.isLoaded());
        assertEquals(1, input.getLoadedClassDictList().size());

        assertFalse(input.unloadClassDict(""));
        assertTrue(input.unloadClassDict("food"));
        assertTrue(input.getLoadedClassDictList().isEmpty());
    }

    private static File write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
}
