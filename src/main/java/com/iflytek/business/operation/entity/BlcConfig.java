package com.iflytek.business.operation.entity;

import java.util.HashMap;

/**
 * 业务灰度控制配置：服务器在心跳协议中下发的 grayctrl（编号:数值），以及是否允许后台联网
 */
public class BlcConfig
{
    
    /**
     * 未下发的配置项的值
     */
    public static final int UNDEFINED = -1;
    
    private static HashMap<String, Integer> sConfig = new HashMap<String, Integer>();
    
    /**
     * False until the server value is set.
     */
    private static boolean sBlcBackground = false;
    
    /**
     * 替换为服务器下发的配置
     */
    public static synchronized void setBlcConfig(HashMap<String, Integer> config)
    {
        // A copy is taken, so later changes to the caller's map have no effect. A null map throws
        // NullPointerException.
        sConfig = new HashMap<String, Integer>(config);
    }
    
    /**
     * 配置项的值，未下发时为 UNDEFINED
     */
    public static synchronized int getConfigValue(String id)
    {
        Integer value = sConfig.get(id);
        return value == null ? UNDEFINED : value.intValue();
    }
    
    /**
     * 权限项下发为 1 时才有该权限
     */
    public static synchronized boolean hasPermission(String id)
    {
        return getConfigValue(id) == 1;
    }
    
    /**
     * 是否允许在后台与服务器通信
     */
    public static synchronized boolean isBlcBackground()
    {
        return sBlcBackground;
    }
    
    public static synchronized void setBlcBackground(boolean background)
    {
        sBlcBackground = background;
    }
}
