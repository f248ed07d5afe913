/*
 * Holds arrays of attribute ids of the form 0x7F01xxxx, each array named after its first element.
 * The arrays are final, but their elements can still be overwritten by any code that reads a
 * field.
 */
package unnamed;

public final class StyleableIds {
    public static final int[] attrs_7f010001 = new int[]{0x7F010001, 0x7F010002, 0x7F010003};
    public static final int[] attrs_7f010000 = new int[]{0x7F010000};
    public static final int[] attrs_7f010004 = new int[]{0x7F010004};
    public static final int[] attrs_7f010006 = new int[]{0x7F010006, 0x7F010007, 0x7F010008, 0x7F010009, 0x7F01000A};
    public static final int[] attrs_7f01000b = new int[]{0x7F01000B, 0x7F01000C, 0x7F01000D};
    public static final int[] attrs_7f010005 = new int[]{0x7F010005};
}
