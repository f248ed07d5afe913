/*
 * Holds a key balloon's settings: its type, selectable flag, timeout and a style value that starts
 * at a fixed constant. setBalloonType maps codes 0 and 1 and leaves the type unchanged for any
 * other code.
 */
package com.iflytek.inputmethod.newui.entity.data;

public class BalloonData implements Cloneable {
    private boolean selectable;
    private int timeout;
    private BalloonType balloonType = BalloonType.NORMAL;
    protected int style = 67108864;

    public final void setStyle(final int style) {
        this.style = style;
    }

    /**
     * isLandscape is ignored here and the style goes back to its starting value; the method is not
     * final, so a subclass can override it.
     */
    public void resetStyle(boolean isLandscape) {
        this.style = 67108864;
    }

    public final void setBalloonType(final int bltType) {
        // Codes other than 0 and 1 keep the current type, unlike fromCode, which returns NORMAL.
        switch (bltType) {
            case 0:
                this.balloonType = BalloonType.NORMAL;
                break;
            case 1:
                this.balloonType = BalloonType.SELECTABLE;
                break;
        }
    }

    public final void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    public final void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public final int getStyle() {
        return this.style;
    }

    public final BalloonType getBalloonType() {
        return this.balloonType;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    /**
     * Balloon kinds, from the POP_TYPE codes 0 and 1.
     */
    public enum BalloonType {
        NORMAL,
        SELECTABLE;

        /**
         * Unknown codes give NORMAL.
         */
        public static BalloonType fromCode(final int code) {
            return code == 1 ? SELECTABLE : NORMAL;
        }
    }
}
