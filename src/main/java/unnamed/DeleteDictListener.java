/*
 * Deletes a local class dictionary when the dialog's delete button is tapped. It unloads the
 * dictionary from the engine, deletes its file, and removes its row and map entry. It then re-adds
 * the fetched network items, so a network entry with the same id can appear again.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.List;

final class DeleteDictListener implements DialogInterface.OnClickListener {
    final ClassDictView owner;
    final ClassDictInfo info;

    DeleteDictListener(ClassDictView view1, ClassDictInfo classDictInfo) {
        super();
        this.owner = view1;
        this.info = classDictInfo;
    }

    /**
     * 删除本地类词库
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        KeystokeInput e = owner.keystokeInput;
        // State 2 and the saved list of loaded ids change only when the engine reports a
        // successful unload.
        if (e != null && e.unloadClassDict(info.getDictId())) {
            info.setState(2);
            // 保存已加载的词库列表
            ClassDictLoader.saveLoadedDictIds(e.getLoadedClassDictList());
        }

        InstallManager mgr = InstallManager.instance;
        String dictPath = info.getDictPath();
        // The file is deleted while holding the install manager's installDictLock, so deletion
        // cannot overlap other code holding that lock.
        synchronized (mgr.installDictLock) {
            FileUtils.deleteFile(new File(dictPath));
        }

        String removeId = info.getDictId();
        for (ClassDictInfo classDictInfo : (List<ClassDictInfo>) owner.dictList) {
            // Only the first matching row is removed; breaking right after the removal stops the
            // loop from iterating a list it just changed.
            if (removeId.equals(classDictInfo.getDictId())) {
                owner.dictList.remove(classDictInfo);
                owner.dictMap.remove(removeId);
                break;
            }
        }
        owner.addNetworkItems();
        // 更新展现列表
        owner.adapter.setDictList(owner.dictList);
    }
}
