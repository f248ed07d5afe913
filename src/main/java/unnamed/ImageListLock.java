/*
 * Holds a monitor object, a busy flag and a pending list for one BaseImageList. It declares no
 * methods, so this state is only set at construction.
 */
package unnamed;

import java.util.ArrayList;

final class ImageListLock {
    private Object monitor;
    private boolean busy;
    private ArrayList pending;
    final BaseImageList imageList;

    ImageListLock(BaseImageList baseimagelist) {
        this.imageList = baseimagelist;
        this.monitor = new Object();
        this.busy = false;
        this.pending = new ArrayList();
    }

}
