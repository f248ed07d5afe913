/*
 * Category cell holder adding the newest-tip view, the cell's image callback, and imageKey, the id
 * of the cell's latest image request.
 */
package unnamed;

import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

/**
 * 皮肤分类viewholder
 * */
final class ClassViewHolder extends SkinGridViewHolder {

    TextView nameView;

    AsyncImageLoader.ImageCallback imageCallback;

    String imageKey;

    private ClassViewHolder(ClassListAdapter classListAdapter) {
        super(classListAdapter);
    }

    ClassViewHolder(ClassListAdapter classListAdapter, byte b) {
        this(classListAdapter);
    }
}
