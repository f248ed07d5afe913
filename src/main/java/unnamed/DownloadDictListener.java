/*
 * Starts downloading a network dictionary when the dialog's download or update button is tapped,
 * by passing the entry's URL and name to ClassDictView.startDownload.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

final class DownloadDictListener implements DialogInterface.OnClickListener {
    final ClassDictView owner;
    final ClassDictInfo info;

    DownloadDictListener(ClassDictView view1, ClassDictInfo classDictInfo) {
        super();
        this.owner = view1;
        this.info = classDictInfo;
    }

    /**
     * 新词库下载
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast requires the entry to be a NetworkClassDictInfoItem; onItemClick attaches this
        // listener only to entries that report themselves as network dictionaries.
        owner.startDownload(((NetworkClassDictInfoItem) info).getDownloadUrl(),
                info.getDictName());
    }
}
