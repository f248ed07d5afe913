/*
 * Holds integer plugin type codes and a bit test on them.
 */
package com.iflytek.inputmethod.plugin.entity.constants;

public class PluginType
{

    public static final int COMMON = 0;
    public static final int HANDWRITING_BRUSH = 17;
    public static final int IME_INPUT = 23;
    public static final int INPUT_HELPER = 281;
    public static final int KEY_SOUNDER = 18;
    public static final int MULTIMEDIA_INPUT = 20;
    public static final int OFFLINE_SPEECH = 21;
    public static final int SKIN_CONVERT = 22;
    public static final int SKIN_EDIT = 24;
    public static final int UNDEFINED = -1;

    public PluginType()
    {
    }

    public static boolean isApkPlugin(int i)
    {
        // True whenever bit 0x100 is set: INPUT_HELPER (281) passes, and so does UNDEFINED (-1,
        // all bits set); every other constant is below 256 and fails.
        return (i & 0x100) == 256;
    }
}
