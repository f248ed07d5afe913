/*
 * Stand-in for the native load of a downloaded offline speech engine library (System.load in
 * com.iflytek.business.speech.aitalk.impl.RecognizerStub.loadLibrary), which cannot load here. The
 * engine libraries libAitalk5.so, libAitalk5_v2.so and libAitalk5_v3.so hold the natives of Aitalk5,
 * Aitalk5_2 and Aitalk5_3, which ShadowAitalk5, ShadowAitalk5_2 and ShadowAitalk5_3 serve: loading
 * one succeeds when its file is there, without a native load. No other library loads here.
 * RecognizerStub is a Binder, so its shadow extends Robolectric's ShadowBinder, which serves its
 * transactions.
 */
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;

@Implements(className = "com.iflytek.business.speech.aitalk.impl.RecognizerStub", isInAndroidSdk = false)
public class ShadowRecognizerStub extends ShadowBinder {

    @Implementation
    protected boolean loadLibrary(String path) {
        File library = new File(path);
        return library.getName().matches("libAitalk5(_v[23])?\\.so") && library.isFile();
    }
}
