package unnamed;

import java.util.ArrayList;

/**
 * 插件列表查询回调接口
 */
public interface PluginListListener {

    /**
     * 查询结束
     *
     * @param list 本次查询结果
     */
    public void onListLoaded(ArrayList list);

    /**
     * 查询失败
     */
    public void onListFailed();

}
