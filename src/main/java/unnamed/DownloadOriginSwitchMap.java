/*
 * Gives each DownloadProcessor.DownloadOrigin constant a fixed case number from 1 to 5, indexed by
 * the constant's ordinal. Code can then switch on numbers that do not depend on the enum's
 * declaration order.
 */
package unnamed;

import com.iflytek.inputmethod.download.DownloadProcessor;

/**
 * DownloadOrigin 枚举的 switch 映射表
 *
 */
public final class DownloadOriginSwitchMap {

    /**
     * Sized to the current number of constants, and any constant not assigned below stays 0. Each
     * assignment is wrapped so that a constant absent at run time, which raises NoSuchFieldError,
     * leaves its slot at 0 instead of failing class initialisation.
     */
    public static final int[] $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin = new int[DownloadProcessor.DownloadOrigin.values().length];

    static {
        try {
            $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin[DownloadProcessor.DownloadOrigin.AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin[DownloadProcessor.DownloadOrigin.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin[DownloadProcessor.DownloadOrigin.RECOMMEND_BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin[DownloadProcessor.DownloadOrigin.RECOMMEND_NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$inputmethod$download$DownloadProcessor$DownloadOrigin[DownloadProcessor.DownloadOrigin.RECOMMEND_HOT_WORD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
