package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconSettingItemTest {

    @Test
    public void inflatesRowWithTitleSummaryAndIcon() {
        Context context = RuntimeEnvironment.getApplication();
        IconSettingItem item = new IconSettingItem(context, ResourceIds.check_version_title,
                ResourceIds.check_version_summary);
        // With an icon set, the row is expected to show both icon and summary and to hide the
        // arrow.
        item.setIconResource(DrawableIds.updateIcon);

        View view = item.getView();
        // The title is compared as a String because getText returns a CharSequence that may carry
        // styling.
        assertEquals(context.getString(ResourceIds.check_version_title),
                ((TextView) view.findViewById(ViewIds.iconItemTitle)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.iconItemSummary).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.iconItemIcon).getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.ARROW_ICON).getVisibility());
    }
}
