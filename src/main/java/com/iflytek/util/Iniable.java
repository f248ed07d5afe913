package com.iflytek.util;

/**
 * 可以写成 ini 文本的数据
 */
public interface Iniable
{
    
    /**
     * 以 ini 格式（key=value 行）输出自身内容
     */
    String toIniString();
}
