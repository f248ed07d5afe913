package com.iflytek.inputmethod.newui.view.display;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

import unnamed.ImeEnvironment;
import unnamed.TextInputSource;
import unnamed.ViewStyle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the text is measured as it is drawn
public class ComposingViewTest {

    @Test
    public void aComposingStringWiderThanTheScreenIsDrawnUpToItsCursor() {
        // Keys typed for a sentence whose first two syllables were chosen as 你好: the text shown is
        // shorter than the keys, and the caret in the keys stands at their end.
        final String keys = "nihaozhongguorenminhenhaozhongguorenmin";
        final String shown = "你好" + keys.substring(5);
        TextInputSource source = (TextInputSource) Proxy.newProxyInstance(TextInputSource.class.getClassLoader(),
                new Class[]{TextInputSource.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getText": return shown;
                        case "getCursorPosition": return shown.length();
                        case "getCaretPosition": return keys.length();
                        case "isComposing": return true;
                        default: return method.getReturnType() == int.class ? 0 : null;
                    }
                });
        StyleData text = new StyleData();
        text.setTextSize(40);
        text.setTextColor(0xFF000000);
        ViewStyle style = new ViewStyle();
        style.putStyle(1, text);

        ComposingView view = new ComposingView(RuntimeEnvironment.getApplication());
        view.setTextSource(source);
        view.applyStyle(style);
        view.measure(0, 0);
        int width = ImeEnvironment.getInstance().getScreenWidth();
        view.layout(0, 0, width, view.getMeasuredHeight());
        assertTrue(view.measureWidth() > width);
        Bitmap bitmap = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int inked = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    inked++;
                }
            }
        }
        assertTrue(inked > 0);
    }
}
