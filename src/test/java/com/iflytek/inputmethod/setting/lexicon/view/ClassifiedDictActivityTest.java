package com.iflytek.inputmethod.setting.lexicon.view;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.system.SDCardHelper;

import unnamed.DictPaths;

@RunWith(RobolectricTestRunner.class)
public class ClassifiedDictActivityTest {

    /** Each rebuild of the list puts the local section under its own header, as the network one has. */
    @Test
    public void localDictionariesAreListedUnderTheirHeader() throws Exception {
        // Marks external storage as mounted before any card path is read or written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen lists the card's folder now but reads through DictPaths, fixed when the class loaded.
        String listed = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/dicts/";
        // The same file goes into both folders, so the check holds whichever of the two paths the
        // screen reads.
        for (String folder : new String[] {DictPaths.DICT_DIR, listed}) {
            new File(folder).mkdirs();
            try (FileOutputStream out = new FileOutputStream(folder + "food.bin")) {
                // Three header lines give the id, name and version, then one tab-separated entry.
                out.write("#id=food\n#name=Food\n#version=1\nchifan\t吃饭\n".getBytes("UTF-8"));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImeDecoderService.class);
        Service decoder = Robolectric.buildService(ImeDecoderService.class, intent).create().get();
        // Registers the decoder's binder so the activity's bindService connects in-process.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), ImeDecoderService.class),
                decoder.onBind(intent));

        ActivityController<ClassifiedDictActivity> screen = Robolectric.buildActivity(ClassifiedDictActivity.class).setup();
        ClassifiedDictActivity activity = screen.get();
        // Polls at most 100 times at 50 ms, about 5 seconds, and stops as soon as the decoder
        // input is set.
        for (int i = 0; i < 100 && ClassifiedDictActivity.getKeystokeInput(activity) == null; i++) {
            Thread.sleep(50); // the decoder starts on a worker thread
            ShadowLooper.idleMainLooper();
        }
        screen.pause().stop().restart().start(); // coming back to the screen rebuilds the list
        ShadowLooper.idleMainLooper();

        List list = ClassifiedDictActivity.getDictList(activity);
        // Two rows: the header, then the single local dictionary.
        assertEquals(2, list.size());
        // Row 0 is the header, told apart by its state.
        assertEquals(254, ((ClassDictInfo) list.get(0)).getState());
        assertEquals("food", ((ClassDictInfo) list.get(1)).getDictId());
    }
}
