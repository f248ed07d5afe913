/*
 * Names the ways a skin image is laid out and converts each to and from the integer code stored
 * under IMG_TYPE, where every code equals the constant's ordinal.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

public enum BitmapDataType {
    NORMAL,
    COVER,
    TILE,
    TILE_9_PATCH,
    LEFT,
    RIGHT;

    /**
     * A null type maps to 0, the same code as NORMAL.
     */
    public static int toValue(final BitmapDataType type) {
        int value = 0;
        if (type != null) {
            switch (type) {
                case COVER:
                    value = 1;
                    break;

                case TILE:
                    value = 2;
                    break;

                case TILE_9_PATCH:
                    value = 3;
                    break;

                case LEFT:
                    value = 4;
                    break;

                case RIGHT:
                    value = 5;
                    break;

                default:
                    break;
            }
        }
        return value;
    }

    /**
     * Any code outside 1 to 5, such as -1 or 9, becomes NORMAL and so reads back as 0.
     */
    public static BitmapDataType fromValue(final int value) {
        BitmapDataType type;
        switch (value) {
            case 1:
                type = COVER;
                break;

            case 2:
                type = TILE;
                break;

            case 3:
                type = TILE_9_PATCH;
                break;

            case 4:
                type = LEFT;
                break;

            case 5:
                type = RIGHT;
                break;

            default:
                type = NORMAL;
        }
        return type;
    }
}
