/*
 * Loads an INI file once from a fixed path on external storage, through a lazily created
 * singleton, and serves speech test settings from its SPEECH section. getInstance constructs the
 * object and runs init. The getters read through getConfigValue, which yields null when the file
 * was absent or the section is missing, and each getter then falls back to a default.
 */
package com.iflytek.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.IniFile2;

public class TestHelper {
    private static TestHelper instance;
    private IniFile2 configReader;
    private final String TAG;

    public TestHelper() {
        this.TAG = "TestHelper";
    }

    private String getConfigValue(String key, String vKey) {
        String ret = null;
        // Returns null unless both the reader and the named section exist.
        if (!(this.configReader == null || this.configReader.getSection(key) == null)) {
            ret = (String) this.configReader.getSection(key).get(vKey);
        }
        return ret;
    }

    public static TestHelper getInstance() {
        // Creates and initializes the instance on the first call; later calls reuse it without
        // rereading the file.
        if (instance == null) {
            instance = new TestHelper();
            instance.init();
        }
        return instance;
    }

    public int getSpeechRecorderAudioSrc() {
        int src;
        String src_str = getConfigValue("SPEECH", "AUDIO_SRC");
        try {
            // A missing key gives a null string, which Integer.valueOf rejects with
            // NumberFormatException. So missing and non-numeric values both fall back to source 1.
            src = Integer.valueOf(src_str).intValue();
            DebugLog.d("TestHelper", "src = " + src);
        } catch (NumberFormatException e) {
            src = 1;
        }
        return src;
    }

    public boolean getVadLogFlag() {
        boolean vadLog = false;
        String vadLogStr = getConfigValue("SPEECH", "VAD_LOG");
        // Only the value true, in any letter case, enables the flag; anything else, including a
        // missing key, gives false.
        if (vadLogStr != null && vadLogStr.equalsIgnoreCase("true")) {
            DebugLog.d("TestHelper", "getVadLogFlag return true");
            vadLog = true;
        }
        return vadLog;
    }

    public void init() {
        File file = new File("/sdcard/iFlyIME/speech.ini");
        // Without the file, configReader stays null and every getter returns its default.
        if (!file.exists()) {
            DebugLog.e("TestHelper", "FileNotFound  /sdcard/iFlyIME/speech.ini");
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            this.configReader = new IniFile2(is);
            DebugLog.e("TestHelper", "init file ok /sdcard/iFlyIME/speech.ini");
        } catch (FileNotFoundException e) {
            this.configReader = null;
            DebugLog.e("TestHelper", "FileNotFoundException /sdcard/iFlyIME/speech.ini");
        } finally {
            // The stream is closed whether or not the reader was built.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
