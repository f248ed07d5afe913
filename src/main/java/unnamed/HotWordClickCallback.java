/*
 * Declares the callback that a hot-word row reports its clicks to, with the row position and
 * entry.
 */
package unnamed;

import com.iflytek.inputmethod.setting.hotword.HotWordInfo;

public interface HotWordClickCallback 
{
    public void onHotWordClick(int position, HotWordInfo info); // 监听热词点击事件
}
