/*
 * Source that SkinDataManager calls when its caches miss, with a boolean selecting the landscape
 * variant, plus a refresh notice after each layout load.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;

public interface SkinDataProvider {
    void refresh(boolean land);

    LayoutData getLayout(String name, boolean land);

    BalloonData getBalloon(String name, boolean land);

    MenuTypeProvider getSymbolData(boolean land);

    ViewStyle getComposing(String style, boolean land);

    MenuTypeProvider getSymbolDataAlt(boolean land);
}
