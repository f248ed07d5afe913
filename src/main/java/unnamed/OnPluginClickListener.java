/*
 * Callback the plugin list uses to report which plugin entry was tapped.
 */
package unnamed;

import com.iflytek.business.operation.entity.BasePluginSummary;

public interface OnPluginClickListener
{
    /**
     * 单击插件列表中的项目
     * @param item 被单击的插件
     */
    void onPluginClick(BasePluginSummary item);

}
