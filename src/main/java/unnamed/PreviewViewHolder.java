/*
 * Preview cell holder storing the cell's image callback and imageKey, the id its latest image
 * request was made with.
 */
package unnamed;

import com.iflytek.util.AsyncImageLoader;

/**
 * 预览图片ViewHolder
 * */
final class PreviewViewHolder extends SkinGridViewHolder {

    AsyncImageLoader.ImageCallback imageCallback;

    String imageKey;

    private PreviewViewHolder(SkinPreviewAdapter skinPreviewAdapter) {
        super(skinPreviewAdapter);
    }

    PreviewViewHolder(SkinPreviewAdapter skinPreviewAdapter, byte b) {
        this(skinPreviewAdapter);
    }
}
