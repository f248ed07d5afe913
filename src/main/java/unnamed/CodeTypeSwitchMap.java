/*
 * Maps HKInputData.CodeType constants to small integer labels, indexed by the constant's ordinal,
 * so code can switch on them.
 */
package unnamed;

import com.iflytek.inputmethod.adapter.entity.data.HKInputData;

public final class CodeTypeSwitchMap {
    // Maps HKInputData.CodeType ordinals to switch case labels
    public static final int[] $SwitchMap$com$iflytek$inputmethod$adapter$entity$data$HKInputData$CodeType = new int[HKInputData.CodeType.values().length];

    static {
        // SCAN_CODE, KEY_CODE and MAP_CODE get 1, 2 and 3, and every other ordinal keeps 0. Each
        // NoSuchFieldError is swallowed, so the class still loads if a constant is missing from
        // the enum at runtime.
        try {
            $SwitchMap$com$iflytek$inputmethod$adapter$entity$data$HKInputData$CodeType[HKInputData.CodeType.SCAN_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$adapter$entity$data$HKInputData$CodeType[HKInputData.CodeType.KEY_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$adapter$entity$data$HKInputData$CodeType[HKInputData.CodeType.MAP_CODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
