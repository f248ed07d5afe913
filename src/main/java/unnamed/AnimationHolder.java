package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

/**
 * Data holder for animation configuration
 */
public final class AnimationHolder {
    
    /** Animation data */
    public AnimationData animation;
    
    /** Frames by key */
    public SparseArray frames;
    
    /** First frame list */
    public java.util.ArrayList pressFrames = new java.util.ArrayList();
    
    /** Second frame list */
    public java.util.ArrayList releaseFrames = new java.util.ArrayList();
    
    /** Third frame list */
    public java.util.ArrayList slideFrames = new java.util.ArrayList();
}
