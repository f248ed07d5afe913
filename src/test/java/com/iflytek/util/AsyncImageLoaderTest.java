package com.iflytek.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import unnamed.AppListAdapter;
import unnamed.RecommendEntry;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** An image host serving one 7x5 PNG at /logo.png; returns its address. */
    private String serveLogo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The width 7 marks the downloaded bitmap, so the check cannot pass on a placeholder
        // drawable.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            // The length is sent up front and matches the body written next.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
    }

    private static int logoWidth(ImageView logo) {
        Drawable shown = logo.getDrawable();
        // Returns -1 when no bitmap is shown, which never equals the expected width.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    @Test
    public void recommendedAppShowsTheLogoDownloadedFromItsUrl() throws Exception {
        RecommendEntry app = new RecommendEntry();
        app.setPkgName("com.example.app");
        app.setTitle("Example");
        app.setAppRecommendType(0);
        app.setLogoUrl(serveLogo());
        ArrayList items = new ArrayList();
        items.add(app);
        AppListAdapter adapter = new AppListAdapter(RuntimeEnvironment.getApplication(), entry -> { },
                new View(RuntimeEnvironment.getApplication()));
        adapter.setItems(items);

        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        ImageView logo = (ImageView) row.findViewById(ViewIds.APP_LIST_LOGO);
        long deadline = System.currentTimeMillis() + 10000;
        // Idling the main looper delivers results posted to it. The loop gives up after 10 seconds
        // and leaves the failure to the assert below.
        while (logoWidth(logo) != 7 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, logoWidth(logo));
    }
}
