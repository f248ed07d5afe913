/*
 * Read-side interface for skin data that extends the drawable lookup: layouts found by mode state
 * or by name, the layout list and index, balloons, composing styles and two symbol data providers,
 * each requested for one of two variants chosen by the boolean.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;

public abstract interface SkinDataSource
        extends DrawableProvider {
    public abstract LayoutData findLayout(ModeState aModeState, boolean priority);

    public abstract EntryMap getLayoutList(boolean priority);

    public abstract LayoutData getLayout(String aName, boolean priority);

    public abstract AnimationHolder getLayoutIndex(boolean priority);

    public abstract BalloonData getBalloon(String aName, boolean priority);

    public abstract MenuTypeProvider getSymbolData(boolean priority);

    public abstract ViewStyle getComposing(String aName, boolean priority);

    public abstract MenuTypeProvider getSymbolDataAlt(boolean priority);
}
