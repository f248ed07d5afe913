package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import android.content.res.AssetFileDescriptor;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;

import java.util.HashMap;
import java.util.List;

/**
 * 点触输入引擎所需的资源与设置
 */
public interface KeystokeCallback
{
    /**
     * 26键模糊模式下的键值映射表，以小写键值为索引
     */
    HashMap<Short, KeySequence> get26KeyFuzzyKeyMap();

    /**
     * 启动时需加载的类别词库列表，可为null
     */
    List<ClassDictInfo> getClassDictPathList();

    String getCustomPhraseFullName();

    /**
     * Maps and symbol tables come as asset descriptors; the user, hot-word and phrase dictionaries
     * come by file name.
     */
    AssetFileDescriptor getEnglishMapFd();

    int getFuzzyRules();

    String getHotWordFullName();

    AssetFileDescriptor getInternalCustomPhraseFd();

    String getLogFileName();

    AssetFileDescriptor getPinyinMapFd();

    AssetFileDescriptor getStrokeMapFd();

    AssetFileDescriptor getSymbolsFd();

    String getUserDictFullName();
}
