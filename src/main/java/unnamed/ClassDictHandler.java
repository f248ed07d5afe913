/*
 * Runs the class dictionary page's list updates on the thread the handler was created on,
 * rewriting the owning ClassDictView's list, id map and adapter. Message 1 rebuilds the whole list
 * from bundled asset dictionaries, installed .bin files and already fetched network items. Message
 * 2, sent after a background install succeeds, merges newly installed files into the existing list
 * and loads them. Both cases end by handing the list to the adapter so the rows redraw.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类词库操作消息
 */
final class ClassDictHandler extends Handler {
    final ClassDictView owner;

    ClassDictHandler(ClassDictView view1) {
        super();
        this.owner = view1;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Without a keystroke input no dictionary info can be read, so the list is left as it
            // is.
            case 1: { // 刷新词库列表
                if (owner.keystokeInput == null) {
                    DebugLog.d("ClassDictView", "mKeystokeInput == null");
                    return;
                }
                // 预添加占位符
                owner.dictMap.clear();
                owner.dictList.clear();
                // Map and list are emptied and loadFlags is set to 1, which clears the network
                // header bits so addPlaceholder can insert that header again.
                owner.loadFlags = 1;

                DebugLog.d("ClassDictView", "addLocalClassDict and addNetworkClassDict");
                String[] assetsfileName = SkinUtils.listSkinFiles(owner.context, "dict", null, 1);
                if (assetsfileName != null) {
                    String dictPath = "dict" + File.separator;
                    for (String filename : assetsfileName) {
                        String path = dictPath + filename;
                        // Asset paths pass true and installed files pass false as the second
                        // argument of getClassDictInfo. addDict drops null or invalid results.
                        ClassDictInfo dict = owner.keystokeInput.getClassDictInfo(path, true);
                        owner.addDict(dict, true);
                    }
                }
                String[] files = SkinUtils.listSkinFiles(owner.context, "dicts", ".bin", 4);
                if (files != null) {
                    for (String file : files) {
                        String dictPath = DictPaths.DICT_DIR + file;
                        ClassDictInfo dict = owner.keystokeInput.getClassDictInfo(dictPath, false);
                        owner.addDict(dict, true);
                    }
                }

                // Network items fetched earlier are merged last, so addDict can compare them
                // against the local versions just added.
                owner.addNetworkItems();
                // The footer becomes clickable only once the local part of the list exists.
                owner.footerView.setClickable(true);
                owner.adapter.setDictList(owner.dictList);
            }
            break;
            case 2: // 词库安装完成
                if (owner.keystokeInput != null) {
                    // Maps dictionary id to installed info, keeping the highest valid version per
                    // id: files with one id at versions 3 and 5 leave version 5 in the map.
                    Map map = new HashMap();
                    String[] filename = SkinUtils.listSkinFiles(owner.context, "dicts", ".bin", 4);
                    if (filename != null) {
                        for (String dictFile : filename) {
                            String dictPath = DictPaths.DICT_DIR + dictFile;
                            ClassDictInfo cdi = owner.keystokeInput.getClassDictInfo(dictPath, false);
                            if (cdi != null && (!cdi.isInvalidDict())) {
                                String id = cdi.getDictId();
                                ClassDictInfo bootDict = (ClassDictInfo) map.get(id);
                                if (bootDict == null || cdi.getDictVersion() > bootDict.getDictVersion()) {
                                    map.put(id, cdi);
                                }
                            }
                        }
                    }

                    // Walks the list from the end backwards and stops at the first title row, so
                    // only entries after the last header are matched.
                    for (int i = owner.dictList.size() - 1; i >= 0; --i) {
                        ClassDictInfo dict = (ClassDictInfo) owner.dictList.get(i);
                        int state = dict.getState();// 为更新以前的词库信息
                        if ((state & 0xf0) == 240) {
                            break;
                        }
                        String key = dict.getDictId();
                        ClassDictInfo bootDict = (ClassDictInfo) map.get(key);
                        if (bootDict != null) {
                            // State 33 marks a network entry newer than a local copy. If the
                            // listed entry is still newer than the installed file, this install is
                            // not that update, so the entry is skipped.
                            if (state == 33) {// 更新
                                // 网络历史列表词库与下载词库版本对比。变更其他信息
                                if (dict.getDictVersion() > bootDict.getDictVersion()) {
                                    continue;
                                }

                                owner.addDict(bootDict, true);
                                // 如果当前词库为加载态，需要重新加载
                                if (dict.isLoaded()) {
                                    // A loaded dictionary is unloaded and loaded again so the
                                    // engine picks up the newly installed file.
                                    ClassDictLoader.unloadClassDict(bootDict, owner.keystokeInput);
                                    ClassDictLoader.loadClassDict(bootDict, owner.keystokeInput);
                                }
                                // The walk ends after the first update it handles.
                                break;
                            } else if (state == 32) {// 新下
                                // A state 32 entry is replaced in place by the installed info,
                                // keeping its row position, and the new dictionary is then loaded.
                                owner.dictList.set(i, bootDict);
                                owner.dictMap.put(key, bootDict);
                                // 加载新下载的词库
                                ClassDictLoader.loadClassDict(bootDict, owner.keystokeInput);
                            }
                        }
                    }
                    owner.adapter.setDictList(owner.dictList);
                }
                // The completion toast is shown even when there is no keystroke input.
                owner.toast = DisplayUtils.showToastTip(owner.context, owner.toast,
                        owner.context.getString(ResourceIds.fJ,
                                owner.context.getString(ResourceIds.as)));
                break;
            default:
                break;
        }
    }
}
