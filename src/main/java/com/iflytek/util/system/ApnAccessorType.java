package com.iflytek.util.system;

/**
 * 接入点类型，名字即接入点名
 */
public enum ApnAccessorType
{
    /**
     * valueOf needs the exact lower-case text; "CMWAP" throws IllegalArgumentException.
     */
    cmnet, cmwap, uninet, uniwap, g3net, g3wap, ctnet, ctwap, wifi
}
