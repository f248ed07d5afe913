package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePageAreaTest {
    private final List<String> commits = new ArrayList<String>();

    /** A decoder host with 15 candidates "w0".."w14" that records committed candidates. */
    private GestureHost candidateHost() {
        // 15 candidates, each named "w" plus its index. commitText(Integer, x) is recorded as
        // "index:x". Primitive returns get defaults so unboxing never meets null.
        return (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getCandidateLimit")) return 15;
                    if (name.equals("getCandidateText")) return "w" + args[0];
                    if (name.equals("commitText") && args.length == 2 && args[0] instanceof Integer) {
                        commits.add(args[0] + ":" + args[1]);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
    }

    private BasePageArea loadCandidateBar() throws InterruptedException {
        // FlyApp has set up the stores and loads the shipped skin in the background.
        SkinManager2Test.awaitStartupTasks();
        TextStyleData text = new TextStyleData();
        text.setStateIds(new int[]{1});
        CandidateLayout template = new CandidateLayout();
        template.addItem(text);
        AreaData area = new AreaData();
        area.setIndex(11);
        area.setContent(template);
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        // 400 x 60, so the touch at y 30 is mid-height.
        size.setWidth(400);
        size.setHeight(60);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(new ArrayList(Arrays.asList(area)));
        // Laid out before the panel loads it.
        keyboard.layout(true, null, 1f, 1f);

        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), candidateHost(),
                new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);
        this.panel = panel;
        // The only area given.
        return (BasePageArea) panel.areas.get(0);
    }

    private KeyboardPanel panel;

    @Test
    public void showsCandidatesByPageAndCommitsTheTappedOne() throws Exception {
        BasePageArea bar = loadCandidateBar();
        // A skin other than "android" (the shipped one) shows at most 12 candidates a page; the
        // width left is shared out.
        assertEquals(0, bar.getWidth());
        assertEquals(12, bar.getHeight());
        assertTrue(bar.isLastPage());
        assertFalse(bar.isFirstPage());

        long time = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 60, 30, 0));
        // Up at the same point 40 ms after down counts as a tap. At x 60 it hits candidate 1.
        panel.onTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 60, 30, 0));
        assertEquals(Arrays.asList("1:w1"), commits);
    }

    @Test
    public void pagesForwardToTheRestAndStopsAtTheEnd() throws Exception {
        BasePageArea bar = loadCandidateBar();
        assertTrue(bar.setPaging(false));
        assertEquals(12, bar.getWidth());
        assertEquals(15, bar.getHeight());
        assertFalse(bar.isLastPage());
        // There is no page after the last, so paging forward again reports false.
        assertFalse(bar.setPaging(false));
        assertTrue(bar.setLooping(false));
        // Looping returns to the first page.
        assertEquals(0, bar.getWidth());
    }
}
