package com.iflytek.inputmethod.process.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * 用于查找设置操作的class
 * 
 */
public interface SettingClassFinder {
    /**
     * 获取一个Intent，用于启动设置操作
     * 
     * @param type          SettingType
     * @param context       上下文环境context
     * @param funcDescList  可以指定的功能key
     * @return              Intent
     */
    Intent getSettingIntent(int type, Context context, String funcDescList);

    /**
     * 获取一个Intent，用于启动设置操作
     *
     * @param type          SettingType
     * @param context       上下文环境context
     * @param isContinue    是否继续导向下一层级
     * @return              Intent
     */
    Intent getSettingIntentWithFlag(int type, Context context, boolean isContinue);

    /**
     * 获取相应的设置界面类
     * 
     * @param type      设置界面类型 {@link SettingType}
     * @return          对应的界面类
     */
    Class getSettingClass(SettingType type);

    /**
     * The settings screens that can be looked up.
     */
    public static enum SettingType {
        EntrySettings, LayoutSettings, SkinDetailSettings, ExpressionSetting, SuggestionSettings,
        OfflineSpeechSettings, PluginDefaultSettings, PluginSettings, PluginDetailSettings,
        AboutSettings, TrafficStatistics, GuideSettings
    }
}
