/*
 * Handles a choice in the theme-type dialog. After an SD card check, entries 0 and 1 store a new
 * user-defined theme id and start the camera or the picker on the page's ThemeCreator, and entry 2
 * fires that helper's skin-change callback.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.iflytek.util.system.SDCardHelper;

final class ThemeTypeClickListener implements DialogInterface.OnClickListener
{
    final SkinGridPage page;
    
    ThemeTypeClickListener(SkinGridPage page)
    {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThemeCreator dialogHelper = page.dialogHelper;

        boolean cardOK = true;
        // With no usable SD card, only a long toast is shown (1 is Toast.LENGTH_LONG) and no entry
        // runs.
        if (!SDCardHelper.checkSDCardStatus()) {
            Toast.makeText(dialogHelper.activity, dialogHelper.activity.getString(ResourceIds.sdcardUnavailable), 1).show();
            cardOK = false;
        }

        if (cardOK) {
            // the first two entries start a user-defined theme under a fresh id
            switch (which) {
                case 0:
                    // The id is the prefix plus the current time in milliseconds, so at time 1000
                    // it is user-defined_1000; it is saved before the camera starts.
                    String themeId = "user-defined_" + System.currentTimeMillis();
                    PreferenceHelper.settingsStore.put("user_defined_theme_id", themeId, true);
                    dialogHelper.startCamera();
                    break;
                case 1:
                    String themeId2 = "user-defined_" + System.currentTimeMillis();
                    PreferenceHelper.settingsStore.put("user_defined_theme_id", themeId2, true);
                    dialogHelper.startPick();
                    break;
                case 2:
                    // A null callback makes this entry do nothing; any other index falls to
                    // default and is ignored.
                    if (dialogHelper.callback != null) {
                        dialogHelper.callback.onSkinChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
