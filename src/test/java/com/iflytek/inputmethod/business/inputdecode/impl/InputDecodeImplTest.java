package com.iflytek.inputmethod.business.inputdecode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.DecoderCallbacks;

/**
 * Robolectric gives the decoder a real application context, with resources and a files folder it
 * can read and write.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDecodeImplTest {

    /**
     * Kept in a field so that releaseEngines can release whatever instance the test last obtained.
     */
    private InputDecode decode;

    /**
     * Stores the decoder before initialize runs, so releaseEngines still releases it if a later
     * step fails.
     */
    private KeystokeInput startKeystrokeInput() {
        Context context = RuntimeEnvironment.getApplication();
        // the engines as the decoder service builds them
        decode = InputDecodeImpl.getInstance(context, new DecoderCallbacks(context));
        decode.initialize();
        return decode.getKeystokeInput();
    }

    @After
    public void releaseEngines() {
        // Null when a test failed before startKeystrokeInput ran.
        if (decode != null) {
            decode.release();
        }
    }

    @Test
    public void decodesPinyinKeysThroughTheKeystrokeInput() {
        KeystokeInput input = startKeystrokeInput();
        assertTrue(decode.isInitialized());

        assertTrue(input.setInputMode(1));
        // Clears any keys left from earlier input, so only the five letters below are decoded.
        input.resetKeyProcessing(0);
        for (char key : "nihao".toCharArray()) {
            input.processInputKey(key, null);
        }

        // The five letters come back split into two syllables, joined by an apostrophe.
        assertEquals("ni'hao", String.valueOf(input.getDecodedKeys()));
        boolean found = false;
        // Any candidate index counts, since the test does not fix the word's position.
        for (int i = 0; i < input.getCandidateWordsCount(false); i++) {
            found |= "你好".equals(input.getCandidateWordByIndex(i).getWord());
        }
        assertTrue(found);
    }

    @Test
    public void releaseDropsTheInstanceSoTheNextOneStartsUninitialized() {
        startKeystrokeInput();
        InputDecode released = decode;
        // Released here rather than in releaseEngines, which then releases the new instance as
        // well.
        decode.release();

        Context context = RuntimeEnvironment.getApplication();
        decode = InputDecodeImpl.getInstance(context, new DecoderCallbacks(context));
        assertNotSame(released, decode);
        assertFalse(decode.isInitialized());
    }

    @Test
    public void classDictionaryStateFollowsWhatTheEngineRead() throws IOException {
        KeystokeInput input = startKeystrokeInput();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File good = write(new File(dir, "food.dic"), "#id=food\n#name=Food\n#version=2\nxiangjiao\t香蕉\n");
        // The header has a name but no #id line.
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
        // Only food.dic is counted; the two failed loads left the list unchanged.
        assertEquals(1, input.getLoadedClassDictList().size());

        // An empty id matches no loaded dictionary and returns false.
        assertFalse(input.unloadClassDict(""));
        // Unloading goes by the id from the #id header, not by the file path.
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
