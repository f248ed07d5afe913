package com.iflytek.inputmethod.setting.skin.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.iflytek.business.operation.entity.NetworkSkin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IdRes;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ThemeRequestActivityTest {

    @Test
    public void showsErrorViewWhenServerReturnsNoTheme() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyime://theme?id=7"));
        ThemeRequestActivity activity = Robolectric.buildActivity(ThemeRequestActivity.class, intent).create().get();
        assertEquals(activity.getString(StringRes.TITLE_LOADING),
                ((TextView) activity.findViewById(IdRes.TITLE_TEXT)).getText().toString());

        activity.onResult(0, new NetworkSkin(), 0L, 30);

        assertEquals(View.GONE, activity.findViewById(IdRes.LOADING_VIEW).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.RESULT_VIEW).getVisibility());
        activity.findViewById(IdRes.RETRY_BUTTON).performClick();
        assertTrue(activity.isFinishing());
    }
}
