package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ClassDictViewTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void theServersDictionariesComeUnderTheirOwnHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The decoder comes from the decoder service's own binder, as the dictionary tab gets it.
        Intent bind = new Intent(activity, ImeDecoderService.class);
        Service service = Robolectric.buildService(ImeDecoderService.class, bind).create().get();
        final DecoderBinder binder = (DecoderBinder) service.onBind(bind);
        final InputDecode[] decoder = new InputDecode[1];
        binder.addDecoderListener(ready -> decoder[0] = ready);
        for (int i = 0; i < 250 && decoder[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        DecoderHost host = new DecoderHost() {
            public void reset() {
            }

            public DecoderBinder getEngine() {
                return binder;
            }

            public InputDecode getInputDecode() {
                return decoder[0];
            }
        };
        LocalServer.start();
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        ClassDictView view = new ClassDictView(activity, host);
        ShadowLooper.idleMainLooper();

        // "more": the server lists its dictionaries (files/downres/5: food.bin)
        view.onClick(view.footerView);
        int network = -1;
        for (int i = 0; i < 250 && network < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < view.adapter.getCount(); j++) {
                if (view.adapter.getItem(j) instanceof NetworkClassDictInfoItem) {
                    network = j;
                }
            }
        }

        assertTrue(network > 0);
        int headers = 0;
        for (int j = 0; j < view.adapter.getCount(); j++) {
            if (((ClassDictInfo) view.adapter.getItem(j)).getState() == 255) {
                headers++;
            }
        }
        assertEquals(1, headers);
        assertEquals(255, ((ClassDictInfo) view.adapter.getItem(network - 1)).getState());
        assertTrue(!view.adapter.isEnabled(network - 1));
    }
}
