package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameAnimationArea2Test {

    @Test
    public void theDotsSitOnTheMiddleOfThePaddedArea() throws Exception {
        // FlyApp loads the shipped skin, whose images serve as background, dot and current dot.
        SkinManager2Test.awaitStartupTasks();
        AnimationData dots = new AnimationData();
        dots.setFrameNames(new String[]{"Image_Keyboard_Bg", "Image_Key_Normal", "Image_Key_Pressed"});
        AreaData data = new AreaData();
        data.setAnimation(dots);
        data.setPressedStyle(new StyleData());
        LayoutParams size = data.getLayoutParams();
        size.setWidth(200);
        size.setHeight(100);
        // A padding of 20 at the top and 20 at the bottom leaves 60 of the height of 100, centred
        // on 50.
        size.padding = new Rect(0, 20, 0, 20);
        FrameAnimationArea area = new FrameAnimationArea(RuntimeEnvironment.getApplication());
        area.applyData(data, new StyleDataGroup(), null, false);

        // Frame bounds are set by drawing, so they are only checked after this.
        area.frameAnimator.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        // Between the 20 above and the 20 below, the dots stand level with the background, centred
        // on 50 like it.
        Drawable[] frames = dots.loadFrames(false);
        // The bounds read here are those set by the draw above, so loadFrames must return the
        // drawables the animator used.
        Rect background = frames[0].getBounds();
        // With a top of 48 and a centre of 50, the background image is 4 high.
        assertEquals(48, background.top);
        // Only top and bottom come from the frame. Each dot's vertical extent must equal the
        // background's.
        assertEquals(background, new Rect(background.left, frames[1].getBounds().top, background.right, frames[1].getBounds().bottom));
        assertEquals(background, new Rect(background.left, frames[2].getBounds().top, background.right, frames[2].getBounds().bottom));
    }
}
