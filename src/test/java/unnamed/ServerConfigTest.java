package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void readsServerAddressesFromXmlResource() {
        // The URLs are static fields filled from the app's XML resource, so they can be read
        // straight after this call.
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());

        assertEquals("http://127.0.0.1:47321/ossp/do.aspx", ServerConfig.baseUrl);
        assertEquals("http://127.0.0.1:47321/log/uplog.aspx", ServerConfig.uplogUrl);
        assertEquals("http://127.0.0.1:47321/pinyincloud/?", ServerConfig.pinyinCloudUrl);
    }
}
